package com.galrolix.framework.service.ro;

/** A subscription as the server reads it; the names match dao.entity.SubscriptionStatus. */
public class FriendshipRO {

    public enum SubscriptionStatusRO {
        YES, NO
    }
}
