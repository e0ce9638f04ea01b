package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.vo.FeedItem;

/** Creates a post, a comment or a message on the server and returns it. */
abstract class SendItemTask extends BaseTask<FeedItem> {

    private final String route;
    private final Object[] params;

    SendItemTask(BaseActivity context, String route, Object... params) {
        super(context);
        setAllowBackupCache(false);
        this.route = route;
        this.params = params;
    }

    @Override
    public FeedItem execute() throws Exception {
        return new FeedItem(call(route, params).getJSONObject("item"));
    }
}
