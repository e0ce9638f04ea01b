package com.galrolix.framework.controller;

import android.content.DialogInterface;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.fragment.SendPostFragment;
import com.galrolix.framework.model.vo.ProfileSummary;

/**
 * Starts publishing on a profile's wall (given as a profile, an id, a key, or nothing for the
 * user's own wall): resolves the target id off the UI thread, then generateDialog() lets the
 * user compose. The base opens the status form.
 */
public class PublishTask extends Task<Long> {

    private final BaseActivity context;
    private Long targetId;
    private final String targetKey;
    /** Reached when the user backs out of the publishing choices; cancels the task. */
    protected DialogInterface.OnCancelListener onCancelListener = dialog -> cancel();

    public PublishTask(BaseActivity context, ProfileSummary profile) {
        this(context, profile == null ? null : profile.getProfileId());
    }

    public PublishTask(BaseActivity context, Long profileId) {
        this.context = context;
        targetId = profileId;
        targetKey = null;
    }

    public PublishTask(BaseActivity context, String key) {
        this.context = context;
        targetKey = key;
    }

    public BaseActivity getContext() {
        return context;
    }

    /** The wall to publish on; null for the user's own. */
    public Long getTargetId() {
        return targetId;
    }

    @Override
    public Long execute() throws Exception {
        if (targetKey != null) targetId = new GetProfileFromKeyTask(targetKey, context).execute().getProfileId();
        generateDialog();
        return targetId;
    }

    /** Called off the UI thread. */
    protected void generateDialog() {
        context.runOnUiThread(() -> BaseActivity.showActivityForResult(context, SendPostFragment.createFragment(targetId), 90));
    }
}
