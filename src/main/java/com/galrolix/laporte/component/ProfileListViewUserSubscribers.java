package com.galrolix.laporte.component;

import android.widget.AbsListView;

import com.galrolix.framework.component.ProfileListViewSubscribers;
import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.service.ro.FriendshipRO;
import com.galrolix.laporte.adapter.ProfileListAdapterLPT;

/**
 * Subscriber list for a given profile, shown with ProfileListAdapterLPT.
 */
public class ProfileListViewUserSubscribers extends ProfileListViewSubscribers {
	/**
	 * Constructor
	 * @param displaySections whether the sections of the profile type configuration results needs to be displayed
	 * @param subscriptionStatus the subscription status of the profiles to display
	 * @param profileTypeKey the type of the profiles to display
	 * @param profileId the profile for which we want to see these people
	 * @param sortField the field used to sort the profiles
	 * @param baseFragment the fragment in which the list of profiles will be displayed
	 * @param emptyText the text displayed when the list is empty
	 */
	public ProfileListViewUserSubscribers(boolean displaySections, FriendshipRO.SubscriptionStatusRO subscriptionStatus,
			String profileTypeKey, Long profileId, SubscriptionModel.SortField sortField, 
			SlidePagerFragment baseFragment, String emptyText) {
		
		// The base receives null in place of profileId. The fields set below are assigned after
		// super, so the base constructor never sees them.
		super(null, displaySections, subscriptionStatus, profileTypeKey, null, sortField, baseFragment);
		this.workOnGuest = true;
		this.emptyText = emptyText;
		this.profileId = profileId;
	}
	
	@Override
	public BaseTask<ProfileList> getProfileListTask(){
			return super.getProfileListTask();
	}
	
	@Override
	public void bind() {
		// An empty list replaces null so the calls below never dereference null, and
		// checkEmptyList sees an empty list.
		if (this.profileList == null) 
			this.profileList = new ProfileList();
		
		this.lvProfiles.setFastScrollEnabled(this.profileList.isDisplayFastScroll());
		this.lvProfiles.setFastScrollAlwaysVisible(this.profileList.isDisplayFastScroll());
		
		// Because of the ivHeader check, the header is added at most once across repeated binds,
		// provided creation assigns ivHeader.
		if (this.headerAdResourceId != null && this.ivHeader == null) {
			this.createHeaderImageView(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			this.lvProfiles.addHeaderView(this.ivHeader);
		}
		
		this.adapter = new ProfileListAdapterLPT(this.getActivity(), this.profileList, this.fragment.getImageModel(), this.getProfileBaseCell(), this.showMode);
		((ProfileListAdapterLPT)this.adapter).setProfileId(this.profileId);
		this.adapter.setFragment(this.fragment);
		this.lvProfiles.setAdapter(this.adapter);
		// Runs after setAdapter so the check sees the new adapter.
		this.checkEmptyList();
	}
}
