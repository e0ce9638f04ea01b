package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;

/** Asks to own a page (profileId), or to create one (profileId null, name = the page's name). */
public class RequestOwnerTask extends BaseTask<String> {

    private final Long profileId;
    private final String name;
    private final String message;

    public RequestOwnerTask(Long profileId, String name, String message, BaseActivity context) {
        super(context);
        setAllowBackupCache(false);
        this.profileId = profileId;
        this.name = name;
        this.message = message;
    }

    @Override
    public String execute() throws Exception {
        return call("owner/request", "profileId", profileId, "name", name, "message", message).getString("status");
    }
}
