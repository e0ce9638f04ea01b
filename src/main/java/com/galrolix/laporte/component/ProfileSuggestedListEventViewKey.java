/*
 * Lists suggested profiles for one profile type. Each call to getProfileListTask builds a new
 * GetSuggestedProfileFromKeyTask for the stored type key, and getProfileBaseCell returns
 * ProfileSuggestedEventCell as the cell type.
 */
package com.galrolix.laporte.component;

import com.galrolix.framework.adapter.cell.ProfileBaseCell;
import com.galrolix.framework.component.ProfileListView;
import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.GetSuggestedProfileFromKeyTask;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.laporte.adapter.cell.ProfileSuggestedEventCell;

public class ProfileSuggestedListEventViewKey extends ProfileListView {

	/**
	 * the type of the profiles to get and display
	 */
	private String profileTypeKey;
	
	public ProfileSuggestedListEventViewKey(String profileTypeKey, SlidePagerFragment baseFragment) {
		super(baseFragment, false);
		// This key is passed to every task the view builds, and null is not checked here.
		this.profileTypeKey = profileTypeKey;
	}

	@Override
	public BaseTask<ProfileList> getProfileListTask() {
		return new GetSuggestedProfileFromKeyTask(getActivity(), this.profileTypeKey);
	}
	
	@Override
	public Class<? extends ProfileBaseCell> getProfileBaseCell() {
		return ProfileSuggestedEventCell.class;
	}
}
