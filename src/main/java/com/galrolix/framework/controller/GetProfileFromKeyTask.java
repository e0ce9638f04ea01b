/*
 * Uses the same "profile" route as the id lookup but sends a "key" parameter; the reply's
 * "profile" object becomes a ProfileEntity, and getJSONObject throws when that object is missing.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.dao.entity.ProfileEntity;

/** Loads one full profile by its key (e.g. "SHOP"). */
public class GetProfileFromKeyTask extends BaseTask<ProfileEntity> {

    private final String profileKey;

    public GetProfileFromKeyTask(String profileKey, BaseActivity context) {
        super(context);
        this.profileKey = profileKey;
    }

    @Override
    public ProfileEntity execute() throws Exception {
        return new ProfileEntity(call("profile", "key", profileKey).getJSONObject("profile"));
    }
}
