package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;

/** The comments of a post, oldest first. */
public class GetCommentsTask extends GetItemListTask {

    public GetCommentsTask(Long postId, BaseActivity context) {
        super(context, "comments", "postId", postId);
    }
}
