/*
 * A profile list of events filtered by profile type, optionally by a parent profile id, and by the
 * given event mode. Each task is built with the current startIndex and nbResult, so
 * ProfileListView's pagination moves it through the results page by page.
 */
package com.galrolix.framework.component;

import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.GetEventListTask;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.vo.ProfileList;

/** Events of a type, or of a parent (or subscribed) profile: all, future or past, page by page. */
public class ProfileListViewEvents extends ProfileListView {

    private final String profileTypeKey;
    private final Long profileId;
    private final GetEventListTask.EventMode eventMode;

    public ProfileListViewEvents(String profileTypeKey, GetEventListTask.EventMode eventMode, boolean paginated, SlidePagerFragment fragment) {
        this(profileTypeKey, null, eventMode, paginated, fragment);
    }

    public ProfileListViewEvents(String profileTypeKey, Long profileId, GetEventListTask.EventMode eventMode, boolean paginated, SlidePagerFragment fragment) {
        super(fragment, paginated);
        this.profileTypeKey = profileTypeKey;
        this.profileId = profileId;
        this.eventMode = eventMode;
    }

    @Override
    public BaseTask<ProfileList> getProfileListTask() {
        // startIndex is read when the task is constructed, so each page gets its own task.
        return new GetEventListTask(profileTypeKey, profileId, eventMode, startIndex, nbResult, getActivity());
    }
}
