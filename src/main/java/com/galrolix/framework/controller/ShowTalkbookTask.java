/*
 * Shows the current user's conversations as a list dialog, one line per conversation, and opens
 * the chosen one in talk mode. execute() makes its fetches off the UI thread: the talkbook always,
 * plus friends when the configuration shows an add button with the Friends list type. For friends
 * it uses GetProfileSubscribersTask with status YES and the user profile type, sorted by display
 * name. It then posts the dialog build to the UI thread, where a neutral button lists those
 * friends to start a new conversation. peers, items and friends are filled before that post and
 * only read afterward.
 */
package com.galrolix.framework.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.configuration.Configuration;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.service.ro.FriendshipRO;
import com.galrolix.framework.utils.Util;

import java.util.ArrayList;
import java.util.List;

/** Lists the current user's conversations when chat is enabled. */
public class ShowTalkbookTask extends BaseTask<Void> {

    public ShowTalkbookTask(BaseActivity context) {
        super(context);
    }

    @Override
    public Void execute() throws Exception {
        final BaseActivity a = getContext();
        Configuration conf = GalrolixApp.getInstance().getConfiguration();
        if (!conf.isChatEnabled()) {
            return null;
        }
        List<FeedItem> talks = new GetTalkbookTask(a).execute();
        final List<ProfileSummary> peers = new ArrayList<>();
        final String[] items = new String[talks.size()];
        for (int i = 0; i < items.length; i++) {
            FeedItem m = talks.get(i);
            // The peer is the other side of the conversation: the target when the current user is
            // the item's author, otherwise the author.
            peers.add(ProfileModel.getInstance().isMe(m.getAuthor().getProfileId()) ? m.getTarget() : m.getAuthor());
            // Example: an unread item from display name N with text T gives "N •", a line break
            // and T; a read item drops the bullet. peers and items share indexes, and the click
            // handler relies on that.
            items[i] = peers.get(i).getDisplayName() + (m.isRead() ? "" : " \u2022") + "\n" + m.getText();
        }
        final List<ProfileSummary> friends = new ArrayList<>();
        final boolean add = conf.isTalkShowAddButton() && conf.getTalkAddListType() == Configuration.TalkAddListType.Friends;
        if (add) {
            for (IProfileListElement e : new GetProfileSubscribersTask(null, false, FriendshipRO.SubscriptionStatusRO.YES, GalrolixApp.PROFILE_TYPE_USER,
                    null, 0, 0, SubscriptionModel.SortField.DISPLAY_NAME, a).execute().getElements()) {
                // Only ProfileSummary elements are kept; any other list element is skipped.
                if (e instanceof ProfileSummary) {
                    friends.add((ProfileSummary) e);
                }
            }
        }
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The toast replaces the dialog only when there is nothing to list and no add
                // button to offer.
                if (items.length == 0 && !add) {
                    Toast.makeText(a, R.string.fw_no_conversation, Toast.LENGTH_SHORT).show();
                    return;
                }
                AlertDialog d = talkList(a, peers, items);
                if (add) {
                    d.setButton(AlertDialog.BUTTON_NEUTRAL, a.getString(R.string.fw_new_talk), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface x, int w) {
                            String[] names = new String[friends.size()];
                            for (int i = 0; i < names.length; i++) {
                                names[i] = friends.get(i).getDisplayName();
                            }
                            talkList(a, friends, names).show();
                        }
                    });
                }
                d.show();
            }
        });
        return null;
    }

    private static AlertDialog talkList(BaseActivity a, List<ProfileSummary> peers, String[] items) {
        return Util.createListDialog(a, items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Opens the conversation with the chosen profile. Passing no update date forces
                // the profile to be refetched.
                new ShowProfileTask(peers.get(which).getProfileId(), null, a,
                        ShowProfileTask.ShowMode.FORCE_TALK).executeAsync(null);
            }
        });
    }
}
