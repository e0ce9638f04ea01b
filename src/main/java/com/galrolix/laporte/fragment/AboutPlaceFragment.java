/*
 * A tabbed pager of the views about one place profile: its about feed, its member users, its
 * events and its photo gallery. Every page is built for the id that getProfileId returns at that
 * moment. That id is the one passed to setCurrentProfileId, or else the logged-in user's id.
 * setCurrentProfileId must therefore run before the pages are built for them to show that profile.
 */
package com.galrolix.laporte.fragment;

import android.support.v4.content.ContextCompat;

import com.galrolix.framework.component.GalleryView;
import com.galrolix.framework.component.ProfileListViewEvents;
import com.galrolix.framework.component.ProfileListViewSubscribed;
import com.galrolix.framework.component.SlidingTabLayout;
import com.galrolix.framework.controller.GetEventListTask;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.laporte.R;
import com.galrolix.laporte.component.FeedPlaceContentListViewLPT;
import com.galrolix.laporte.utils.LPTResources;

import java.util.ArrayList;
import java.util.List;

public class AboutPlaceFragment extends SlidePagerFragment {

    private Long profileId;

    @Override
    public void initTabLayout() {
        // Only the normal-state text colour is given; the null arguments are left to the tab
        // layout's own handling.
        tabLayout.init(SlidingTabLayout.SlidingTabLayoutMode.SCROLL, null,
                null, ContextCompat.getColor(getActivity(), R.color.about_text_color_state_normal), null, null, null);
    }

    @Override
    protected List<PageElement> getPageElements() {
        // Pages are returned in the order about, members, events, photos, so that order is the tab
        // order the pager receives.
        List<PageElement> pages = new ArrayList<>();
        FeedPlaceContentListViewLPT feedPlaceContentListViewLPT =
                new FeedPlaceContentListViewLPT(this, getProfileId(), false);
        ProfileListViewSubscribed members = new ProfileListViewSubscribed(getProfileId(),
                GalrolixApp.PROFILE_TYPE_USER, false, this);
        // The last flag is true only when the profile shown is the logged-in user's own.
        GalleryView galleryView = new GalleryView(this, getProfileId(),
                ProfileModel.getInstance().isMe(getProfileId()));
        // EVENT_MODE_ALL asks for every event of this profile rather than a filtered subset.
        ProfileListViewEvents profileListViewEvents =
                new ProfileListViewEvents(null, getProfileId(), GetEventListTask.EventMode.EVENT_MODE_ALL, false, this);
        pages.add(new PageElement(LPTResources.StringResources.USER_ABOUT, "", feedPlaceContentListViewLPT));
        pages.add(new PageElement(LPTResources.StringResources.MEMBERS, "", members));
        pages.add(new PageElement(LPTResources.StringResources.EVENTS, "", profileListViewEvents));
        pages.add(new PageElement(LPTResources.StringResources.PHOTO_ALBUM, "", galleryView));
        return pages;
    }

    public void setCurrentProfileId(Long profileId) {
        this.profileId = profileId;
    }

    // Falls back to the logged-in user's profile id
    protected Long getProfileId() {
        // Example: with no id set and a stored login id "42", the result is 42L. An empty or null
        // login id yields null, and a non-numeric one makes Long.valueOf throw.
        String loginProfileId = LoginModel.getInstance().getProfileId();
        return profileId != null ? profileId
                : (loginProfileId != null && !loginProfileId.isEmpty() ? Long.valueOf(loginProfileId) : null);
    }

    private Profile getUserProfile() {
        return ProfileModel.getInstance().getProfile(getProfileId());
    }
}
