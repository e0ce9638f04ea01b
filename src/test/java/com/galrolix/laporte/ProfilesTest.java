/*
 * Drives the profile screens end to end under Robolectric: each test starts the app, often logs a
 * user in with as, opens a profile through ShowProfileTask the way the app does, then taps buttons
 * and checks the screens, intents, toasts or backend data that follow. Work runs asynchronously,
 * so almost every step acts and then polls with waitUntil until the current fragment has the
 * expected type and text. LoginModel is a singleton, so a login made mid-test changes what every
 * later page shows. The helpers dialog and shared read the latest dialog or started intent, so
 * each must be called right after the action that produces it.
 */
package com.galrolix.laporte;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.galrolix.framework.ActionHeader.ProfileHeaderCategory;
import com.galrolix.framework.activity.*;
import com.galrolix.framework.component.*;
import com.galrolix.framework.component.quickaccess.*;
import com.galrolix.framework.configuration.MenuElement;
import com.galrolix.framework.controller.*;
import com.galrolix.framework.fragment.*;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.*;
import com.galrolix.laporte.ActionHeader.*;
import com.galrolix.laporte.adapter.ProfileUserCellLPT;
import com.galrolix.laporte.component.quickaccess.*;
import com.galrolix.laporte.fragment.*;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.*;

import static com.galrolix.framework.utils.Resources.StringResources.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Profile pages and own-profile screens. */
public class ProfilesTest extends AppTestBase {

    /**
     * The profile id alone decides which fragment ShowProfileTask opens, so each open call also
     * checks that the screen type matches the id.
     */
    @Test
    public void eachTypeOpensItsScreen() throws Exception {
        MenuActivity a = startApp();
        open(a, 50, FeedEventFragmentLPT.class, "Two days of finals");
        open(a, 55, FeedEventFragmentLPT.class, "A 10 m air rifle");
        open(a, 30, SkillFragmentLPT.class, "Trap shooting");
        open(a, 70, RSSFragmentLPT.class, "Shooting Mag");
        open(a, 61, FeedProfileCategoryNewsFragmentLPT.class, "Breathing technique");
        // The page for id 60 must carry exactly one category header among all its descendant
        // views.
        assertEquals(1, findAll(open(a, 60, FeedProfileFragment.class, "Club news"), ProfileHeaderCategory.class, true).size());
        // The category fragment for id 20 lists every page of its category, and the activity title
        // becomes the category name.
        listed(open(a, 20, ShowProfileTask.CategoryFragment.class, "Paris Gun Shop"), "[Ammo Partner, Brussels Outdoor Shop, Optics Partner, Paris Gun Shop]");
        assertEquals("Shops", title(a));
        listed(open(a, 56, ShowProfileTask.CategoryFragment.class, "Match rifle"), "[Match rifle]");
        // Profile 80 opens no fragment; the task starts an activity instead, and the URL of that
        // started intent is checked.
        new ShowProfileTask(80L, null, a).executeAsync(null);
        assertEquals("http://laporte.test/faq", next(a).getDataString());
        // a guest's share post is refused: the profile opens all the same
        new ShowProfileTask(12L, null, a, null, "http://x.test/1").executeAsync(null);
        shows(a, FeedProfileFragmentLPT.class, "Chloé Petit");

        // Once a user is logged in, the link passed to the task is posted to profile 11's feed,
        // and the count proves it was posted exactly once.
        LoginModel.getInstance().login("alice@laporte.test", "alice");
        new ShowProfileTask(11L, null, a, null, "http://x.test/2").executeAsync(null);
        shows(a, FeedProfileFragmentLPT.class, "Bob Durand");
        assertEquals(1, new GetFeedTask(11L, null, 0, 50, a).execute().stream().filter(p -> "http://x.test/2".equals(p.getLink())).count());
    }

