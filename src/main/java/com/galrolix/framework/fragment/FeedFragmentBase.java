package com.galrolix.framework.fragment;

/** Base of the feed screens (parameter: the profile id). */
public class FeedFragmentBase extends BaseFragment<Long> {

    /** What a feed lists: FEEDS, posts. */
    public enum Type { FEEDS }
}
