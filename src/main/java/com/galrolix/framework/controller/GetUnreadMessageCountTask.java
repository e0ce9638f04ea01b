package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;

/** The number of unread messages of the current user (the message badge); 0 for guests. */
public class GetUnreadMessageCountTask extends BaseTask<Integer> {

    public GetUnreadMessageCountTask(BaseActivity context) {
        super(context);
        setAllowBackupCache(false);
    }

    @Override
    public Integer execute() throws Exception {
        return LoginModel.getInstance().isGuest() ? 0 : call("talk/unread").getInt("count");
    }
}