    /**
     * texts joins the visible texts with "|", so each assertion compares the whole header at once:
     * unfollowing lowers the follower count from 1 to 0 and turns the button into FOLLOW.
     */
    @Test
    public void userProfile() throws Exception {
        MenuActivity a = as("alice");
        View page = open(a, 11, FeedProfileFragmentLPT.class, "Who is coming on Saturday?");
        ProfileHeaderCCI header = findAll(page, ProfileHeaderCCI.class, true).get(0);
        assertEquals("|Bob Durand|BOB|France|1|follower|3|followings|About|Message|⊕|" + UNFOLLOW + "|", texts(header));
        tap(find(header, UNFOLLOW));
        waitUntil(() -> texts(header).endsWith("|0|follower|3|followings|About|Message|⊕|" + FOLLOW + "|"));
        // On another member's profile the avatar opens the photo viewer, while on the user's own
        // profile it opens the information form.
        header.findViewById(R.id.wivProfile).performClick();
        assertEquals(PhotosViewerActivity.class.getName(), next(a).getComponent().getClassName());
        tap(find(header, "followings"));
        shows(a, ProfileListSubscribeFragmentLPT.class, "Paris Gun Shop");
        // Going back returns to the profile page, so the later taps still act on a header that is
        // on screen.
        a.onBackPressed();
        tap(find(header, "Message")); // FORCE_TALK
        waitUntil(() -> dialog() != null);
        // find throws an AssertionError when no text matches, so this line is itself the check on
        // the dialog's content.
        find(dialog().getWindow().getDecorView(), "Hi Alice, training tomorrow?");
        tap(find(header, "About"));
        shows(a, AboutUserFragment.class, "");
        // The QR code entry appears only on the user's own About page, as aboutMe shows.
        assertFalse("own-only section", texts(cur(a)).contains(a.getString(R.string.lpt_show_qr_code)));
    }

    @Test
    public void ownProfileMenu() throws Exception {
        MenuActivity a = as("alice");
        ProfileHeaderCCI header = findAll(open(a, 10, FeedProfileFragmentLPT.class, "First training"), ProfileHeaderCCI.class, true).get(0);
        header.findViewById(R.id.wivProfile).performClick();
        shows(a, MyInformationFragment.class, "Rifle shooter");
        View form = cur(a);
        ((EditText) find(form, "Rifle shooter")).setText("Pistol too");
        // The first checkbox is read back below as the chat field, which should become false.
        findAll(form, CheckBox.class, true).get(0).setChecked(false);
        // The first save is refused with a toast ending in the city message, because a required
        // field is still empty; every empty field is then filled before the second save.
        tapRight(a);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(CITY));
        for (EditText e : findAll(form, EditText.class, true)) if (e.length() == 0) e.setText("Lyon");
        tapRight(a);
        shows(a, FeedProfileFragmentLPT.class, "");
        // The profile is read back from the server rather than from the screen, so the check
        // proves the save reached the backend.
        JSONObject me = new GetProfileFromIdTask(10L, a).execute().getJson();
        assertEquals("Pistol too|false", me.get("description") + "|" + me.get("chat"));

        // Adding a photo: the right nav button opens a chooser dialog, its second entry starts an
        // activity, and a small file in the cache dir is returned as that activity's result; the
        // grid then grows to four items.
        menu(a, header, 1, AlbumFragment.class, "");
        tapRight(a);
        dialog().getListView().performItemClick(null, 1, 1);
        File png = new File(a.getCacheDir(), "p.png");
        Files.write(png.toPath(), new byte[]{1, 2, 3});
        shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitUntil(() -> findAll(cur(a), GridView.class, true).get(0).getCount() == 4);

        // Adding a function appends "Judge" after the existing one; tapping it and answering again
        // replaces it, so the list then ends with "Referee".
        menu(a, header, 2, MyFunctionsFragment.class, "Coach");
        tapRight(a);
        answer("Judge");
        waitUntil(() -> texts(cur(a)).endsWith("Coach\nRifle coach at the Lyon club|Judge|"));
        tap(find(cur(a), "Judge"));
        answer("Referee");
        waitUntil(() -> texts(cur(a)).endsWith("club|Referee|"));

