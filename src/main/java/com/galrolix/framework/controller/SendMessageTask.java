package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;

/** Sends a message to a profile (its conversation with the current user). */
public class SendMessageTask extends SendItemTask {

    public SendMessageTask(Long profileId, String text, BaseActivity context) {
        super(context, "talk/send", "profileId", profileId, "text", text);
    }
}
