/*
 * Common base for the followers and following lists: the subclass passes the route, and the
 * constructor flattens the filters, paging and sorting into the key-value pairs that execute()
 * sends.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.service.ro.FriendshipRO;

/** One page of a subscription list; the subclass names the direction. */
abstract class GetSubscriptionListTask extends BaseTask<ProfileList> {

    private final String route;
    private final Object[] params;

    GetSubscriptionListTask(String route, Long profileId, boolean displaySections, FriendshipRO.SubscriptionStatusRO status,
            String typeOrListKey, Long parentId, int startIndex, int nbResult, SubscriptionModel.SortField sortField, BaseActivity context) {
        super(context);
        this.route = route;
        // Enums are sent by name, and a null status or sort stays null; typeOrListKey goes under
        // "type" whether it holds a type key or a list key.
        params = new Object[]{"profileId", profileId, "sections", displaySections, "status", status == null ? null : status.name(),
                "type", typeOrListKey, "parentId", parentId, "startIndex", startIndex, "nbResult", nbResult,
                "sort", sortField == null ? null : sortField.name()};
    }

    @Override
    public ProfileList execute() throws Exception {
        return new ProfileList(call(route, params));
    }
}
