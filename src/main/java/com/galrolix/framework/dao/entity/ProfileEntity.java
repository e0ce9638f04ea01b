package com.galrolix.framework.dao.entity;

import org.json.JSONObject;

/** One profile record as the server sent it: every Profile field, in its JSON form. */
public class ProfileEntity {

    private final JSONObject json;

    public ProfileEntity(JSONObject json) {
        this.json = json;
    }

    public Long getProfileId() {
        return json.optLong("id");
    }

    public JSONObject getJson() {
        return json;
    }
}
