package com.galrolix.framework.controller;

import android.content.DialogInterface;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.fragment.SendPostFragment;
import com.galrolix.framework.model.vo.ProfileSummary;

/** Starts publishing on a profile's wall (given as a profile, an id, a key, or nothing for the user's own wall). */
public class PublishTask extends TargetTask<Long> {

    /** Reached when the user backs out of the publishing choices; cancels the task. */
    protected DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            cancel();
        }
    };

    public PublishTask(BaseActivity context, ProfileSummary profile) {
        super(context, profile);
    }

    public PublishTask(BaseActivity context, Long profileId) {
        super(context, profileId);
    }

    public PublishTask(BaseActivity context, String key) {
        super(context, key);
    }

    @Override
    public Long execute() throws Exception {
        resolveTarget();
        generateDialog();
        return getTargetId();
    }

    /** Called off the UI thread. */
    protected void generateDialog() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseActivity.showActivityForResult(context, SendPostFragment.createFragment(getTargetId()), BaseActivity.REQUEST_POST);
            }
        });
    }
}
