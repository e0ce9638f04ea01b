/*
 * Fetches one profile by numeric id from the "profile" route and builds a ProfileEntity from the
 * reply's "profile" object, with the backup cache left on.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.dao.entity.ProfileEntity;

/** Loads one full profile by id. */
public class GetProfileFromIdTask extends BaseTask<ProfileEntity> {

    private final Long profileId;

    public GetProfileFromIdTask(Long profileId, BaseActivity context) {
        super(context);
        this.profileId = profileId;
    }

    @Override
    public ProfileEntity execute() throws Exception {
        return new ProfileEntity(call("profile", "id", profileId).getJSONObject("profile"));
    }
}
