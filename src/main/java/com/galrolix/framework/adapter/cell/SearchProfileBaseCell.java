package com.galrolix.framework.adapter.cell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.GalrolixSearchView;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.ProfileSummary;

/** Search result row on a layout given by the subclass (with wivProfile, tvDisplayName and tvSecondText). */
public class SearchProfileBaseCell extends ProfileBaseCell {

    protected String shareUrl;

    public SearchProfileBaseCell(BaseActivity activity, int layoutResId, LayoutInflater inflater, ViewGroup parent,
                                 ImageModel imageModel, Bundle parameters) {
        super(activity, layoutResId, inflater, parent, imageModel, parameters);
    }

    @Override
    public void bind(ProfileSummary profile) {
        super.bind(profile);
        GalrolixSearchView searchView = activity.getSearchView();
        shareUrl = searchView == null ? null : searchView.getShareUrl();
    }

    /** Text of the third line; none by default. */
    protected String getThirdText() {
        return null;
    }
}
