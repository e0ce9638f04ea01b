/*
 * Creates a comment with the given text under post postId through the "comment/create" route and
 * returns the created item.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;

public class SendCommentTask extends SendItemTask {

    public SendCommentTask(Long postId, String text, BaseActivity context) {
        super(context, "comment/create", "postId", postId, "text", text);
    }
}
