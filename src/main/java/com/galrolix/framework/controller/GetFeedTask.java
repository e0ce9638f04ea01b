package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;

/** A page of posts, newest first. */
public class GetFeedTask extends GetItemListTask {

    public GetFeedTask(Long profileId, String postType, int startIndex, int nbResult, BaseActivity context) {
        super(context, "feed", "profileId", profileId, "postType", postType, "startIndex", startIndex, "nbResult", nbResult);
    }

    /** The posts of the profiles of a named list (listKey), or of every profile of a type (authorType). */
    public GetFeedTask(String listKey, String authorType, String postType, int startIndex, int nbResult, BaseActivity context) {
        super(context, "feed", "listKey", listKey, "authorType", authorType, "postType", postType, "startIndex", startIndex, "nbResult", nbResult);
    }
}
