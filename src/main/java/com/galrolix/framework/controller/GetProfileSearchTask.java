package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.vo.ProfileList;

/**
 * A page of profile search results (ProfileListSearchItem): text in the names, optional type and
 * parent key, the user's zone unless allZones; with a point, nearest first with distances.
 */
public class GetProfileSearchTask extends BaseTask<ProfileList> {

    private final Object[] params;

    public GetProfileSearchTask(String text, String profileTypeKey, String parentKey, boolean allZones, int startIndex, int nbResult,
            Double latitude, Double longitude, BaseActivity context) {
        super(context);
        params = new Object[]{"text", text, "type", profileTypeKey, "parentKey", parentKey, "allZones", allZones,
                "startIndex", startIndex, "nbResult", nbResult, "lat", latitude, "lng", longitude};
    }

    @Override
    public ProfileList execute() throws Exception {
        return new ProfileList(call("search", params));
    }
}
