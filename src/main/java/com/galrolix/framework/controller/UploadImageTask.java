package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;

import android.util.Base64;

/** Uploads an image (PNG or JPEG bytes) and returns its URL; with an album profile id it joins that album. */
public class UploadImageTask extends BaseTask<String> {

    private final byte[] data;
    private final Long albumProfileId;

    public UploadImageTask(byte[] data, Long albumProfileId, BaseActivity context) {
        super(context);
        setAllowBackupCache(false);
        this.data = data;
        this.albumProfileId = albumProfileId;
    }

    @Override
    public String execute() throws Exception {
        return call("media/upload", "data", Base64.encodeToString(data, Base64.NO_WRAP), "profileId", albumProfileId).getString("url");
    }
}
