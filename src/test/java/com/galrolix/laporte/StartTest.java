/*
 * Checks app start: the first launch opens Home in a guest session with a numeric profile id,
 * shows five pages, and shows a tutorial that ignores back; its button closes it and moves the
 * pager to the last page. A later launch, marked by the fw_launched preference, shows no tutorial.
 * sentScreen confirms that a screen view reached both analytics trackers.
 */
package com.galrolix.laporte;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.crashlytics.android.Crashlytics;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.laporte.component.SingleViewTutorialDialogLPT;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import io.fabric.sdk.android.Fabric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Start, first launch, guest session, Home's tabs, first analytics view. */
public class StartTest extends AppTestBase {

    @Test
    public void firstLaunchOpensHomeForAGuestWithTheTutorial() {
        MenuActivity activity = startApp();

        assertTrue(Fabric.getInstance().kits.get(0) instanceof Crashlytics);
        assertTrue(LoginModel.getInstance().isGuest());
        // Throws NumberFormatException, failing the test, unless the guest profile id is numeric.
        Long.parseLong(LoginModel.getInstance().getProfileId());

        ViewPager pager = findAll(activity.getWindow().getDecorView(), ViewPager.class).get(0);
        assertEquals("news, events, pro pages, notifications and the menu", 5, pager.getAdapter().getCount());

        Dialog tutorial = ShadowDialog.getLatestDialog();
        assertTrue(tutorial instanceof SingleViewTutorialDialogLPT);
        // A down and an up event together form a full back press, and the dialog must still be
        // showing after it.
        tutorial.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tutorial.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue("back is blocked", tutorial.isShowing());
        tutorial.findViewById(R.id.buttonValid).performClick();
        waitUntil(() -> !tutorial.isShowing());
        // Index 4 is the fifth and last page, the menu.
        assertEquals("the button toggles the menu", 4, pager.getCurrentItem());

        waitUntil(() -> sentScreen("Home - News"));
    }

    @Test
    public void laterLaunchesSkipTheTutorial() {
        // commit writes the flag synchronously, before startApp reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("fw_launched", true).commit();
        startApp();
        assertFalse(ShadowDialog.getLatestDialog() instanceof SingleViewTutorialDialogLPT);
    }

    /**
     * True only when both trackers hold a hit with that screen name, under "&cd" for Google and
     * "action_name" for Piwik.
     */
    static boolean sentScreen(String name) {
        boolean google = false, piwik = false;
        for (Map<String, String> hit : GalrolixApp.getInstance().getDefaultTracker().sent)
            google |= name.equals(hit.get("&cd"));
        for (Map<String, String> hit : GalrolixApp.getInstance().getPiwikTracker().sent)
            piwik |= name.equals(hit.get("action_name"));
        return google && piwik;
    }
}
