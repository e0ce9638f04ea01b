/*
 * Reads the "count" field of the "notifications/unread" reply; guests get 0 with no server call.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;

/** The current user's unread notification count; 0 for guests. */
public class GetUnreadNotificationCount extends BaseTask<Integer> {

    public GetUnreadNotificationCount(BaseActivity context) {
        super(context);
        // The cache is off, so a lost connection raises an error instead of returning a stale
        // count.
        setAllowBackupCache(false);
    }

    @Override
    public Integer execute() throws Exception {
        return LoginModel.getInstance().isGuest() ? 0 : call("notifications/unread").getInt("count");
    }
}
