/*
 * A tabbed pager of the views about one skill profile: its about feed, the users, places and
 * events subscribed to it, and its photo gallery. Each page is built for the id from getProfileId,
 * so setCurrentProfileId must be called before the pages are built. If it is not set, the
 * logged-in user's id is used.
 */
package com.galrolix.laporte.fragment;

import android.support.v4.content.ContextCompat;

import com.galrolix.framework.component.GalleryView;
import com.galrolix.framework.component.ProfileListViewSubscribed;
import com.galrolix.framework.component.SlidingTabLayout;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.laporte.R;
import com.galrolix.laporte.component.FeedPlaceContentListViewLPT;
import com.galrolix.laporte.utils.LPTResources;

import java.util.ArrayList;
import java.util.List;

public class AboutSkillFragment extends SlidePagerFragment {
    private Long profileId;

    @Override
    public void initTabLayout() {
        // Same tab styling as the other about pages: scrolling tabs with only the normal text
        // colour set.
        tabLayout.init(SlidingTabLayout.SlidingTabLayoutMode.SCROLL, null,
                null, ContextCompat.getColor(getActivity(), R.color.about_text_color_state_normal), null, null, null);
    }

    @Override
    protected List<PageElement> getPageElements() {
        // Three ProfileListViewSubscribed pages differ only in profile type (user, place, event),
        // each listing subscribers of that type for this profile.
        List<PageElement> pages = new ArrayList<>();
        FeedPlaceContentListViewLPT feedPlaceContentListViewLPT =
                new FeedPlaceContentListViewLPT(this, getProfileId(), false);
        ProfileListViewSubscribed members = new ProfileListViewSubscribed(getProfileId(),
                GalrolixApp.PROFILE_TYPE_USER, false, this);
        ProfileListViewSubscribed pagePro = new ProfileListViewSubscribed(getProfileId(),
                GalrolixApp.PROFILE_TYPE_PLACE, false, this);
        ProfileListViewSubscribed event = new ProfileListViewSubscribed(getProfileId(),
                GalrolixApp.PROFILE_TYPE_EVENT, false, this);
        // Photos are editable only when isMe reports the shown profile as the logged-in user's
        // own.
        GalleryView galleryView = new GalleryView(this, getProfileId(),
                ProfileModel.getInstance().isMe(getProfileId()));

        // Order added gives the tabs: about, members, pages, events, photos.
        pages.add(new PageElement(LPTResources.StringResources.USER_ABOUT, "", feedPlaceContentListViewLPT));
        pages.add(new PageElement(LPTResources.StringResources.MEMBERS, "", members));
        pages.add(new PageElement(LPTResources.StringResources.PAGES, "", pagePro));
        pages.add(new PageElement(LPTResources.StringResources.EVENTS, "", event));
        pages.add(new PageElement(LPTResources.StringResources.PHOTO_ALBUM, "", galleryView));
        return pages;
    }

    public void setCurrentProfileId(Long profileId) {
        this.profileId = profileId;
    }

    // Falls back to the logged-in user's profile id
    protected Long getProfileId() {
        // Example: with no id set and a login id of "7", every page is built for 7L. With an empty
        // login id they all get null.
        String loginProfileId = LoginModel.getInstance().getProfileId();
        return profileId != null ? profileId
                : (loginProfileId != null && !loginProfileId.isEmpty() ? Long.valueOf(loginProfileId) : null);
    }
}
