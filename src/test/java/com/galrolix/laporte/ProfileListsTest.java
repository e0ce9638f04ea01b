/*
 * Robolectric tests of the list screens and follow screens: the welcome skills dialog, menu-tab
 * entries, subscriber lists and their cells, paged follow lists, subscription preferences,
 * suggested pages and disciplines. Screens open either through menu, which taps a row of the menu
 * tab on Home, or through show, which pushes a fragment and waits for its view. Saving is checked
 * through toasts and the follow relations reported by follows, and logging out makes saves fail
 * with SERVICE_ERROR. Two small fragment subclasses shrink the page size and wrap a single list
 * view for testing.
 */
package com.galrolix.laporte;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.adapter.ProfileListAdapter;
import com.galrolix.framework.adapter.cell.*;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.ProfileListFragment;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.laporte.adapter.SlideViewMenuAdapter;
import com.galrolix.laporte.component.FeedUserDisciplinesListView;
import com.galrolix.laporte.component.WelcomeDialogLPT;
import com.galrolix.laporte.fragment.*;
import com.galrolix.laporte.utils.LPTResources;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

import static com.galrolix.framework.dao.entity.SubscriptionStatus.YES;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** List screens, follow screens and their rules. */
public class ProfileListsTest extends AppTestBase {

    @Test
    public void welcomeDialogSavesOnlyTheChangedSkillsAndStaysOpenOnError() throws Exception {
        logIn("chloe");
        WelcomeDialogLPT w = new WelcomeDialogLPT(startApp());
        w.show();
        View root = w.getWindow().getDecorView();
        waitUntil(() -> names(root).size() == 3);
        // Biathlon is ticked twice, which cancels its change, so only Trap shooting and Archery
        // count as changed.
        for (String skill : new String[]{"Trap shooting", "Archery", "Biathlon", "Biathlon"}) tick(root, skill);
        assertEquals(2, ((ProfileListAdapter) findAll(root, ListView.class).get(0).getAdapter()).getSubscriptionChanged().size());
        // A back key press and release is sent; the dialog is checked later and must still be
        // showing.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) w.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        // Logging out makes the save fail: the error toast appears and the dialog stays open.
        LoginModel.getInstance().logout();
        w.findViewById(R.id.buttonValid).performClick();
        waitUntil(() -> Resources.StringResources.SERVICE_ERROR.equals(getTextOfLatestToast()));
        assertTrue(w.isShowing());
        logIn("chloe");
        // After logging back in, the dialog's first Button saves and closes it with the
        // PREFERENCES_UPDATED toast.
        findAll(root, Button.class).get(0).performClick();
        waitUntil(() -> !w.isShowing());
        assertEquals(LPTResources.StringResources.PREFERENCES_UPDATED, getTextOfLatestToast());
        // Afterwards profile 12 follows 31 but neither 30 nor 32.
        assertTrue(!follows(12, 30) && follows(12, 31) && !follows(12, 32));
    }

    @Test
    public void spiritMenuListsCategoriesThatOpenTheirNews() {
        MenuActivity a = startApp();
        // Menu row 0 lists the categories; tapping one opens its news fragment.
        View page = menu(a, 0);
        listed(page, "[Technique, Portraits]");
        row(page, "Technique").performClick();
        waitUntil(() -> a.getCurrentFragment() instanceof FeedProfileCategoryNewsFragmentLPT);
    }

    @Test
    public void categoriesAndZonesHaveTheirCellsInLists() {
        View page = show(startApp(), ProfileListSubscribeFragmentLPT.createFragment(null, 43L, false, YES, "subscribers", null, true, false, "NONE", ""));
        listed(page, "[Shops, Belgique]");
        assertEquals(0, findAll(page, ListView.class).get(0).getChildAt(0).getHeight());
        // Category rows use ProfileSingleCell; zone rows use ProfileZoneCell and hide their second
        // text.
        assertTrue(row(page, "Shops").getTag() instanceof ProfileSingleCell);
        View zone = row(page, "Belgique");
        assertTrue(zone.getTag() instanceof ProfileZoneCell);
        assertEquals(View.GONE, zone.findViewById(R.id.tvSecondText).getVisibility());
    }

    @Test
    public void followerListsHaveTheirTitleAnalyticsNameAndFullPages() {
        MenuActivity a = startApp();
        listed(show(a, ProfileListSubscribeFragmentLPT.createFragment(null, 10L, false, YES, "subscribed", null, true, false, "NONE", "Followers")),
                "[Bob Durand, Chloé Petit]");
        // The title comes from the last createFragment argument.
        assertEquals("|Followers|", texts(a.findViewById(R.id.fwNavTitle)));
        // The analytics screen name combines the profile, its type and the subscription status.
        waitUntil(() -> StartTest.sentScreen("USER - Alice Martin (USER) - Subscribed_YES (null)"));
        SmallPages following = new SmallPages();
        following.setParameter(ProfileListSubscribeFragmentLPT.createFragment(null, 10L, false, YES, "subscribers", null, true, false, "NONE", "").getParameter());
        View page = show(a, following);
        // With a page size of 2, the five names need three pages.
        waitUntil(() -> frame() && names(page).size() == 5);
        listed(page, "[Regional championship, Lyon Shooting Club, Shooting Mag, Trap shooting, Bob Durand]");
        // A fragment with no parameter must still open, and the search view is hidden.
        show(a, new ProfileListSubscribeFragmentLPT()); // no parameter
        assertEquals(View.GONE, a.getSearchView().getVisibility());
    }

