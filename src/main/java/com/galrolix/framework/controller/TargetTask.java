package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.vo.ProfileSummary;

/** A task about a target profile, given as a profile, an id or a key (resolved off the UI thread); none is the user's own. */
public abstract class TargetTask<T> extends Task<T> {

    protected final BaseActivity context;
    private Long targetId;
    private final String targetKey;

    protected TargetTask(BaseActivity context, ProfileSummary profile) {
        this(context, profile == null ? null : profile.getProfileId());
    }

    protected TargetTask(BaseActivity context, Long profileId) {
        this.context = context;
        targetId = profileId;
        targetKey = null;
    }

    protected TargetTask(BaseActivity context, String key) {
        this.context = context;
        targetKey = key;
    }

    public BaseActivity getContext() {
        return context;
    }

    /** The wall or page targeted; null for the user's own. */
    public Long getTargetId() {
        return targetId;
    }

    /** Looks the key up when the target was given by key. */
    protected void resolveTarget() throws Exception {
        if (targetKey != null) {
            targetId = new GetProfileFromKeyTask(targetKey, context).execute().getProfileId();
        }
    }
}
