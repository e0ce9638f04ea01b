package com.galrolix.framework.controller;

import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Util;

import java.util.List;

/** Lists the current user's conversations; a tap opens that conversation. */
public class ShowTalkbookTask extends BaseTask<Void> {

    public ShowTalkbookTask(BaseActivity context) {
        super(context);
    }

    @Override
    public Void execute() throws Exception {
        final BaseActivity a = getContext();
        List<FeedItem> talks = new GetTalkbookTask(a).execute();
        final ProfileSummary[] peers = new ProfileSummary[talks.size()];
        final String[] items = new String[talks.size()];
        for (int i = 0; i < items.length; i++) {
            FeedItem m = talks.get(i);
            peers[i] = ProfileModel.getInstance().isMe(m.getAuthor().getProfileId()) ? m.getTarget() : m.getAuthor();
            items[i] = peers[i].getDisplayName() + (m.isRead() ? "" : " \u2022") + "\n" + m.getText();
        }
        a.runOnUiThread(() -> {
            if (items.length == 0) {
                Toast.makeText(a, R.string.a2_no_conversation, Toast.LENGTH_SHORT).show();
            } else {
                Util.createListDialog(a, items, (d, which) -> new ShowProfileTask(peers[which].getProfileId(), null, a,
                        ShowProfileTask.ShowMode.FORCE_TALK).executeAsync(null)).show();
            }
        });
        return null;
    }
}
