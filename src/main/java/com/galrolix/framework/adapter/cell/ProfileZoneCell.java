package com.galrolix.framework.adapter.cell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.ImageModel;

/** Zone (country, region) row: its name and a follow button, no second line. */
public class ProfileZoneCell extends ProfileUserCell {

    public ProfileZoneCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel, Bundle parameters) {
        super(activity, inflater, parent, imageModel, parameters);
    }

    @Override
    protected String getSecondText() {
        return null;
    }
}
