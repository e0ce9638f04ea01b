/*
 * Drives the home feed, post actions, publishing, and the category, TV and magazine screens
 * against the test backend. Most tests log in as alice, start the app and find the visible feed
 * adapter under the window, unwrapping it from a header-wrapping list adapter. Screens opened by
 * intents are built from the recorded intent by nextScreen, and send hands the post form's result
 * back to the home activity by hand. Helpers run the main looper until background results land
 * before each dependent assertion.
 */
package com.galrolix.laporte;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.view.*;
import android.widget.*;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.adapter.cell.*;
import com.galrolix.framework.component.*;
import com.galrolix.framework.component.quickaccess.QuickAccessBar;
import com.galrolix.framework.controller.*;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.fragment.SendPostFragment;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.galrolix.GalrolixService;
import com.galrolix.framework.utils.Resources;
import com.galrolix.laporte.ActionHeader.ProfileGroupHeaderCCI;
import com.galrolix.laporte.adapter.FeedItemSeparatorCellLPT;
import com.galrolix.laporte.fragment.*;
import com.galrolix.laporte.utils.LPTResources;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Feeds, post actions, publishing, category news, TV and magazines. */
public class FeedsTest extends AppTestBase {

    @Test
    public void homeFeed() throws Exception {
        MenuActivity a = login();
        Class<?>[] cells = {FeedItemPostCell.class, FeedItemFooterActionCell.class, FeedItemSeparatorCellLPT.class};
        // Home rows repeat post, footer, separator, so row i uses cells[i % 3]; 27 rows cover nine
        // posts.
        for (int i = 0; i < 27; i++) assertEquals(cells[i % 3], feed(a).getView(i, null, null).getTag().getClass());
        ViewGroup post = (ViewGroup) feed(a).getView(0, null, null);
        // The picture must sit before the title inside the post cell.
        assertTrue(post.indexOfChild(post.findViewById(R.id.ivPicture)) < post.indexOfChild(post.findViewById(R.id.tvTitle)));
        HeaderHomeView banners = findAll(root(a), HeaderHomeView.class).get(0);
        waitUntil(() -> banners.getChildCount() == 2);
        // Banner height is 15 percent of the width; for example, a measured width of 720 gives 720
        // * 15 / 100 = 108.
        assertEquals(banners.getMeasuredWidth() * 15 / 100, banners.getMeasuredHeight());
        findAll(root(a), HeaderStatusView.class).get(0).performClick();
        assertTrue(nextScreen(a).getCurrentFragment() instanceof SendPostFragment);
    }

    @Test
    public void likeCommentShare() throws Exception {
        MenuActivity a = login();
        View footer = feed(a).getView(4, null, null); // post 2, no like yet
        footer.findViewById(R.id.tvLike).performClick();
        // Rows 3 to 5 belong to the second post. The wait keeps fetching through GetFeedTask until
        // its first item reports one like.
        waitUntil(() -> new GetFeedTask(11L, null, 0, 1, a).execute().get(0).getLikeCount() == 1);
        footer.findViewById(R.id.tvComment).performClick();
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The comment dialog's list must reach four rows before text is typed.
        waitUntil(() -> findAll(d, ListView.class).get(0).getCount() == 4);
        findAll(d, EditText.class).get(0).setText("Count me in");
        tap(d, Resources.StringResources.SEND);
        // Item 3 is the second post; its comment count must grow to two.
        waitUntil(() -> new GetCommentsTask(feed(a).getItem(3).getId(), a).execute().size() == 2);
        footer.findViewById(R.id.tvShare).performClick();
        // The started activity carries the real share intent inside EXTRA_INTENT.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Who is coming on Saturday?", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void publishStatusWithCheckIn() throws Exception {
        MenuActivity a = login();
        navItem(a).performClick(); // notification center: own profile
        waitUntil(() -> a.getCurrentFragment() instanceof FeedProfileFragmentLPT && feed(a) != null);
        a.getCurrentFragment().getRightButtonAction(true).onClick(null); // PublishTaskLPT
        // Picks the first entry of the dialog the publish action opened; passing null accepts any
        // latest dialog.
        choose(null, 0);
        BaseActivity form = nextScreen(a);
        findAll(form.getCurrentFragment().getView(), EditText.class).get(0).setText("At the range");
        // Kept so that choose waits for the check-in dialog instead of clicking this one again.
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        tap(root(form), form.getString(com.galrolix.framework.R.string.fw_check_in));
        choose(choice, 0);
        send(a, form);
        waitUntil(() -> "At the range".equals(feed(a).getItem(0).getText()));
        assertTrue(feed(a).getItem(0).getPlace() != null);
        // The server's newest post of profile 10 must have facebook set to true.
        assertTrue(GalrolixService.call("feed", "profileId", 10).getJSONArray("items").getJSONObject(0).getBoolean("facebook"));
    }

