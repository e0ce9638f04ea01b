/*
 * Sets or clears the current user's like on one post through "post/like" and returns the like
 * count that the server reports afterward.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;

/** Likes or unlikes a post; returns its new like count. */
public class SetLikeTask extends BaseTask<Integer> {

    private final Long postId;
    private final boolean like;

    public SetLikeTask(Long postId, boolean like, BaseActivity context) {
        super(context);
        setAllowBackupCache(false);
        this.postId = postId;
        this.like = like;
    }

    @Override
    public Integer execute() throws Exception {
        // The count comes from the response's "likeCount" field, not from any local state.
        return call("post/like", "postId", postId, "like", like).getInt("likeCount");
    }
}
