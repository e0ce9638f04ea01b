package com.galrolix.framework.adapter.cell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.ImageModel;

/** Row with the picto (or picture) and the name only, e.g. categories. */
public class ProfileSingleCell extends ProfileBaseCell {

    public ProfileSingleCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel, Bundle parameters) {
        super(activity, R.layout.fw_cell_profile_single, inflater, parent, imageModel, parameters);
    }
}
