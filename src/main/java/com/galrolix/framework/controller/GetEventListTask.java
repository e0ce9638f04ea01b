package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.vo.ProfileList;

/** A page of events, by type key, or of a parent profile (or the events a profile subscribes to), all / future / past by start date. */
public class GetEventListTask extends BaseTask<ProfileList> {

    public enum EventMode {
        EVENT_MODE_ALL, EVENT_MODE_AFTER, EVENT_MODE_BEFORE
    }

    private final Object[] params;

    public GetEventListTask(String profileTypeKey, Long parentOrSubscribedId, EventMode mode, int startIndex, int nbResult, BaseActivity context) {
        super(context);
        params = new Object[]{"type", profileTypeKey, "profileId", parentOrSubscribedId, "mode", mode.name(),
                "startIndex", startIndex, "nbResult", nbResult};
    }

    @Override
    public ProfileList execute() throws Exception {
        return new ProfileList(call("events", params));
    }
}
