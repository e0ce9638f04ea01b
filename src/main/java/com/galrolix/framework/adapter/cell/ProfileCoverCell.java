/*
 * Binds like any profile row on the cover layout, then re-applies the profile type's picto
 * configuration with rounding turned off. super.bind has already applied the rounded configuration
 * through bindImage. That order decides the result: this second applyPictoConf is the one that
 * stays.
 */
package com.galrolix.framework.adapter.cell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.ProfileSummary;

/** Wide row: the picture as a square-cornered banner with the name over it (partners, feeds). */
public class ProfileCoverCell extends ProfileBaseCell {

    public ProfileCoverCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel, Bundle parameters) {
        super(activity, R.layout.fw_cell_profile_cover, inflater, parent, imageModel, parameters);
    }

    @Override
    public void bind(ProfileSummary profile) {
        super.bind(profile);
        // wivProfile is used here without a null check, so the cover layout must contain it.
        PictoConfiguration picto = new PictoConfiguration(ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile).getPictoConfiguration());
        picto.setRounded(false);
        wivProfile.applyPictoConf(picto);
    }
}
