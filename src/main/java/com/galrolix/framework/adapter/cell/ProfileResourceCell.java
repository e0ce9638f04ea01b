package com.galrolix.framework.adapter.cell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.ImageModel;

/** Link row: picto, title and the profile name as description; a tap opens the link. */
public class ProfileResourceCell extends ProfileBaseCell {

    public ProfileResourceCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel, Bundle parameters) {
        super(activity, R.layout.fw_cell_profile_single, inflater, parent, imageModel, parameters);
    }

    @Override
    protected String getSecondText() {
        return profile.getProfileName();
    }
}
