package com.galrolix.framework.fragment;

import com.galrolix.framework.component.ProfileInfoView;

/** A place's page: the type's cover header, the place header (info view), feed. */
public class PlaceFragment extends FeedProfileFragment {

    @Override
    public void init() {
        super.init();
        initPlaceHeader();
    }

    protected void initPlaceHeader() {
        profileInfoView = new ProfileInfoView(getBaseActivity(), getImageModel());
    }

    @Override
    void bindHeaders() {
        bindProfileHeaderCover();
        bindPlaceHeader();
    }

    public void bindPlaceHeader() {
        bindProfileInfoView();
    }
}
