/*
 * Builds, for the inherited list view, the task that fetches one page of profiles linked to
 * profileId. Every filter (subscription status, profile type key, parent id, sections flag and
 * sort field) is chosen by the caller and kept in protected fields that a subclass can read or
 * change before the next page is built.
 */
package com.galrolix.framework.component;

import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.GetProfileSubscribersTask;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.service.ro.FriendshipRO;

/** The profiles a profile follows, page by page. */
public class ProfileListViewSubscribers extends ProfileListView {

    protected Long profileId;
    protected boolean displaySections;
    protected FriendshipRO.SubscriptionStatusRO subscriptionStatus;
    protected String profileTypeKey;
    protected Long parentId;
    protected SubscriptionModel.SortField sortField;

    public ProfileListViewSubscribers(Long profileId, boolean displaySections, FriendshipRO.SubscriptionStatusRO subscriptionStatus,
                                      String profileTypeKey, Long parentId, SubscriptionModel.SortField sortField, SlidePagerFragment fragment) {
        super(fragment, true);
        this.profileId = profileId;
        this.displaySections = displaySections;
        this.subscriptionStatus = subscriptionStatus;
        this.profileTypeKey = profileTypeKey;
        this.parentId = parentId;
        this.sortField = sortField;
    }

    @Override
    public BaseTask<ProfileList> getProfileListTask() {
        // Each call builds a new task from the fields and the inherited startIndex and nbResult as
        // they are at that moment, so a changed filter applies from the next page on.
        return new GetProfileSubscribersTask(profileId, displaySections, subscriptionStatus, profileTypeKey, parentId, startIndex, nbResult, sortField, fragment.getBaseActivity());
    }
}
