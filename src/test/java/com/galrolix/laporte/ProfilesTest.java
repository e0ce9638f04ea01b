package com.galrolix.laporte;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrolix.framework.ActionHeader.ProfileHeaderCategory;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.activity.PhotosViewerActivity;
import com.galrolix.framework.component.HeaderStatusView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.quickaccess.QuickAccessBar;
import com.galrolix.framework.component.quickaccess.QuickItemAccess;
import com.galrolix.framework.component.quickaccess.QuickItemAccessFollow;
import com.galrolix.framework.configuration.MenuElement;
import com.galrolix.framework.controller.GetFeedTask;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.fragment.*;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.utils.Resources;
import com.galrolix.laporte.ActionHeader.ProfileHeaderCCI;
import com.galrolix.laporte.ActionHeader.ProfileHeaderCoverLPT;
import com.galrolix.laporte.adapter.ProfileUserCellLPT;
import com.galrolix.laporte.component.quickaccess.*;
import com.galrolix.laporte.fragment.*;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17-J24, J27, J30, J33: profile pages and the own-profile screens, opened the way the app opens them. */
public class ProfilesTest extends AppTestBase {

    @Test
    public void eachTypeOpensItsScreen() throws Exception { // J17
        MenuActivity a = startApp();
        open(a, 50, FeedEventFragmentLPT.class, "Two days of finals");
        open(a, 55, FeedEventFragmentLPT.class, "A 10 m air rifle");
        open(a, 30, SkillFragmentLPT.class, "Trap shooting");
        open(a, 70, RSSFragmentLPT.class, "Shooting Mag");
        open(a, 61, FeedProfileCategoryNewsFragmentLPT.class, "Breathing technique");
        assertEquals(1, all(open(a, 60, FeedProfileFragment.class, "Club news"), ProfileHeaderCategory.class).size());
        new ShowProfileTask(80L, null, a).executeAsync(null);
        assertEquals("http://laporte.test/faq", next(a).getDataString());
        // a guest's share URL is refused by the server: the profile opens all the same
        new ShowProfileTask(12L, null, a, ShowProfileTask.ShowMode.DEFAULT, "http://x.test/1").executeAsync(null);
        waitUntil(() -> texts(a.getCurrentFragment().getView()).contains("Chloé Petit"));

        LoginModel.getInstance().login("alice@laporte.test", "alice");
        new ShowProfileTask(11L, null, a, ShowProfileTask.ShowMode.DEFAULT, "http://x.test/2").executeAsync(null);
        waitUntil(() -> texts(a.getCurrentFragment().getView()).contains("Bob Durand"));
        int links = 0;
        for (FeedItem post : new GetFeedTask(11L, null, 0, 50, a).execute()) if ("http://x.test/2".equals(post.getLink())) links++;
        assertEquals(1, links);
        new ShowProfileTask(11L, null, a, ShowProfileTask.ShowMode.FORCE_TALK).executeAsync(null);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "Hi Alice, training tomorrow?");
    }

    @Test
    public void userProfile() throws Exception { // J18
        MenuActivity a = as("alice");
        View page = open(a, 11, FeedProfileFragmentLPT.class, "Who is coming on Saturday?");
        ProfileHeaderCCI header = all(page, ProfileHeaderCCI.class).get(0);
        assertEquals("|Bob Durand|BOB|France|1|follower|3|followings|About|Message|⊕|" + Resources.StringResources.UNFOLLOW + "|", texts(header));
        assertEquals(1, all(page, HeaderStatusView.class).size());
        tap(find(header, Resources.StringResources.UNFOLLOW));
        waitUntil(() -> texts(header).endsWith("|0|follower|3|followings|About|Message|⊕|" + Resources.StringResources.FOLLOW + "|"));
        header.findViewById(R.id.wivProfile).performClick();
        assertEquals(PhotosViewerActivity.class.getName(), next(a).getComponent().getClassName());
        tap(find(header, "followings"));
        waitUntil(() -> a.getCurrentFragment() instanceof ProfileListSubscribeFragmentLPT && texts(a.getCurrentFragment().getView()).contains("Paris Gun Shop"));
        a.onBackPressed();
        tap(find(header, "Message"));
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        tap(find(header, "About"));
        waitUntil(() -> a.getCurrentFragment() instanceof AboutUserFragment);
        assertFalse("own-only section", texts(a.getCurrentFragment().getView()).contains(a.getString(R.string.lpt_show_qr_code)));
    }

    @Test
    public void ownProfileMenu() throws Exception { // J19
        MenuActivity a = as("alice");
        ProfileHeaderCCI header = all(open(a, 10, FeedProfileFragmentLPT.class, "First training"), ProfileHeaderCCI.class).get(0);
        header.findViewById(R.id.wivProfile).performClick();
        waitUntil(() -> a.getCurrentFragment() instanceof MyInformationFragment && texts(a.getCurrentFragment().getView()).contains("Rifle shooter"));
        View form = a.getCurrentFragment().getView();
        ((EditText) find(form, "Rifle shooter")).setText("Pistol too");
        all(form, CheckBox.class).get(0).setChecked(false);
        tapRight(a);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(Resources.StringResources.CITY));
        for (EditText e : all(form, EditText.class)) if (e.length() == 0) e.setText("Lyon");
        tapRight(a);
        waitUntil(() -> a.getCurrentFragment() instanceof FeedProfileFragmentLPT);
        JSONObject me = new GetProfileFromIdTask(10L, a).execute().getJson();
        assertEquals("Pistol too|false", me.get("description") + "|" + me.get("chat"));

        menu(a, header, 1, AlbumFragment.class, null);
        tapRight(a);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        File png = new File(a.getCacheDir(), "p.png");
        Files.write(png.toPath(), new byte[]{1, 2, 3});
        shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitUntil(() -> all(a.getCurrentFragment().getView(), GridView.class).get(0).getCount() == 4);

        menu(a, header, 2, MyFunctionsFragment.class, "Coach");
        tapRight(a);
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        all(add.getWindow().getDecorView(), EditText.class).get(0).setText("Judge");
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> texts(a.getCurrentFragment().getView()).endsWith("Coach\nRifle coach at the Lyon club|Judge|"));

        menu(a, header, 4, ProfileListFragment.class, "Safety rules");
        menu(a, header, 3, SettingsFragment.class, null);
        assertEquals("|" + a.getString(R.string.fw_logout) + "|", texts(a.getCurrentFragment().getView()));
        tap(find(a.getCurrentFragment().getView(), a.getString(R.string.fw_logout)));
        assertTrue(LoginModel.getInstance().isGuest());
        assertEquals(MenuActivity.class.getName(), next(a).getComponent().getClassName());
    }

    private static void menu(MenuActivity a, ProfileHeaderCCI header, int row, Class<?> screen, String text) {
        a.onBackPressed();
        waitUntil(() -> a.getCurrentFragment() instanceof FeedProfileFragmentLPT);
        tap(find(header, "Edit"));
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, row, row);
        waitUntil(() -> screen.isInstance(a.getCurrentFragment()) && (text == null || texts(a.getCurrentFragment().getView()).contains(text)));
    }

    @Test
    public void aboutMe() throws Exception { // J20
        MenuActivity a = as("alice");
        tap(find(open(a, 10, FeedProfileFragmentLPT.class, "First training"), "About"));
        waitUntil(() -> a.getCurrentFragment() instanceof AboutUserFragment);
        View about = a.getCurrentFragment().getView();
        ViewPager pager = all(about, ViewPager.class).get(0);
        waitUntil(() -> texts(about).contains("Rifle shooter since 2010|") && texts(about).contains("|Coach|"));
        tap(find(about, a.getString(R.string.lpt_show_qr_code)));
        BaseActivity badge = Robolectric.buildActivity(BaseActivity.class, next(a)).setup().get();
        assertTrue(badge.getCurrentFragment() instanceof MyBadgeViewerFragment);
        assertEquals(1, all(badge.getCurrentFragment().getView(), ImageView.class).size());
        String[] tabs = {"Trap shooting", "Lyon Shooting Club", "Lyon Shooting Club", "Regional championship"};
        for (int i = 1; i < 5; i++) {
            String t = tabs[i - 1];
            pager.setCurrentItem(i);
            waitUntil(() -> texts(about).contains(t));
        }
        pager.setCurrentItem(3);
        int before = texts(about).split("Lyon Shooting Club").length;
        for (View row : all(about, View.class)) if (row.getTag() instanceof ProfileUserCellLPT) row.findViewById(R.id.btFavorite).performClick();
        waitUntil(() -> texts(about).split("Lyon Shooting Club").length == before - 1);
    }

    @Test
    public void eventPage() throws Exception { // J21
        MenuActivity a = as("alice");
        View page = open(a, 52, FeedEventFragmentLPT.class, "Relay and sprint");
        String shown = texts(page);
        for (String s : new String[]{"0|FOLLOWER|", "|PHOTOS|", "Stade du Bachat", "|Relay and sprint|Two days on snow|", "+33 4 00 00 00 05",
                "cup@federation.test", "|http://federation.test/cup|http://video.test/cup.mp4|", " Regional Federation|", "|Range officer|"})
            assertTrue(s, shown.contains(s));
        assertEquals("friends", 2, all(page, ImagePictoView.class).size());
        all(page, QuickItemAccessFollow.class).get(0).performClick();
        waitUntil(() -> texts(page).contains("1|FOLLOWER|") && texts(page).contains("UNFOLLOW"));
    }

    @Test
    public void onlyTheOwnerAndAdminsPostWherePostingIsOff() throws Exception { // J21, J22 rule
        MenuActivity a = startApp();
        for (String c : new String[]{"chloe 40 0", "bob 40 1", "alice 40 1", "alice 52 0", "bob 52 1"}) {
            String[] p = c.split(" ");
            LoginModel.getInstance().login(p[0] + "@laporte.test", p[0]);
            View page = open(a, Long.parseLong(p[1]), FeedProfileFragment.class, "|Lyon Shooting Club|", "|Relay and sprint|");
            assertEquals(c, Integer.parseInt(p[2]), all(page, HeaderStatusView.class).size());
        }
    }

    @Test
    public void placePage() throws Exception { // J22
        MenuActivity a = as("chloe");
        View page = open(a, 40, PlaceFragmentLPT.class, "Lyon Shooting Club");
        assertEquals("France", ((TextView) a.findViewById(R.id.fwNavTitle)).getText().toString());
        assertTrue(texts(page).contains("|Administrator|This page is managed by Alice Martin.|Information|Clubs|"));
        View cover = all(page, ProfileHeaderCoverLPT.class).get(0);
        tap(cover.findViewById(R.id.ll_bt_follow));
        waitUntil(() -> texts(cover).contains("|1|Follower|About|" + Resources.StringResources.FOLLOW + "|"));
        tap(cover.findViewById(R.id.ll_bt_follow));
        waitUntil(() -> texts(cover).contains("|2|Followers|About|" + Resources.StringResources.UNFOLLOW + "|"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Lyon Shooting Club"));
        String server = System.setProperty("galrolix.server", "http://127.0.0.1:1");
        cover.findViewById(R.id.ll_bt_follow).performClick();
        assertTrue(texts(cover).contains("|1|Follower|"));
        waitUntil(() -> cover.findViewById(R.id.ll_bt_follow).isEnabled());
        System.setProperty("galrolix.server", server);
        assertTrue("undone", texts(cover).contains("|2|Followers|About|" + Resources.StringResources.UNFOLLOW + "|"));
        tap(cover.findViewById(R.id.ll_bt_followers));
        waitUntil(() -> a.getCurrentFragment() instanceof ProfileListSubscribeFragmentLPT && texts(a.getCurrentFragment().getView()).contains("Alice Martin"));
        a.onBackPressed();
        tap(find(page, "Alice Martin"));
        waitUntil(() -> a.getCurrentFragment() instanceof FeedProfileFragmentLPT && texts(a.getCurrentFragment().getView()).contains("ALICE"));
    }

    @Test
    public void aboutAPlace() throws Exception { // J23
        MenuActivity a = as("chloe");
        tap(open(a, 40, PlaceFragmentLPT.class, "Lyon Shooting Club").findViewById(R.id.ll_bt_about));
        View about = a.getCurrentFragment().getView();
        waitUntil(() -> texts(about).contains("|Indoor and outdoor ranges|Open to beginners|"));
        for (String s : new String[]{"1 rue du Stand, Lyon\n45.764,4.8357|", "+33 4 00 00 00 01|Fax +33 4 00 00 00 02|", "club@lyon.test|http://lyon-club.test|http://video.test/lyon.mp4|Opening hours|"})
            assertTrue(s, texts(about).contains(s));
        tabs(about, "Chloé Petit", "Night shoot");
        all(about, ViewPager.class).get(0).setCurrentItem(3);
        GridView album = all(about, GridView.class).get(0);
        waitUntil(() -> album.getCount() == 4);
        album.performItemClick(null, 0, 0);
        assertEquals(PhotosViewerActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void skillPage() throws Exception { // J24
        MenuActivity a = as("chloe");
        View page = open(a, 30, SkillFragmentLPT.class, "Trap shooting");
        assertEquals("Federations", title(a));
        tap(page.findViewById(R.id.ll_bt_about));
        View about = a.getCurrentFragment().getView();
        waitUntil(() -> a.getCurrentFragment() instanceof AboutSkillFragment && texts(about).contains("|Clay targets thrown from a trap|"));
        tabs(about, "Alice Martin", "Lyon Shooting Club", a.getString(R.string.fw_no_result));
        all(about, ViewPager.class).get(0).setCurrentItem(4);
        waitUntil(() -> all(about, GridView.class).get(0).getAdapter() != null);
        assertEquals(0, all(about, GridView.class).get(0).getCount());
    }

    @Test
    public void requestOwnershipAndCreateAPage() throws Exception { // J27
        MenuActivity a = as("chloe");
        View page = open(a, 44, PlaceFragmentLPT.class, "|Shops, Champions|");
        tap(find(page, a.getString(R.string.click_here)));
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(99, started.requestCode);
        Intent request = started.intent;
        BaseActivity r = Robolectric.buildActivity(BaseActivity.class, request).setup().get();
        all(r.getCurrentFragment().getView(), EditText.class).get(0).setText("I run it");
        tap(find(r.getCurrentFragment().getView(), a.getString(R.string.fw_send)));
        waitUntil(r::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(a.getCurrentFragment() instanceof PlaceFragmentLPT);

        for (MenuElement e : GalrolixApp.getInstance().getConfiguration().getMenuSections1())
            if (e.getFragmentClass() == RequestOwnerFragment.class) a.showFragment(a.instanciateFragment(e), true, true);
        waitUntil(() -> a.getCurrentFragment() instanceof RequestOwnerFragment);
        List<EditText> fields = all(a.getCurrentFragment().getView(), EditText.class);
        fields.get(0).setText("Shooting school");
        tap(find(a.getCurrentFragment().getView(), a.getString(R.string.fw_send)));
        waitUntil(() -> a.getCurrentFragment() instanceof PlaceFragmentLPT);
        assertEquals(a.getString(R.string.fw_request_sent), ShadowToast.getTextOfLatestToast());
        String requests = field(field(server, "db"), "requests").toString();
        assertTrue(requests, requests.contains("\"profileId\":44") && requests.contains("\"from\":12") && requests.contains("\"name\":\"Shooting school\""));
    }

    @Test
    public void shareAProfileAndTheApp() { // J30
        MenuActivity a = startApp();
        a.toggle();
        waitUntil(() -> true);
        tap(find(a.getWindow().getDecorView(), Resources.StringResources.RECOMMEND_APP));
        assertTrue(shared(a).contains("Discover LaPorte"));
        tap(open(a, 40, PlaceFragmentLPT.class, "Lyon Shooting Club").findViewById(R.id.tvShare));
        assertTrue(shared(a).matches("See Lyon Shooting Club on LaPorte http://.*/p/40"));
    }

    @Test
    public void quickItemsOnARealProfile() { // J33
        MenuActivity a = startApp();
        open(a, 40, PlaceFragmentLPT.class, "Lyon Shooting Club");
        QuickAccessBar bar = new QuickAccessBar(a);
        QuickItemAccess[] items = {new QuickAccessEventLPT(a), new QuickItemAccessFindAShop(a), new QuickItemAccessShare(a),
                new QuickItemAccessVideo(a), new QuickItemAccessMailLPT(a), new QuickItemAccessFollowerLPT(a)};
        for (QuickItemAccess item : items) bar.addQuickItemAccess(item);
        bar.bind(ProfileModel.getInstance().getProfile(40L));
        assertEquals(6, all(bar, QuickItemAccess.class).size());
        items[2].performClick();
        assertTrue(shared(a).contains("Lyon Shooting Club"));
        items[3].performClick();
        assertEquals("http://video.test/lyon.mp4 video/*", next(a).getDataString() + " video/*");
        items[4].performClick();
        assertEquals("mailto:club@lyon.test", ((Intent) next(a).getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        items[5].performClick();
        waitUntil(() -> a.getCurrentFragment() instanceof ProfileListSubscribeFragmentLPT);
        items[0].performClick();
        waitUntil(() -> texts(a.getCurrentFragment().getView()).contains("Night shoot") && "Lyon Shooting Club".equals(title(a)));
        items[1].performClick();
        waitUntil(() -> texts(a.getCurrentFragment().getView()).contains("Paris Gun Shop") && "Shops".equals(title(a)));
    }

    private MenuActivity as(String who) throws Exception {
        MenuActivity a = startApp();
        LoginModel.getInstance().login(who + "@laporte.test", who);
        return a;
    }

    /** Opens the profile as the app does and waits for its new page showing one of the texts. */
    static View open(BaseActivity a, long id, Class<?> type, String... text) {
        BaseFragment<?> before = a.getCurrentFragment();
        new ShowProfileTask(id, null, a).executeAsync(null);
        waitUntil(() -> a.getCurrentFragment() != before && type.isInstance(a.getCurrentFragment())
                && (texts(a.getCurrentFragment().getView()).contains(text[0]) || texts(a.getCurrentFragment().getView()).contains(text[text.length - 1])));
        return a.getCurrentFragment().getView();
    }

    static Intent next(Activity a) {
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** The text handed to the share chooser. */
    static String shared(Activity a) {
        Intent chooser = next(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.fwNavTitle)).getText().toString();
    }

    static void tapRight(Activity a) {
        tap(((ViewGroup) ((ViewGroup) a.findViewById(R.id.fwNavRight)).getChildAt(0)).getChildAt(0));
    }

    /** Shows the tabs after the first one, each until it shows its text. */
    static void tabs(View root, String... text) {
        ViewPager pager = all(root, ViewPager.class).get(0);
        for (int i = 0; i < text.length; i++) {
            pager.setCurrentItem(i + 1);
            String t = text[i];
            waitUntil(() -> texts(root).contains(t));
        }
    }

    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The texts shown under v (list rows and headers included), joined by '|'. */
    static String texts(View v) {
        StringBuilder s = new StringBuilder("|");
        for (TextView t : all(v, TextView.class)) if (t.getText().length() > 0) s.append(t.getText()).append('|');
        return s.toString();
    }

    static TextView find(View root, String text) {
        for (TextView t : all(root, TextView.class)) if (t.getText().toString().contains(text)) return t;
        throw new AssertionError("no " + text);
    }

    /** Clicks the view or the nearest ancestor that listens. */
    static void tap(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        waitUntil(() -> true);
    }

    /** The visible views of a type under v, list rows and headers included. */
    @SuppressWarnings("unchecked")
    static <T extends View> List<T> all(View v, Class<T> type) {
        List<T> l = new ArrayList<>();
        if (v == null || v.getVisibility() != View.VISIBLE) return l;
        if (type.isInstance(v)) l.add((T) v);
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) l.addAll(all(list.getAdapter().getView(i, null, list), type));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) l.addAll(all(((ViewGroup) v).getChildAt(i), type));
        }
        return l;
    }
}
