package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.service.ro.FriendshipRO;

/** One page of the profiles that profileId subscribes to (its followings), filtered by status, profile type or list key and parent, sorted. */
public class GetProfileSubscribersTask extends GetSubscriptionListTask {

    public GetProfileSubscribersTask(Long profileId, boolean displaySections, FriendshipRO.SubscriptionStatusRO status, String profileTypeKey,
            Long parentId, int startIndex, int nbResult, SubscriptionModel.SortField sortField, BaseActivity context) {
        super("following", profileId, displaySections, status, profileTypeKey, parentId, startIndex, nbResult, sortField, context);
    }
}
