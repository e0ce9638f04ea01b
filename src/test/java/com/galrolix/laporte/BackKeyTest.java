/*
 * Checks Home's back key. From tab 2, the first press returns the pager to tab 0 without a dialog;
 * the next press shows an exit confirmation whose positive button finishes the activity.
 */
package com.galrolix.laporte;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.galrolix.framework.activity.MenuActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Back on Home goes to the first tab, then asks before leaving. */
public class BackKeyTest extends AppTestBase {

    @Test
    public void backReturnsToTheFirstTabThenAsksBeforeExit() {
        MenuActivity activity = startApp();
        ViewPager pager = findAll(activity.getWindow().getDecorView(), ViewPager.class).get(0);
        pager.setCurrentItem(2);
        // Lets the page change run on the main looper before back is pressed.
        waitUntil(() -> true);

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, pager.getCurrentItem());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Showing the dialog must not finish the activity on its own.
        assertFalse(activity.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(activity::isFinishing);
    }
}
