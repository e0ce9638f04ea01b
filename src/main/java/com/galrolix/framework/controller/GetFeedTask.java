package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;

/**
 * A page of posts, newest first: the home feed (profileId null: every public post), or a profile's
 * wall (posts by it, to it, or in its category); postType (e.g. "VIDEO") filters.
 */
public class GetFeedTask extends GetItemListTask {

    public GetFeedTask(Long profileId, String postType, int startIndex, int nbResult, BaseActivity context) {
        super(context, "feed", "profileId", profileId, "postType", postType, "startIndex", startIndex, "nbResult", nbResult);
    }
}