        // The Edit menu rows are opened in the order 4 then 3, because the settings screen ends
        // the session.
        menu(a, header, 4, ProfileListFragment.class, "Safety rules");
        menu(a, header, 3, SettingsFragment.class, "");
        // The settings screen shows only the logout entry; tapping it turns the session back into
        // a guest session and relaunches MenuActivity.
        assertEquals("|" + a.getString(R.string.fw_logout) + "|", texts(cur(a)));
        tap(find(cur(a), a.getString(R.string.fw_logout)));
        assertTrue(LoginModel.getInstance().isGuest());
        assertEquals(MenuActivity.class.getName(), next(a).getComponent().getClassName());
    }

    /** Types into the first field of the dialog and confirms. */
    private static void answer(String text) {
        // Uses the latest dialog, so it must be called just after the action that opened it.
        AlertDialog d = dialog();
        findAll(d.getWindow().getDecorView(), EditText.class, true).get(0).setText(text);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Goes back one screen when needed, which only works if the caller is at most one screen away
     * from the profile; header must be the header of that same profile page.
     */
    private static void menu(MenuActivity a, ProfileHeaderCCI header, int row, Class<?> screen, String text) {
        if (!(a.getCurrentFragment() instanceof FeedProfileFragmentLPT)) a.onBackPressed();
        shows(a, FeedProfileFragmentLPT.class, "");
        tap(find(header, "Edit"));
        dialog().getListView().performItemClick(null, row, row);
        shows(a, screen, text);
    }

    /**
     * The QR code entry starts a separate activity, built here from the started intent to check
     * that it shows the badge fragment with exactly one image.
     */
    @Test
    public void aboutMe() throws Exception {
        MenuActivity a = as("alice");
        tap(find(open(a, 10, FeedProfileFragmentLPT.class, "First training"), "About"));
        View about = shows(a, AboutUserFragment.class, "|Rifle shooter since 2010|");
        assertTrue(texts(about).contains("|Coach|"));
        tap(find(about, a.getString(R.string.lpt_show_qr_code)));
        BaseActivity badge = Robolectric.buildActivity(BaseActivity.class, next(a)).setup().get();
        assertTrue(badge.getCurrentFragment() instanceof MyBadgeViewerFragment && findAll(cur(badge), ImageView.class, true).size() == 1);
        tabs(about, "Trap shooting", "Lyon Shooting Club", "Lyon Shooting Club", "Regional championship");
        // Page index 3 is the fourth tab, whose list rows carry ProfileUserCellLPT tags.
        findAll(about, ViewPager.class, true).get(0).setCurrentItem(3);
        waitUntil(() -> findAll(about, View.class, true).stream().anyMatch(v -> v.getTag() instanceof ProfileUserCellLPT));
        // Split counts mentions of the club: "a|X|b|X|c" split on "X" gives 3 pieces, so when the
        // piece count drops by one, one mention is gone.
        int before = texts(about).split("Lyon Shooting Club").length;
        // Clicking favourite on every listed row must remove exactly one mention of the club from
        // the page.
        for (View row : findAll(about, View.class, true)) if (row.getTag() instanceof ProfileUserCellLPT) row.findViewById(R.id.btFavorite).performClick();
        waitUntil(() -> texts(about).split("Lyon Shooting Club").length == before - 1);
    }

    @Test
    public void eventPage() throws Exception {
        MenuActivity a = as("alice");
        View page = open(a, 52, FeedEventFragmentLPT.class, "Relay and sprint");
        String shown = texts(page);
        // Each expected fragment is looked up in the joined page text, and the fragment itself is
        // the failure message.
        for (String s : new String[]{"0|FOLLOWER|", "|PHOTOS|", "Stade du Bachat", "|Relay and sprint|Two days on snow|", "+33 4 00 00 00 05",
                "cup@federation.test", "/cup|http://video.test/cup.mp4|", " Regional Federation|", "|Range officer|"})
            assertTrue(s, shown.contains(s));
        assertEquals("friends", 2, findAll(page, ImagePictoView.class, true).size());
        // Following through the quick item raises the follower count from 0 to 1 and switches the
        // label to UNFOLLOW.
        findAll(page, QuickItemAccessFollow.class, true).get(0).performClick();
        waitUntil(() -> texts(page).contains("1|FOLLOWER|") && texts(page).contains("UNFOLLOW"));
        assertEquals(AGENDA, title(a));
        // The right nav button shares the event; the text must end with a link to its page id.
        tapRight(a);
        assertTrue(shared(a).matches("See Biathlon cup on LaPorte http://.*/p/52"));
    }

    @Test
    public void onlyTheOwnerAndAdminsPostWherePostingIsOff() throws Exception {
        MenuActivity a = startApp();
        // Each entry is "login profileId expectedCount": the posting header appears on the first
        // page for one login and not for the other, under the rule in the test name.
        for (String c : new String[]{"chloe 40 0", "bob 52 1"}) {
            String[] p = c.split(" ");
            LoginModel.getInstance().login(p[0] + "@laporte.test", p[0]);
            // Both texts are passed because open accepts a page showing either the first or the
            // last one, so one call serves both profile ids.
            View page = open(a, Long.parseLong(p[1]), FeedProfileFragment.class, "|Lyon Shooting Club|", "|Relay and sprint|");
            assertEquals(c, Integer.parseInt(p[2]), findAll(page, HeaderStatusView.class, true).size());
        }
    }

    @Test
    public void placePage() throws Exception {
        MenuActivity a = as("chloe");
        View page = open(a, 40, PlaceFragmentLPT.class, "Lyon Shooting Club");
        assertEquals("France", title(a));
        assertTrue(texts(page).contains("|Administrator|This page is managed by Alice Martin.|Information|Clubs|"));
        View cover = findAll(page, ProfileHeaderCoverLPT.class, true).get(0);
        tap(cover.findViewById(R.id.tvShare));
        assertTrue(shared(a).matches("See Lyon Shooting Club on LaPorte http://.*/p/40"));
        // Each tap toggles following: the first drops the count to 1 and offers FOLLOW, the second
        // brings it back to 2 with UNFOLLOW, and the label switches between singular and plural.
        tap(cover.findViewById(R.id.ll_bt_follow));
        waitUntil(() -> texts(cover).contains("|1|Follower|About|" + FOLLOW + "|"));
        tap(cover.findViewById(R.id.ll_bt_follow));
        waitUntil(() -> texts(cover).contains("|2|Followers|About|" + UNFOLLOW + "|"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Lyon Shooting Club"));
        // Pointing the server setting at port 1 makes the next follow request fail; setProperty
        // returns the old value so it can be restored afterwards.
        String server = System.setProperty("galrolix.server", "http://127.0.0.1:1");
        cover.findViewById(R.id.ll_bt_follow).performClick();
        // The count changes at once, before the request ends; the button stays disabled until the
        // failure, after which the change is undone.
        assertTrue(texts(cover).contains("|1|Follower|"));
        waitUntil(() -> cover.findViewById(R.id.ll_bt_follow).isEnabled());
        System.setProperty("galrolix.server", server);
        assertTrue("undone", texts(cover).contains("|2|Followers|About|" + UNFOLLOW + "|"));
        tap(cover.findViewById(R.id.ll_bt_followers));
        shows(a, ProfileListSubscribeFragmentLPT.class, "Alice Martin");
        a.onBackPressed();
        tap(find(page, "Alice Martin"));
        shows(a, FeedProfileFragmentLPT.class, "ALICE");
    }

    @Test
    public void aboutAPlace() throws Exception {
        MenuActivity a = as("chloe");
        tap(open(a, 40, PlaceFragmentLPT.class, "Lyon Shooting Club").findViewById(R.id.ll_bt_about));
        View about = shows(a, AboutPlaceFragment.class, "|Indoor and outdoor ranges|Open to beginners|");
        for (String s : new String[]{"rue du Stand, Lyon\n45.764,4.8357|", "01|Fax +33 4 00 00 00 02|", "club@lyon.test|http://lyon-club.test|http://video.test/lyon.mp4|Opening hours|"})
            assertTrue(s, texts(about).contains(s));
        // The three tabs are clicked in order; the last expects an empty text, which matches any
        // content, and the album grid is checked separately.
        tabs(about, "Chloé Petit", "Night shoot", "");
        GridView album = findAll(about, GridView.class, true).get(0);
        waitUntil(() -> album.getCount() == 4);
        album.performItemClick(null, 0, 0);
        assertEquals(PhotosViewerActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void skillPage() throws Exception {
        MenuActivity a = as("chloe");
        View page = open(a, 30, SkillFragmentLPT.class, "Trap shooting");
        assertEquals("Federations", title(a));
        tap(page.findViewById(R.id.ll_bt_about));
        View about = shows(a, AboutSkillFragment.class, "|Clay targets thrown from a trap|");
        // The third tab shows the framework's empty-list text.
        tabs(about, "Alice Martin", "Lyon Shooting Club", a.getString(R.string.fw_list_empty), "");
        // Waits for the adapter first, so the zero count below comes from a loaded empty album and
        // not from a grid that has not loaded yet.
        waitUntil(() -> findAll(about, GridView.class, true).get(0).getAdapter() != null);
        assertEquals(0, findAll(about, GridView.class, true).get(0).getCount());
    }

    @Test
    public void requestOwnershipAndCreateAPage() throws Exception {
        MenuActivity a = as("chloe");
        View page = open(a, 44, PlaceFragmentLPT.class, "|Shops, Champions|");
        // The ownership link starts an activity for result with request code 99; that activity is
        // built from the intent, sends its form and must finish with RESULT_OK.
        tap(find(page, a.getString(R.string.click_here)));
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(99, request.requestCode);
        BaseActivity r = Robolectric.buildActivity(BaseActivity.class, request.intent).setup().get();
        tap(find(cur(r), a.getString(R.string.fw_send)));
        waitUntil(r::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
        // Handing that result back must leave the place page on screen.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(a.getCurrentFragment() instanceof PlaceFragmentLPT);

        // Opens the request screen through the menu configuration entry whose fragment class is
        // RequestOwnerFragment, the way the menu would.
        for (MenuElement e : GalrolixApp.getInstance().getConfiguration().getMenuSections1())
            if (e.getFragmentClass() == RequestOwnerFragment.class) a.showFragment(a.instanciateFragment(e), true, true);
        findAll(shows(a, RequestOwnerFragment.class, ""), EditText.class, true).get(0).setText("Shooting school");
        tap(find(cur(a), a.getString(R.string.fw_send)));
        shows(a, PlaceFragmentLPT.class, "");
        assertEquals(a.getString(R.string.fw_request_sent), ShadowToast.getTextOfLatestToast());
        // Reads the backend's stored requests by reflection, to prove the request carries profile
        // 44 and the typed name.
        String requests = field(field(server, "db"), "requests").toString();
        assertTrue(requests, requests.contains("\"profileId\":44") && requests.contains("\"name\":\"Shooting school\""));
    }

    @Test
    public void quickItemsOnARealProfile() {
        MenuActivity a = startApp();
        open(a, 40, PlaceFragmentLPT.class, "Lyon Shooting Club");
        // The bar is built by hand with six items and bound to profile 40 after its page has been
        // opened; the items are clicked by array index.
        QuickAccessBar bar = new QuickAccessBar(a);
        QuickItemAccess[] items = {new QuickAccessEventLPT(a), new QuickItemAccessFindAShop(a), new QuickItemAccessShare(a),
                new QuickItemAccessVideo(a), new QuickItemAccessMailLPT(a), new QuickItemAccessFollowerLPT(a)};
        for (QuickItemAccess item : items) bar.addQuickItemAccess(item);
        bar.bind(ProfileModel.getInstance().getProfile(40L));
        items[2].performClick();
        assertTrue(shared(a).contains("Lyon Shooting Club"));
        items[3].performClick();
        Intent video = next(a);
        assertEquals("http://video.test/lyon.mp4 video/*", video.getDataString() + " " + video.getType());
        items[4].performClick();
        // The mail item wraps its mailto intent in a chooser, so the address is read from the
        // wrapped intent.
        assertEquals("mailto:club@lyon.test", ((Intent) next(a).getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        items[5].performClick();
        shows(a, ProfileListSubscribeFragmentLPT.class, "");
        items[0].performClick();
        // The events item and the shop item open lists whose titles become the place's name and
        // the shop category.
        waitUntil(() -> texts(cur(a)).contains("Night shoot") && "Lyon Shooting Club".equals(title(a)));
        items[1].performClick();
        waitUntil(() -> texts(cur(a)).contains("Paris Gun Shop") && "Shops".equals(title(a)));
    }

    MenuActivity as(String who) throws Exception {
        // The app starts before the login, so start-up always runs in a guest session first.
        MenuActivity a = startApp();
        LoginModel.getInstance().login(who + "@laporte.test", who);
        return a;
    }

    /** Opens the profile as the app does; waits for its page showing a text. */
    static View open(BaseActivity a, long id, Class<?> type, String... text) {
        // Remembering the previous fragment keeps a page of the same type that is already showing
        // from ending the wait too early.
        BaseFragment<?> before = a.getCurrentFragment();
        new ShowProfileTask(id, null, a).executeAsync(null);
        // At least one text is required; with a single text, the first and last text are the same,
        // and an empty text matches any page.
        waitUntil(() -> a.getCurrentFragment() != before && type.isInstance(a.getCurrentFragment())
                && (texts(cur(a)).contains(text[0]) || texts(cur(a)).contains(text[text.length - 1])));
        return cur(a);
    }

    static View shows(BaseActivity a, Class<?> type, String text) {
        // Unlike open, there is no check against the previous fragment, so a screen already
        // showing ends the wait at once; an empty text only checks the type.
        waitUntil(() -> type.isInstance(a.getCurrentFragment()) && texts(cur(a)).contains(text));
        return cur(a);
    }

    static AlertDialog dialog() {
        // Returns null until some alert dialog has been shown, which is why callers may wait for
        // it to be non-null.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static View cur(BaseActivity a) {
        // Throws a NullPointerException when no fragment is current.
        return a.getCurrentFragment().getView();
    }

    static String shared(Activity a) {
        Intent chooser = next(a);
        // The shared text is inside the intent wrapped by the chooser, not on the chooser intent
        // itself.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    static void tapRight(Activity a) {
        // Relies on the right nav area holding its button two levels down, as the first child of
        // its first child.
        tap(((ViewGroup) ((ViewGroup) a.findViewById(R.id.fwNavRight)).getChildAt(0)).getChildAt(0));
    }

    /** Shows tabs 1, 2... each until it shows its text. */
    static void tabs(View root, String... text) {
        for (int i = 0; i < text.length; i++) {
            // Child 0 of the tab layout is the strip of tabs; tabs are taken from index 1, so the
            // first text goes with the tab at index 1.
            View tab = ((ViewGroup) findAll(root, SlidingTabLayout.class, true).get(0).getChildAt(0)).getChildAt(i + 1);
            // A zero width would mean the tab was never laid out, and a click on it would not
            // prove anything.
            assertTrue(tab.getWidth() > 0);
            tab.performClick();
            String t = text[i];
            waitUntil(() -> texts(root).contains(t));
        }
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField finds only fields declared by the runtime class itself, not inherited
        // ones; setAccessible allows reading private fields.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static TextView find(View root, String text) {
        // Returns the first TextView in findAll's order whose text contains the string; EditText
        // is a TextView, so an input field can be found by its current value.
        for (TextView t : findAll(root, TextView.class, true)) if (t.getText().toString().contains(text)) return t;
        throw new AssertionError("no " + text);
    }
}
