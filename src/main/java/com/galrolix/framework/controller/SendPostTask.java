package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.main.GalrolixApp;

import java.util.List;

/** Publishes a post on a profile's wall (targetId null: the author's own), with an optional checked-in place, link and pictures (URLs from UploadImageTask). */
public class SendPostTask extends SendItemTask {

    public SendPostTask(Long targetId, String text, String postType, Long placeId, String link, List<String> pictureUrls, BaseActivity context) {
        super(context, "post/create", "targetId", targetId, "text", text, "postType", postType, "placeId", placeId,
                "link", link, "pictures", pictureUrls, "facebook", GalrolixApp.getInstance().isFacebookAutoPostEnabled() ? true : null);
    }
}