    @Test
    public void publishPicturesUpToTheLimitAndAVideo() throws Exception {
        MenuActivity a = login();
        File png = new File(a.getCacheDir(), "p.png");
        Files.write(png.toPath(), new byte[]{1, 2, 3});
        Intent picked = new Intent();
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(png)));
        // That makes twelve URIs in all, one plus eleven, while the post keeps only ten.
        for (int i = 1; i < 12; i++) picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(png)));
        // Choice 1 opens a multi-select picker; choice 2, used below, leads to a video post.
        Intent pick = pick(a, 1);
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // Hands the picked clip back under the picker's intent, as if the user had chosen the
        // files.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, picked);
        send(a, nextScreen(a));
        waitUntil(() -> feed(a).getItem(0).getPictures().size() == 10);
        shadowOf(a).receiveResult(pick(a, 2), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        send(a, nextScreen(a));
        waitUntil(() -> "VIDEO".equals(feed(a).getItem(0).getPostType()) && feed(a).getItem(0).getLink() != null);
    }

    @Test
    public void categoryNewsAsArticlesWithRelatedOnes() {
        MenuActivity a = open(LPTResources.StringResources.LAPORTE_SPIRIT, "Technique");
        // The category feed has six items, with related articles among them, item 3 for example.
        waitUntil(() -> a.getCurrentFragment() instanceof FeedProfileCategoryNewsFragmentLPT && feed(a).getCount() == 6);
        assertEquals("Technique", title(a));
        assertEquals(View.GONE, feed(a).getView(0, null, null).findViewById(R.id.llAuthor).getVisibility()); // article
        assertEquals("Breathing technique", feed(a).getItem(0).getTitle());
        assertEquals("related", "Meet Chlo\u00e9", feed(a).getItem(3).getTitle());
    }

    @Test
    public void tvVideosAndCategories() {
        MenuActivity a = open(LPTResources.StringResources.LAPORTE_TV, null);
        waitUntil(() -> a.getCurrentFragment() instanceof VideoFragmentLPT && feed(a).getCount() == 6);
        assertEquals(LPTResources.StringResources.LAPORTE_TV, title(a));
        // Item 3 is a video post.
        assertEquals("VIDEO", feed(a).getItem(3).getPostType());
        tap(a, LPTResources.StringResources.CATEGORIES_VIDEOS);
        tap(a, "Tutorials");
        waitUntil(() -> a.getCurrentFragment() instanceof FeedProfileCategoryNewsFragmentLPT && feed(a).getCount() > 0);
        assertEquals("Cleaning your rifle", feed(a).getItem(0).getTitle());
    }

    @Test
    public void magazine() throws Exception {
        LoginModel.getInstance().login("alice@laporte.test", "alice");
        MenuActivity a = open(LPTResources.StringResources.RSS, "Shooting Mag");
        waitUntil(() -> a.getCurrentFragment() instanceof RSSFragmentLPT && feed(a) != null && feed(a).getCount() == 3);
        assertEquals("Mag #12", feed(a).getItem(0).getTitle());
        // Exactly one group header must appear above the magazine list.
        assertEquals(1, findAll(root(a), ProfileGroupHeaderCCI.class).size());
        QuickAccessBar bar = findAll(root(a), QuickAccessBar.class).get(0);
        for (int i = 0; i < 3; i++) assertEquals(View.VISIBLE, bar.getChildAt(i).getVisibility());
        int margin = (int) a.getResources().getDimension(R.dimen.feed_place_margined);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) bar.getLayoutParams();
        // The bar's top and bottom margins together must equal twice feed_place_margined.
        assertEquals(margin * 2, lp.topMargin + lp.bottomMargin);
        RSSFragmentLPT rss = (RSSFragmentLPT) a.getCurrentFragment();
        bar.getChildAt(0).performClick();
        // The bar's first entry lists profiles, among them Alice Martin.
        waitUntil(() -> names(root(a)).contains("Alice Martin"));
        // Unfollows profile 70 on the server; after the headers are rebound, the bar must show the
        // FOLLOW label.
        new SetFriendshipTask(70L, SubscriptionStatus.NO, false, a).execute();
        rss.rebindSubscriptionStatusHeaders();
        waitUntil(() -> texts(bar).contains("|" + Resources.StringResources.FOLLOW + "|"));
    }

    @Test
    public void guestsSeeNoStatusHeaderAndCannotLike() {
        MenuActivity a = startApp();
        waitUntil(() -> feed(a) != null && feed(a).getCount() > 0);
        View status = findAll(root(a), HeaderStatusView.class).get(0);
        assertEquals(View.GONE, status.getVisibility());
        // A GONE view also has zero height after layout.
        assertEquals(0, status.getHeight());
        feed(a).getView(1, null, null).findViewById(R.id.tvLike).performClick();
        // A guest's like only shows the log-in toast.
        assertEquals(a.getString(com.galrolix.framework.R.string.fw_login_to_act), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Logs in before the activity starts, so Home loads alice's feed.
     */
    private MenuActivity login() throws Exception {
        LoginModel.getInstance().login("alice@laporte.test", "alice");
        MenuActivity a = startApp();
        waitUntil(() -> feed(a) != null && feed(a).getCount() > 0);
        return a;
    }

    private MenuActivity open(String section, String row) {
        MenuActivity a = startApp();
        // Opens the side menu before the section entry is tapped.
        a.toggle();
        tap(a, section);
        if (row != null) tap(a, row);
        return a;
    }

    /** Status header camera, then the n-th picking choice; returns the picker intent. */
    private static Intent pick(MenuActivity a, int n) {
        findAll(root(a), HeaderStatusView.class).get(0).getChildAt(2).performClick();
        choose(null, n);
        // The picker is started for result, and receiveResult must be keyed on this exact intent.
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    private static void choose(AlertDialog old, int n) {
        // Waits for a dialog other than old, so a dialog still recorded from an earlier step is
        // not clicked.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != old);
        // Both the position and the id passed to performItemClick are n.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, n, n);
    }

    /** SEND on the post form; its result goes back to a. */
    private static void send(MenuActivity a, BaseActivity form) {
        navItem(form).performClick();
        waitUntil(form::isFinishing);
        // Feeds the form's result code back to a under the intent that started the form, with no
        // data intent.
        shadowOf(a).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), null);
    }

    private static BaseActivity nextScreen(Activity a) {
        // The started activity is built here from its intent, because Robolectric records starts
        // without launching them.
        BaseActivity n = Robolectric.buildActivity(BaseActivity.class, next(a)).setup().get();
        waitUntil(() -> n.getCurrentFragment() != null);
        return n;
    }

    private static View navItem(Activity a) {
        // Returns the first item of the right navigation area.
        return ((ViewGroup) ((ViewGroup) a.findViewById(R.id.fwNavRight)).getChildAt(0)).getChildAt(0);
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static FeedItemAdapter feed(Activity a) {
        for (ListView l : findAll(root(a), ListView.class)) {
            Adapter ad = l.getAdapter();
            // Lists with headers wrap their adapter; unwrapping it lets the instanceof check
            // match.
            if (ad instanceof HeaderViewListAdapter) ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
            // Only a shown list counts, so a feed on a hidden screen is skipped; null means no
            // feed is visible.
            if (l.isShown() && ad instanceof FeedItemAdapter) return (FeedItemAdapter) ad;
        }
        return null;
    }
}
