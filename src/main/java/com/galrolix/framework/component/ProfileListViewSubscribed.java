/*
 * Builds, for the inherited list view, the task that fetches one page of profiles linked to
 * profileId with a YES subscription status, filtered by profileTypeKey and sorted by display name.
 */
package com.galrolix.framework.component;

import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.GetProfileSubscribedTask;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.service.ro.FriendshipRO;

/** The followers (members) of a profile that have one type, page by page. */
public class ProfileListViewSubscribed extends ProfileListView {

    private final Long profileId;
    private final String profileTypeKey;
    private final boolean displaySections;

    public ProfileListViewSubscribed(Long profileId, String profileTypeKey, boolean displaySections, SlidePagerFragment fragment) {
        super(fragment, true);
        this.profileId = profileId;
        this.profileTypeKey = profileTypeKey;
        this.displaySections = displaySections;
    }

    @Override
    public BaseTask<ProfileList> getProfileListTask() {
        // The parent id is always null here, and a new task is built on each call, so each page
        // request reads the inherited startIndex and nbResult as they stand at that moment.
        return new GetProfileSubscribedTask(profileId, displaySections, FriendshipRO.SubscriptionStatusRO.YES, profileTypeKey, null,
                startIndex, nbResult, SubscriptionModel.SortField.DISPLAY_NAME, getActivity());
    }
}
