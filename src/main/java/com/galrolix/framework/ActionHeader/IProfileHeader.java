package com.galrolix.framework.ActionHeader;

import android.graphics.drawable.Drawable;

import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.Profile;

/** A header that shows a profile; a non-null image is shown as is instead of the loaded one. */
public interface IProfileHeader {
    void bindProperties(Profile profile, Drawable image, Boolean displayClick, ImageModel imageModel);
}
