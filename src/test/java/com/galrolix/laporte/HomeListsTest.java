/*
 * Robolectric tests that log in a fixture user, start MenuActivity and check the names listed by
 * search and by Home's events and pro-pages tabs against fixed expectations. Each tab's sub-pages
 * are reached through subPage, which moves the pager to the tab, opens the tab's switcher and
 * picks an item from the dialog it shows. logInNearLyon pins the last known GPS fix, so distances
 * and the around-me ordering depend on that point. Follow state is checked through follows, and
 * the share URL through the feed call recorded for profile 40.
 */
package com.galrolix.laporte;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.component.GalrolixSearchView;
import com.galrolix.framework.service.galrolix.GalrolixService;
import com.galrolix.framework.utils.Resources;
import com.galrolix.laporte.fragment.PlaceFragmentLPT;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Search, Home's events tab, its pro-pages tab, and the rules they rest on. */
public class HomeListsTest extends AppTestBase {

    @Test
    public void searchPagesThroughAllZonesAndOpensAResultWithTheShareUrlOnce() throws Exception {
        logIn("alice");
        MenuActivity a = startApp();
        // The share URL is set before searching; after a result is opened it must be null and must
        // reach the feed call for profile 40, so it is handed over once and then cleared.
        a.getSearchView().setShareUrl("http://share.test/1");
        a.getSearchView().setIconified(false);
        // Submitting the query should switch to the results fragment with a first page of 20 names
        // and collapse the search view.
        a.getSearchView().setQuery("e", true);
        waitUntil(() -> a.getCurrentFragment() instanceof GalrolixSearchView.Results && names(a.getCurrentFragment().getView()).size() == 20);
        assertTrue(a.getSearchView().isIconified());
        View page = a.getCurrentFragment().getView();
        // Selecting row 19, the last of the first 20, scrolls to the end of the list, and the next
        // page is expected to bring in "Trap shooting".
        findAll(page, ListView.class).get(0).setSelection(19);
        waitUntil(() -> frame() && names(page).contains("Trap shooting"));
        assertTrue("other zones", names(page).contains("Brussels Outdoor Shop"));
        // Results span pages from other zones, but zone profiles such as "Belgique" and "France"
        // are never results themselves.
        assertFalse("zones are not searched", names(page).contains("Belgique") || names(page).contains("France"));
        row(page, "Lyon Shooting Club").performClick();
        assertNull(a.getSearchView().getShareUrl());
        // The wait ends only when the opened place fragment is current and the string form of the
        // feed call for profile 40 contains the share host.
        waitUntil(() -> a.getCurrentFragment() instanceof PlaceFragmentLPT
                && GalrolixService.call("feed", "profileId", 40).toString().contains("share.test"));
    }

    @Test
    public void eventsTabShowsHighlightedAroundMeFutureAndPastEvents() throws Exception {
        logInNearLyon("bob");
        MenuActivity a = startApp();
        // Sub-pages of tab 1, in order: 0 highlighted, 1 around me, 2 future, 3 past.
        ViewGroup page = subPage(a, 1, 0);
        listed(page, "[Regional championship, Biathlon cup]");
        View sponsored = row(page, "Regional championship");
        // A sponsored row ends with the PAGE_SPONSORED label and hides its location icon.
        assertTrue(texts(sponsored).endsWith("|" + Resources.StringResources.PAGE_SPONSORED + "|"));
        assertEquals(View.GONE, sponsored.findViewById(R.id.locationIcon).getVisibility());

        ViewGroup around = subPage(a, 1, 1);
        waitUntil(() -> names(around).size() == 5);
        assertEquals("Regional championship", names(around).get(0));
        // Worked check from the fix 45.75,4.85 to 45.764,4.8357: 0.014° of latitude is about 1.56
        // km and 0.0143° of longitude at about 45.8° N is about 1.11 km, which gives about 1.9 km.
        assertTrue(texts(around).contains("|1.9 km|"));
        around.findViewById(R.id.btMap).performClick();
        ListView map = around.findViewById(R.id.lvMap);
        waitUntil(() -> map.isShown());
        map.performItemClick(null, 0, 0);
        // The started activity carries the geo intent in EXTRA_INTENT, as a chooser does; its data
        // begins with the first map item's coordinates.
        Intent geo = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(geo.getDataString().startsWith("geo:45.764,4.8357"));

        listed(subPage(a, 1, 2), "[Beginners course, Regional championship, Biathlon cup]");
        listed(subPage(a, 1, 3), "[Open day, Night shoot]");
    }

    @Test
    public void proPagesTabListsSuggestedSportsCategoriesChampionsAndPagesAroundACategory() throws Exception {
        logInNearLyon("alice");
        MenuActivity a = startApp();
        listed(subPage(a, 2, 0), "[Regional Federation, Paris Gun Shop]");
        listed(subPage(a, 2, 1), "[Trap shooting, Archery, Biathlon]");
        listed(subPage(a, 2, 2), "[Shops, Clubs, Federations]");
        ViewGroup champions = subPage(a, 2, 3);
        listed(champions, "[Chloé Petit, Alice Martin]");
        View favourite = row(champions, "Chloé Petit").findViewById(R.id.btFavorite);
        favourite.performClick();
        // The button is expected to be disabled while the request runs, so the wait needs it
        // enabled again and the follow from 10 to 12 in place; the second click removes the
        // follow.
        waitUntil(() -> favourite.isEnabled() && follows(10, 12));
        favourite.performClick();
        waitUntil(() -> favourite.isEnabled() && !follows(10, 12));

        ViewGroup around = subPage(a, 2, 4);
        // The list is checked for more than four pages before a category narrows it.
        waitUntil(() -> names(around).size() > 4);
        around.findViewById(R.id.etSearch).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Picking item 1 of the category dialog filters the around list to the four expected
        // pages.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        listed(around, "[Paris Gun Shop, Brussels Outdoor Shop, Ammo Partner, Optics Partner]");
    }

    /**
     * Logs the user in, enables the GPS provider and sets its last known location to 45.75,4.85,
     * so the around-me lists have a fixed origin.
     */
    private static void logInNearLyon(String user) throws Exception {
        logIn(user);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(45.75);
        here.setLongitude(4.85);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Picks sub-page sub of Home's tab through the tab's switcher; returns the page's body. */
    private static ViewGroup subPage(MenuActivity a, int tab, int sub) {
        ViewPager pager = findAll(a.getWindow().getDecorView(), ViewPager.class).get(0);
        pager.setCurrentItem(tab);
        // Tab 1 is matched by the EVENTS label and every other tab by BROWSE_PRO_PAGES, each
        // followed by " : ".
        String prefix = (tab == 1 ? Resources.StringResources.EVENTS : Resources.StringResources.BROWSE_PRO_PAGES) + " : ";
        TextView switcher = null;
        // The last matching TextView wins; if none matches, switcher stays null and the click
        // below throws.
        for (TextView tv : findAll(pager, TextView.class)) if (tv.getText().toString().startsWith(prefix)) switcher = tv;
        switcher.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(sub);
        // The body is taken as the second child of the switcher's parent, so this depends on that
        // layout.
        return (ViewGroup) ((ViewGroup) switcher.getParent()).getChildAt(1);
    }
}
