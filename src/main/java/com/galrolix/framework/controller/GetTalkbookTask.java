package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;

/** The current user's conversations: the last message with each profile, newest first. */
public class GetTalkbookTask extends GetItemListTask {

    public GetTalkbookTask(BaseActivity context) {
        super(context, "talkbook");
    }
}
