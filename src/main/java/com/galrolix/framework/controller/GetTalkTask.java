package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;

/** The messages between the current user and a profile, oldest first; marks them read. */
public class GetTalkTask extends GetItemListTask {

    public GetTalkTask(Long profileId, BaseActivity context) {
        super(context, "talk", "profileId", profileId);
        setAllowBackupCache(false);
    }
}
