/*
 * Shows the gallery glyph with a localized photos title and opens the album of the shown profile.
 * It is visible whenever a profile is set, and a click hands AlbumFragment for that profile's id
 * to the hosting activity's showFragment.
 */
package com.galrolix.framework.component.quickaccess;

import android.content.Context;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.fragment.AlbumFragment;
import com.galrolix.framework.model.GoogleAnalyticsModel;

/** Tile that opens the profile's photo album. */
public class QuickItemAccessPhoto extends QuickItemAccessIcon {

    public QuickItemAccessPhoto(Context context) {
        super(context, null, false);
    }

    @Override
    protected String getIcon() {
        return PictoCollection.GALLERY;
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.fw_quick_photos);
    }

    @Override
    protected boolean isVisible() {
        return profile != null;
    }

    @Override
    protected GoogleAnalyticsModel.Event getGAIEvent() {
        return null;
    }

    /**
     * The context must be a BaseActivity; any other context fails the cast.
     */
    @Override
    protected void onClickAction() {
        ((BaseActivity) getContext()).showFragment(AlbumFragment.createFragment(profile.getProfileId()), true, true);
    }
}
