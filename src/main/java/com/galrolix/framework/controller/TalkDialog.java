/*
 * Builds and shows a conversation dialog on the UI thread: the given messages in a scrolling text
 * view, an input field, a Send button and a settings button. Send trims the input, ignores it when
 * empty, and sends it in the background with SendMessageTask. The field is disabled while the send
 * runs and re-enabled on success, error or cancel. Each sent message is appended to the same text
 * view that holds the history, so the view keeps growing while the dialog stays open.
 */
package com.galrolix.framework.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.fragment.SettingsFragment;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Resources;

import java.util.List;

/** The conversation with a profile: its messages, a field and a Send button; Settings opens the message settings. */
class TalkDialog {

    static void show(final BaseActivity a, final ProfileSummary with, final List<FeedItem> messages) {
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayout box = new LinearLayout(a);
                box.setOrientation(LinearLayout.VERTICAL);
                final TextView tv = new TextView(a);
                for (FeedItem m : messages) {
                    append(tv, m);
                }
                ScrollView sv = new ScrollView(a);
                sv.addView(tv);
                // Width MATCH_PARENT, zero height and weight 1 let the scroll view fill all the
                // space that the input field leaves.
                box.addView(sv, new LinearLayout.LayoutParams(-1, 0, 1));
                final EditText et = new EditText(a);
                box.addView(et);
                // The positive button gets a null listener here and a real one after show(). The
                // dialog's own button handler would dismiss the dialog on every Send.
                AlertDialog d = new AlertDialog.Builder(a).setTitle(with.getDisplayName()).setView(box)
                        .setPositiveButton(Resources.StringResources.SEND, null)
                        .setNeutralButton(R.string.fw_message_settings, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface x, int w) {
                                a.showFragment(new SettingsFragment(), true, true);
                            }
                        }).show();
                // getButton returns the button only once the dialog has been shown, so this step
                // must follow show().
                d.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String text = et.getText().toString().trim();
                        if (text.isEmpty()) {
                            return;
                        }
                        new SendMessageTask(with.getProfileId(), text, a).executeAsync(new Task.ITaskListener<FeedItem>() {
                            @Override
                            public void onStart() {
                                et.setEnabled(false);
                            }

                            @Override
                            public void onSuccess(FeedItem m) {
                                append(tv, m);
                                // The field is cleared only on success, so text from a failed or
                                // cancelled send stays in place for another try.
                                et.setText("");
                                et.setEnabled(true);
                            }

                            @Override
                            public void onError(Exception e) {
                                Toast.makeText(a, Resources.StringResources.SERVICE_ERROR, Toast.LENGTH_SHORT).show();
                                et.setEnabled(true);
                            }

                            @Override
                            public void onCancel() {
                                et.setEnabled(true);
                            }
                        });
                    }
                });
            }
        });
    }

    private static void append(TextView tv, FeedItem m) {
        // Example: author display name D with text T gives "D: T" followed by a newline. An item
        // with no author shows only its text.
        tv.append((m.getAuthor() == null ? "" : m.getAuthor().getDisplayName() + ": ") + m.getText() + "\n");
    }
}
