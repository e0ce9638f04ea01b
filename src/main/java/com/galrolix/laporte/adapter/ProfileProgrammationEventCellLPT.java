/*
 * Reuses the framework programmation event cell and recolours its location text with the main
 * colour once the parent constructor has built the views.
 */
package com.galrolix.laporte.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.cell.ProfileProgrammationEventCell;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.utils.Resources;

/** Event cell with the location line in the app's main colour. */
public class ProfileProgrammationEventCellLPT extends ProfileProgrammationEventCell {

    public ProfileProgrammationEventCellLPT(BaseActivity activity, LayoutInflater inflater, ViewGroup parent,
                                            ImageModel imageModel, Bundle parameters) {
        // The short form delegates with enableLocation set to true.
        this(activity, inflater, parent, imageModel, parameters, true);
    }

    public ProfileProgrammationEventCellLPT(BaseActivity activity, LayoutInflater inflater, ViewGroup parent,
                                            ImageModel imageModel, Bundle parameters, boolean enableLocation) {
        super(activity, inflater, parent, imageModel, parameters, enableLocation);
        // The colour is applied whatever the enableLocation flag, since it is set unconditionally
        // after super.
        tvLocation.setTextColor(Resources.ColorResources.MAIN_COLOR);
    }
}
