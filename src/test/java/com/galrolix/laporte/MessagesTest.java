/*
 * Robolectric tests of messaging as Alice, who is logged in with the fixture email and password
 * before every test. They cover the notifications tab and its unread badge, the talkbook dialogs
 * reached from the navigation bar, and push handling. push replays a broadcast through the
 * manifest's receiver and then runs the service it starts by hand. next captures each newly opened
 * dialog, text reads its visible strings, and notifications collects notification items from every
 * list.
 */
package com.galrolix.laporte;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.fragment.SettingsFragment;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.FeedItem;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;

/** Notifications tab, talkbook and talk, push; Alice is logged in. */
public class MessagesTest extends AppTestBase {

    @Before
    public void logIn() throws Exception {
        LoginModel.getInstance().login("alice@laporte.test", "alice");
    }

    @Test
    public void notificationsTab() {
        MenuActivity activity = startApp();
        View root = activity.getWindow().getDecorView();
        // A badge showing "2" is expected before the tab is opened.
        waitUntil(() -> shown(root, "2") != null);
        ViewPager pager = findAll(root, ViewPager.class).get(0);
        pager.setCurrentItem(3);
        waitUntil(() -> notifications(pager).size() == 3);
        // Of the three notifications, two are still unread when the tab first shows them, and the
        // badge disappears after viewing.
        assertEquals(2, notifications(pager).stream().filter(n -> !n.isRead()).count());
        waitUntil(() -> shown(root, "2") == null);
        // Leaving the tab and coming back is what turns every notification to read.
        pager.setCurrentItem(0);
        pager.setCurrentItem(3);
        waitUntil(() -> notifications(pager).stream().allMatch(FeedItem::isRead));
    }

    @Test
    public void talkbook() {
        MenuActivity activity = startApp();
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.fwNavRight)).getChildAt(1)).getChildAt(0).performClick();
        waitUntil(() -> getLatestAlertDialog() != null);
        AlertDialog book = getLatestAlertDialog();
        // Each talkbook row reads "name •", a line break, then the last message.
        assertEquals("Chloé Petit \u2022\nCongrats on the final", book.getListView().getItemAtPosition(1));
        AlertDialog talk = next(() -> book.getListView().performItemClick(null, 0, 0));
        assertTrue(text(talk).contains("Bob Durand: Hi Alice, training tomorrow?\nAlice Martin: Sure!"));
        findAll(talk.getWindow().getDecorView(), EditText.class).get(0).setText("See you at 9");
        // The positive button sends the typed text, which must then appear in the talk as "Alice
        // Martin: See you at 9".
        talk.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> text(talk).contains("Alice Martin: See you at 9"));

        // The neutral button opens the friends list; picking its first entry reopens the talk,
        // which must already contain the sent message.
        AlertDialog friends = next(() -> book.getButton(BUTTON_NEUTRAL).performClick());
        AlertDialog again = next(() -> friends.getListView().performItemClick(null, 0, 0));
        assertTrue(text(again).contains("Alice Martin: See you at 9"));
        // The talk's neutral button leads to SettingsFragment.
        again.getButton(BUTTON_NEUTRAL).performClick();
        waitUntil(() -> activity.getCurrentFragment() instanceof SettingsFragment);
    }

    @Test
    public void push() {
        Context app = RuntimeEnvironment.getApplication();
        // The id returned by register must equal the push id the server stores for profile 10
        // after log-in.
        assertEquals("the device id reached the server at log-in", GoogleCloudMessaging.getInstance(app).register(), server.pushId(10));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A RECEIVE broadcast yields one notification whose text is the message and whose content
        // intent opens MenuActivity.
        push(app, new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Training at 9?"));
        waitUntil(() -> shadowOf(nm).size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Training at 9?", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MenuActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // A REGISTRATION broadcast must replace the server's stored push id with "new-id".
        push(app, new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "new-id"));
        waitUntil(() -> "new-id".equals(server.pushId(10)));
    }

    /** Sent as the push service does, through the manifest's receiver, which starts the service. */
    private static void push(Context app, Intent intent) {
        app.sendBroadcast(intent);
        // Idling the main looper runs the receiver, which should record a started service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf((Application) app).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records started services, so the service is built here and its
        // onStartCommand called with startId 1.
        Robolectric.buildService(GCMIntentService.class, started).create().get().onStartCommand(started, 0, 1);
    }

    private static AlertDialog next(Runnable action) {
        // Only a different latest dialog ends the wait, so the action must open a new one.
        AlertDialog before = getLatestAlertDialog();
        action.run();
        waitUntil(() -> getLatestAlertDialog() != before);
        return getLatestAlertDialog();
    }

    private static String text(AlertDialog d) {
        StringBuilder s = new StringBuilder();
        // Joins the text of every TextView in the dialog without separators; checks therefore look
        // for substrings that include the line breaks inside texts.
        for (TextView tv : findAll(d.getWindow().getDecorView(), TextView.class)) s.append(tv.getText());
        return s.toString();
    }

    /**
     * Scans every ListView under root, skipping null adapters, and keeps only NOTIFICATION items,
     * so other feed items in the same lists are ignored.
     */
    private static List<FeedItem> notifications(View root) {
        List<FeedItem> l = new ArrayList<>();
        for (ListView lv : findAll(root, ListView.class)) {
            ListAdapter a = lv.getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++) {
                Object o = a.getItem(i);
                if (o instanceof FeedItem && ((FeedItem) o).getType() == FeedItem.FeedItemType.NOTIFICATION) l.add((FeedItem) o);
            }
        }
        return l;
    }
}
