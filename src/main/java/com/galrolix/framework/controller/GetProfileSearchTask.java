/*
 * Runs a profile search through the "search" route. The constructor gathers every configured
 * profile type whose search is disabled and sends those keys as hiddenTypes along with the query,
 * paging and position.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.vo.ProfileList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A page of profile search results (ProfileListSearchItem). */
public class GetProfileSearchTask extends BaseTask<ProfileList> {

    private final Object[] params;

    public GetProfileSearchTask(String text, String profileTypeKey, String parentKey, boolean allZones, int startIndex, int nbResult,
            Double latitude, Double longitude, BaseActivity context) {
        super(context);
        // Built once at construction, so configuration changes made afterwards do not reach this
        // task; when no type is disabled the list is empty.
        List<String> hidden = new ArrayList<>();
        for (Map.Entry<String, ProfileTypeConfiguration> e : GalrolixApp.getInstance().getConfiguration().getProfileTypeConfigurations().entrySet()) {
            if (!e.getValue().isSearchEnabled()) {
                hidden.add(e.getKey());
            }
        }
        // Latitude and longitude are boxed and may be null; these pairs also form the cache key,
        // with the list in its toString form.
        params = new Object[]{"hiddenTypes", hidden, "text", text, "type", profileTypeKey, "parentKey", parentKey, "allZones", allZones,
                "startIndex", startIndex, "nbResult", nbResult, "lat", latitude, "lng", longitude};
    }

    @Override
    public ProfileList execute() throws Exception {
        return new ProfileList(call("search", params));
    }
}
