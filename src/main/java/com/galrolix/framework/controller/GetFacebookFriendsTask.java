package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.vo.ProfileList;

/** The current user's Facebook friends who use the app (needs a Facebook-connected account). */
public class GetFacebookFriendsTask extends BaseTask<ProfileList> {

    public GetFacebookFriendsTask(BaseActivity context) {
        super(context);
    }

    @Override
    public ProfileList execute() throws Exception {
        return new ProfileList(call("facebook/friends"));
    }
}
