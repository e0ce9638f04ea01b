/*
 * Extends the follow-button row and changes only its second line. Event profile types get the date
 * string built from the start, end and full-day values; every other type joins the parent name and
 * the profile name.
 */
package com.galrolix.framework.adapter.cell;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileModel;

/** Followable row whose second line holds the dates (events), else the parent and profile names. */
public class ProfileFullCell extends ProfileUserCell {

    public ProfileFullCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel, Bundle parameters) {
        super(activity, inflater, parent, imageModel, parameters);
    }

    @Override
    protected String getSecondText() {
        if (ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile).isEvent()) {
            return DateModel.getEventString(profile.getStartDate(), profile.getEndDate(), profile.getFullDay());
        }
        String parent = profile.getParentName(), name = profile.getProfileName();
        // With both names present, parent "P" and name "N" give "P - N". An empty parent returns
        // the name as it is, even null, and an empty name returns the parent.
        return TextUtils.isEmpty(parent) ? name : TextUtils.isEmpty(name) ? parent : parent + " - " + name;
    }
}
