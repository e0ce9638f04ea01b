/*
 * A tabbed pager describing one user: profile details, practised disciplines, pages they manage,
 * and places and events they follow. Each list view takes the id from getProfileId, so the id
 * given to setCurrentProfileId, or else the logged-in user's id, must be settled before the pages
 * are built. Some lists get a custom cell class and empty-state text after construction, before
 * being wrapped in PageElements.
 */
package com.galrolix.laporte.fragment;

import android.support.v4.content.ContextCompat;

import com.galrolix.framework.adapter.cell.ProfileUserCell;
import com.galrolix.framework.component.ProfileListViewOwned;
import com.galrolix.framework.component.SlidingTabLayout;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.service.ro.FriendshipRO;
import com.galrolix.laporte.R;
import com.galrolix.laporte.adapter.ProfileProgrammationEventCellLPT;
import com.galrolix.laporte.adapter.ProfileUserCellLPT;
import com.galrolix.laporte.component.FeedUserProfileListView;
import com.galrolix.laporte.component.ProfileListViewUserSubscribers;
import com.galrolix.laporte.component.quickaccess.FeedUserDisciplinesListView2;
import com.galrolix.laporte.main.LPTApp;
import com.galrolix.laporte.utils.LPTResources;

import java.util.ArrayList;
import java.util.List;

public class AboutUserFragment extends SlidePagerFragment{

    private Long profileId;

    @Override
    public void initTabLayout() {
        // Scrolling tabs, with only the normal-state text colour supplied.
        tabLayout.init(SlidingTabLayout.SlidingTabLayoutMode.SCROLL, null, null, ContextCompat.getColor(getActivity(), R.color.about_text_color_state_normal), null, null, null);
    }

    @Override
    protected List<PageElement> getPageElements() {
        List<PageElement> pages = new ArrayList<>();
        // Lists skill profiles this user is subscribed to (status YES), sorted by display name,
        // showing NO_PAGE when empty.
        FeedUserDisciplinesListView2 profileListViewUserSkills = new FeedUserDisciplinesListView2(true, FriendshipRO.SubscriptionStatusRO.YES, LPTApp.PROFILE_TYPE_SKILL, getProfileId(), SubscriptionModel.SortField.DISPLAY_NAME, this, LPTResources.StringResources.NO_PAGE);
        profileListViewUserSkills.setProfileBaseCell(ProfileUserCell.class);
        // getUserProfile reads the cached profile from ProfileModel once, at construction, for the
        // id in force then.
        FeedUserProfileListView  feedUserProfileListView = new FeedUserProfileListView(this,getUserProfile());
        // The two null arguments leave the owned-pages list unfiltered by whatever they select.
        ProfileListViewOwned profileListViewOwned = new ProfileListViewOwned(getProfileId(),false,null,null,this);
        profileListViewOwned.setEmptyText(LPTResources.StringResources.NO_MANAGED_PAGE);
        // Followed places and followed events use the same subscriber list with a different
        // profile type, cell class and empty text.
        ProfileListViewUserSubscribers profileListViewFollowedPages = new ProfileListViewUserSubscribers(true, FriendshipRO.SubscriptionStatusRO.YES,LPTApp.PROFILE_TYPE_PLACE, getProfileId(),SubscriptionModel.SortField.DISPLAY_NAME, this, LPTResources.StringResources.NO_PAGE);
        profileListViewFollowedPages.setProfileBaseCell(ProfileUserCellLPT.class);
        ProfileListViewUserSubscribers profileListViewFollowedEvents = new ProfileListViewUserSubscribers(true, FriendshipRO.SubscriptionStatusRO.YES,LPTApp.PROFILE_TYPE_EVENT, getProfileId(),SubscriptionModel.SortField.DISPLAY_NAME, this,LPTResources.StringResources.NO_USER_EVENT);
        profileListViewFollowedEvents.setProfileBaseCell(ProfileProgrammationEventCellLPT.class);
        // Construction order differs from tab order: tabs run about, disciplines, managed pages,
        // followed pages, followed events.
        pages.add(new PageElement(LPTResources.StringResources.USER_ABOUT, "", feedUserProfileListView));
        pages.add(new PageElement(LPTResources.StringResources.USER_DISCIPLINE, "", profileListViewUserSkills));
        pages.add(new PageElement(LPTResources.StringResources.USER_MANAGED_PAGES, "", profileListViewOwned));
        pages.add(new PageElement(LPTResources.StringResources.USER_FOLLOWED_PAGES, "", profileListViewFollowedPages));
        pages.add(new PageElement(LPTResources.StringResources.USER_FOLLOWED_EVENTS, "", profileListViewFollowedEvents));
        return pages;
    }

    public void setCurrentProfileId(Long profileId){

        this.profileId = profileId;
    }

    // Falls back to the logged-in user's profile id
    protected Long getProfileId(){
        // Example: after setCurrentProfileId(5L) this returns 5L whatever the login holds. With
        // nothing set and a login id of "12", it returns 12L.
        String loginProfileId = LoginModel.getInstance().getProfileId();
        return profileId != null ? profileId
                : (loginProfileId != null && !loginProfileId.isEmpty() ? Long.valueOf(loginProfileId) : null);
    }

    /**
     * The result depends on ProfileModel already holding the profile for this id.
     */
    private Profile getUserProfile(){
        return ProfileModel.getInstance().getProfile(getProfileId());
    }
}
