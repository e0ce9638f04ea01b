package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.vo.ProfileList;

/** Profiles of a type suggested to the current user; sponsored ones are marked ADVERTISED. */
public class GetSuggestedProfileFromKeyTask extends BaseTask<ProfileList> {

    private final String profileTypeKey;

    public GetSuggestedProfileFromKeyTask(BaseActivity context, String profileTypeKey) {
        super(context);
        this.profileTypeKey = profileTypeKey;
    }

    @Override
    public ProfileList execute() throws Exception {
        return new ProfileList(call("suggested", "type", profileTypeKey));
    }
}
