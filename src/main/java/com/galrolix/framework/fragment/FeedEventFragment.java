package com.galrolix.framework.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.R;
import com.galrolix.framework.component.ProfileInfoView;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.ShareTask;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.vo.ProfileSummary;

import java.util.List;

/** An event's (or product's) page: cover, info blocs with map and dates, functions, feed. */
public class FeedEventFragment extends FeedProfileFragment {

    protected boolean onCreate, onCreateView;
    protected ViewGroup mainLayout, llAlwaysDisplayed;
    /** The places linked to the event, shown as other profiles. */
    protected List<ProfileSummary> sectionProfiles;

    @Override
    public void init() {
        super.init();
        onCreateView = true;
        mainLayout = getView().findViewById(R.id.mainLayout);
        llAlwaysDisplayed = getView().findViewById(R.id.llAlwaysDisplayed);
        profileInfoView = new ProfileInfoView(getBaseActivity(), getImageModel());
    }

    /** EVENT navigation; its right item shares the page. */
    @Override
    protected void initNavigation() {
        getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.EVENT);
        rightButtonAction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareTask(getBaseActivity(), profile, null, false).executeAsync(null);
            }
        };
    }

    @Override
    public void bind() {
        sectionProfiles = profile.getPublicFriends(GalrolixApp.PROFILE_TYPE_PLACE);
        super.bind();
        onCreateView = false;
    }

    @Override
    void bindHeaders() {
        bindInfoHeaders();
    }

    /** The headers of the page, added by the subclass. */
    protected void bindInfoHeaders() {
    }
}
