/*
 * The two subscription states. SetFriendshipTask sends their names as its status string.
 */
package com.galrolix.framework.dao.entity;

public enum SubscriptionStatus {
    YES, NO
}
