package com.galrolix.laporte;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.controller.SendMessageTask;
import com.galrolix.framework.fragment.SettingsFragment;
import com.galrolix.framework.model.LoginModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J31: the talkbook lists one's conversations; a conversation sends and shows replies; new ones start from friends; message settings. */
public class TalkTest extends AppTestBase {

    @Test
    public void talkbookConversationSendReplyFriendsAndSettings() throws Exception {
        LoginModel.getInstance().login("alice@laporte.test", "alice");
        MenuActivity activity = startApp();
        AlertDialog book = talkbook(activity);
        assertEquals(2, book.getListView().getCount());
        assertEquals("Chloé Petit \u2022\nCongrats on the final", book.getListView().getItemAtPosition(1));
        AlertDialog talk = open(book, 0);
        assertTrue(text(talk).contains("Bob Durand: Hi Alice, training tomorrow?\nAlice Martin: Sure!"));
        findAll(talk.getWindow().getDecorView(), EditText.class).get(0).setText("See you at 9");
        talk.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> text(talk).contains("Alice Martin: See you at 9"));

        LoginModel.getInstance().login("bob@laporte.test", "bob");
        new SendMessageTask(10L, "OK, 9 it is", activity).execute();
        LoginModel.getInstance().login("alice@laporte.test", "alice");
        book = talkbook(activity);
        AlertDialog b = book;
        b.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != b);
        AlertDialog friends = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("the users Alice follows", 1, friends.getListView().getCount());
        AlertDialog reply = open(friends, 0);
        assertTrue(text(reply).contains("Alice Martin: See you at 9\nBob Durand: OK, 9 it is"));

        reply.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitUntil(() -> activity.getCurrentFragment() instanceof SettingsFragment);
    }

    private AlertDialog talkbook(MenuActivity activity) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.fwNavRight)).getChildAt(1)).getChildAt(0).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private AlertDialog open(AlertDialog list, int position) {
        list.getListView().performItemClick(null, position, position);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != list);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String text(AlertDialog d) {
        StringBuilder s = new StringBuilder();
        for (TextView tv : findAll(d.getWindow().getDecorView(), TextView.class)) if (!(tv instanceof EditText)) s.append(tv.getText());
        return s.toString();
    }
}
