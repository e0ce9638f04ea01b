package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.model.ProfileModel;

import java.util.Map;

/** Saves fields of the current user's profile (displayName, profileName, description, phone, email, website, parentId...) and caches the updated profile. */
public class UpdateProfileTask extends BaseTask<ProfileEntity> {

    private final Map<String, String> fields;

    public UpdateProfileTask(Map<String, String> fields, BaseActivity context) {
        super(context);
        setAllowBackupCache(false);
        this.fields = fields;
    }

    @Override
    public ProfileEntity execute() throws Exception {
        ProfileEntity e = new ProfileEntity(call("profile/update", "fields", fields).getJSONObject("profile"));
        ProfileModel.getInstance().getProfileFromEntity(e);
        return e;
    }
}
