package com.galrolix.framework.model;

/** Subscription lists: the sort orders the server knows. */
public class SubscriptionModel {

    public enum SortField {
        DISPLAY_NAME, DATE, SUBSCRIBERS
    }
}
