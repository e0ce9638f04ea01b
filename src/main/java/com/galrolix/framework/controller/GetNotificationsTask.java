package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;

/** A page of notifications, newest first, of the current user (profileId null) or of a page the user owns or administers. */
public class GetNotificationsTask extends GetItemListTask {

    public GetNotificationsTask(Long profileId, int startIndex, int nbResult, BaseActivity context) {
        super(context, "notifications", "profileId", profileId, "startIndex", startIndex, "nbResult", nbResult);
        setAllowBackupCache(false);
    }
}
