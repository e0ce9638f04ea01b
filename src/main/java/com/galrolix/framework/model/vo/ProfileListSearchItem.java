package com.galrolix.framework.model.vo;

import org.json.JSONObject;

/** A search result, with its distance in metres from the searched point (null without one). */
public class ProfileListSearchItem extends ProfileListItem {

    private final Long distance;

    public ProfileListSearchItem(JSONObject o) {
        super(o);
        distance = o.has("distance") ? o.optLong("distance") : null;
    }

    public Long getDistance() {
        return distance;
    }
}
