/*
 * Asks the "share" route for a title, a text and a URL for either the application or a profile,
 * and builds a plain-text ACTION_SEND intent from them. The network call runs on whatever thread
 * runs execute(). Only the chooser launch is handed to the UI thread.
 */
package com.galrolix.framework.controller;

import android.content.Intent;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.service.galrolix.GalrolixService;

import org.json.JSONObject;

/** Shares a profile or recommends the application. */
public class ShareTask extends Task<Void> {

    public enum ContentType {
        APPLICATION, PROFILE
    }

    private final BaseActivity context;
    private final ContentType type;
    private final Long profileId;
    private final String message;
    private final boolean facebookOnly;

    /** message: text put before the shared link, or null. */
    public ShareTask(BaseActivity context, ProfileSummary profile, String message, boolean facebookOnly) {
        // A null profile still makes a PROFILE share, but with a null id.
        this(context, ContentType.PROFILE, profile == null ? null : profile.getProfileId(), message, facebookOnly);
    }

    public ShareTask(BaseActivity context, ContentType type, boolean facebookOnly, String message) {
        this(context, type, null, message, facebookOnly);
    }

    private ShareTask(BaseActivity context, ContentType type, Long profileId, String message, boolean facebookOnly) {
        this.context = context;
        this.type = type;
        this.profileId = profileId;
        this.message = message;
        this.facebookOnly = facebookOnly;
    }

    @Override
    public Void execute() throws Exception {
        JSONObject share = GalrolixService.call("share", "type", type.name(), "profileId", profileId);
        // Example: message "Look", text "Meet us" and url U give "Look Meet us U". With a null
        // message the prefix and its space are dropped.
        final Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, share.getString("title"))
                .putExtra(Intent.EXTRA_TEXT, (message == null ? "" : message + " ") + share.getString("text") + " " + share.getString("url"));
        if (facebookOnly) {
            // Restricts the intent to one installed package, so the chooser lists only that
            // package's targets.
            send.setPackage("com.facebook.katana");
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                context.startActivity(Intent.createChooser(send, context.getString(R.string.fw_share_with)));
            }
        });
        return null;
    }
}
