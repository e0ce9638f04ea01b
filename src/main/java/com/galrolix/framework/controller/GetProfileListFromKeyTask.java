package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.vo.ProfileList;

/** Loads the profile list registered under a key (SKILLS, LINKS, RSS_LIST...). Re-runnable. */
public class GetProfileListFromKeyTask extends BaseTask<ProfileList> {

    private final String profileListKey;

    public GetProfileListFromKeyTask(String profileListKey, BaseActivity context) {
        super(context);
        this.profileListKey = profileListKey;
    }

    @Override
    public ProfileList execute() throws Exception {
        return new ProfileList(call("list", "key", profileListKey));
    }
}
