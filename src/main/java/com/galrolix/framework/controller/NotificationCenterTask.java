/*
 * Builds and shows the notification centre for a target profile. execute() resolves the target,
 * then for a logged-in user runs two tasks on the current thread to load up to 50 notifications
 * and the unread message count. generateDialog() turns these into rows and shows them on the UI
 * thread. Subclasses can change the rows through addMessageItem() and the empty state through
 * getEmptyView().
 */
package com.galrolix.framework.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The notification centre of the user, or of a page the user runs (the target). */
public class NotificationCenterTask extends TargetTask<Void> {

    /**
     * Starts empty and is never filled for guests, and addMessageItem adds nothing for them, so a
     * guest always gets the empty-state dialog.
     */
    private List<FeedItem> notifications = Collections.emptyList();
    private int unreadMessages;

    protected NotificationCenterTask(BaseActivity context, ProfileSummary profile) {
        super(context, profile);
    }

    protected NotificationCenterTask(BaseActivity context, Long profileId) {
        super(context, profileId);
    }

    protected NotificationCenterTask(BaseActivity context, String key) {
        super(context, key);
    }

    @Override
    public Void execute() throws Exception {
        resolveTarget();
        if (!LoginModel.getInstance().isGuest()) {
            // Calls execute() directly, so both requests run one after the other on this task's
            // thread; notifications start at index 0.
            notifications = new GetNotificationsTask(getTargetId(), 0, 50, context).execute();
            unreadMessages = new GetUnreadMessageCountTask(context).execute();
        }
        generateDialog();
        return null;
    }

    /** Called off the UI thread; shows the list on it. */
    protected void generateDialog() {
        List<String> items = new ArrayList<>();
        for (FeedItem n : notifications) {
            // A row is the author's display name, a space and then the text; an item with no
            // author shows its text only.
            items.add((n.getAuthor() == null ? "" : n.getAuthor().getDisplayName() + " ") + n.getText());
        }
        addMessageItem(items);
        // Copied into a final array for the Runnable; row indexes match notification indexes, and
        // any messages row comes last.
        final String[] array = items.toArray(new String[0]);
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (array.length == 0) {
                    new AlertDialog.Builder(context).setView(getEmptyView(context.getString(R.string.fw_no_notification))).show();
                    return;
                }
                Util.createListDialog(context, array, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // An index past the notifications is the messages row: with 3
                        // notifications, which = 3 opens the talkbook.
                        if (which >= notifications.size()) {
                            new ShowTalkbookTask(context).executeAsync(null);
                        } else if (notifications.get(which).getAuthor() != null) {
                            new ShowProfileTask(notifications.get(which).getAuthor().getProfileId(), null, context).executeAsync(null);
                        }
                    }
                }).show();
            }
        });
    }

    /** Adds the messages entry (with the unread count) when chat is on and the user is logged in. */
    protected void addMessageItem(List<String> items) {
        if (GalrolixApp.getInstance().getConfiguration().isChatEnabled() && !LoginModel.getInstance().isGuest()) {
            items.add(context.getString(R.string.fw_messages, unreadMessages));
        }
    }

    protected View getEmptyView(String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        // Padding values are in pixels, 48 above and 48 below the text.
        tv.setPadding(0, 48, 0, 48);
        return tv;
    }
}