    /**
     * Sets the page size to 2 so paging runs over only a few fixture pages.
     */
    public static class SmallPages extends ProfileListSubscribeFragmentLPT {
        @Override
        public void init() {
            super.init();
            // Set after super.init, so this value is the one in place once init returns.
            nbResult = 2;
        }
    }

    @Test
    public void findMyFriendsListsFacebookFriendsToFollow() throws Exception {
        logIn("alice");
        // Menu row 4 lists friends to follow; following Chloé should create the follow from 10 to
        // 12.
        View page = menu(startApp(), 4);
        listed(page, "[Bob Durand, Chloé Petit]");
        row(page, "Chloé Petit").findViewById(R.id.btFavorite).performClick();
        waitUntil(() -> follows(10, 12));
    }

    @Test
    public void partnersShowAsCoversAndTutorialLinksOpenTheirPage() {
        MenuActivity a = startApp();
        // Row 5 shows partners as cover cells; row 7, reached after going back, opens tutorial
        // links as a view intent carrying the page URL.
        View partners = menu(a, 5);
        listed(partners, "[Optics Partner, Ammo Partner]");
        assertTrue(row(partners, "Optics Partner").getTag() instanceof ProfileCoverCell);
        a.onBackPressed();
        View faq = menu(a, 7);
        listed(faq, "[FAQ, Safety rules]");
        row(faq, "FAQ").performClick();
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("http://laporte.test/faq", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void subscriptionPreferencesSaveOnlyChangesWithTheirToasts() throws Exception {
        logIn("alice");
        ProfileSubscriptionPreferencesFragmentLPT f = new ProfileSubscriptionPreferencesFragmentLPT();
        f.setParameter(ProfileListFragment.createParameter("CATEGORIES_SHOOT", null, null));
        View page = show(startApp(), f);
        listed(page, "[Technique, Portraits]");
        ListView lv = findAll(page, ListView.class).get(0);
        // The save control is child 0 of the adapter's last item.
        View save = ((ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0);
        save.performClick();
        // Saving with nothing ticked only shows NO_CHANGE_TO_SAVE.
        assertEquals(Resources.StringResources.NO_CHANGE_TO_SAVE, getTextOfLatestToast());
        tick(page, "Technique");
        save.performClick();
        // One tick followed by a save creates the follow from 10 to 61.
        waitUntil(() -> LPTResources.StringResources.PREFERENCES_UPDATED.equals(getTextOfLatestToast()) && follows(10, 61));
        save.performClick();
        // A successful save resets the changes, so saving again reports no change.
        assertEquals("saved state", Resources.StringResources.NO_CHANGE_TO_SAVE, getTextOfLatestToast());
        tick(page, "Technique");
        save.performClick();
        // Unticking and saving removes the follow again.
        waitUntil(() -> !follows(10, 61));
        LoginModel.getInstance().logout();
        tick(page, "Portraits");
        save.performClick();
        // Logged out, the save fails with the SERVICE_ERROR toast.
        waitUntil(() -> Resources.StringResources.SERVICE_ERROR.equals(getTextOfLatestToast()));
    }

    @Test
    public void suggestedPagesListsPagesNotFollowedYet() throws Exception {
        logIn("alice");
        MenuActivity a = startApp();
        View page = show(a, new ProfileListSuggestedLPT());
        listed(page, "[Regional Federation, Paris Gun Shop]");
        // Suggested pages use ProfileFullCell, and the bar shows the SUGGESTED_PAGES title.
        assertTrue(row(page, "Paris Gun Shop").getTag() instanceof ProfileFullCell);
        assertEquals("|" + LPTResources.StringResources.SUGGESTED_PAGES + "|", texts(a.findViewById(R.id.fwNavTitle)));
    }

    @Test
    public void disciplinesListShowsWhatTheUserFollows() throws Exception {
        logIn("alice");
        View page = show(startApp(), new Disciplines());
        listed(page, "[Trap shooting]");
    }

    /**
     * A one-page slider whose page lists the disciplines of the profile returned by getMyProfile
     * when getPageElements runs.
     */
    public static class Disciplines extends SlidePagerFragment {
        @Override
        protected List<PageElement> getPageElements() {
            return Collections.singletonList(new PageElement("", "", new FeedUserDisciplinesListView(this, LoginModel.getInstance().getMyProfile())));
        }
    }

    private static View show(MenuActivity a, BaseFragment<?> f) {
        // Waits until this exact fragment is current and has a view, then returns that view.
        a.showFragment(f, true, true);
        waitUntil(() -> a.getCurrentFragment() == f && f.getView() != null);
        return f.getView();
    }

    /** Taps row i of the menu tab; returns the screen it opens. */
    private static View menu(MenuActivity a, int i) {
        // Waits until Home is current, then moves its pager to tab 4, the menu tab.
        waitUntil(() -> frame() && a.getCurrentFragment() instanceof HomeFragment);
        ViewPager pager = findAll(a.getWindow().getDecorView(), ViewPager.class).get(0);
        pager.setCurrentItem(4);
        for (ListView lv : findAll(pager, ListView.class))
            if (lv.getAdapter() instanceof HeaderViewListAdapter && ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() instanceof SlideViewMenuAdapter)
                lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv).performClick();
        // Returns the view of the first fragment other than Home that has a view.
        waitUntil(() -> !(a.getCurrentFragment() instanceof HomeFragment) && a.getCurrentFragment().getView() != null);
        return a.getCurrentFragment().getView();
    }

    private static void tick(View root, String name) {
        // Clicks the first CheckBox inside the named row.
        findAll(row(root, name), CheckBox.class).get(0).performClick();
    }
}
