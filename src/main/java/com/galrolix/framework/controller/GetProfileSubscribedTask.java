package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.service.ro.FriendshipRO;

/** One page of the profiles subscribed to profileId (its followers, a place's members), filtered by status, profile type or list key and parent, sorted. */
public class GetProfileSubscribedTask extends GetSubscriptionListTask {

    public GetProfileSubscribedTask(Long profileId, boolean displaySections, FriendshipRO.SubscriptionStatusRO status, String profileTypeKey,
            Long parentId, int startIndex, int nbResult, SubscriptionModel.SortField sortField, BaseActivity context) {
        super("followers", profileId, displaySections, status, profileTypeKey, parentId, startIndex, nbResult, sortField, context);
    }
}
