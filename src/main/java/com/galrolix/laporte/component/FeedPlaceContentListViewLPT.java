/*
 * Shows a place profile as scrollable headers with feeds turned off. initInfoHeaders creates the
 * info and functions headers. bindInfoHeaders then fills the info header through bindBlocs and
 * adds the functions header only when the profile has functions. loadProfile runs the parent
 * loader and then sets isFeedsEnabled to false. bind applies the margin after the parent bind.
 */
package com.galrolix.laporte.component;

import com.galrolix.framework.ActionHeader.ProfileFunctionsHeader;
import com.galrolix.framework.component.FeedContentListView;
import com.galrolix.framework.component.ProfileInfoView;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.utils.Resources;

public class FeedPlaceContentListViewLPT extends FeedContentListView {

	/**
	 * Created in initInfoHeaders and dereferenced by bindInfoHeaders and bindBlocs, so
	 * initInfoHeaders must run before either of them.
	 */
	private ProfileInfoView profileInfoView;
	
	public FeedPlaceContentListViewLPT(SlidePagerFragment fragment, Long profileId,	boolean showTitleHeader){
		super(fragment, profileId, showTitleHeader);
	}

	@Override
	protected boolean displayProfileHeaderCover() {
		return false;
	}

	@Override
	public void bind() {
		super.bind();
		
		// The margin comes from getMarginToApply, which subclasses may override, and is applied
		// only once the parent bind has finished.
		applyMargin(this.getMarginToApply());
	}
	
	
	@Override
	protected void initInfoHeaders() {
		this.profileHeader = getProfileHeader();
		this.profileInfoView = new ProfileInfoView(getActivity(), this.fragment.getImageModel());
		this.profileFunctionsHeader = new ProfileFunctionsHeader(getActivity());
	}

	@Override
	protected void bindInfoHeaders() {
		this.profileInfoView.bind(fragment);
		this.profileInfoView.bindProperty(profile);
		this.addScrollableHeader(this.profileInfoView);
		
		bindBlocs();
		
		// A null function list and an empty one both skip the functions header.
		if(this.profile.getProfileFunctions()!=null && !this.profile.getProfileFunctions().isEmpty()){
			this.profileFunctionsHeader.bind(this.fragment);
			this.profileFunctionsHeader.bindProperties(this.profile);
			this.addScrollableHeader(this.profileFunctionsHeader);
		}
	}

	@Override
	protected void loadProfile() throws Exception {
		super.loadProfile();
		// Set after the parent load, so whatever value the parent left is overridden and this view
		// keeps feeds off.
		this.isFeedsEnabled = false;
	}

	@Override
	protected void bindBlocs(){
		// Opens an information block. The items below go into it in this order: both descriptions,
		// the map, phone, fax, email, then website and blog, which share the WEBSITE type.
		this.profileInfoView.addBlocInProfile(Resources.StringResources.PROFILE_INFORMATION, true);
		
		this.profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.NONE,this.profile.getDescription());
		this.profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.NONE,this.profile.getDescription2());
		this.profileInfoView.addBlocGoogleMap(this.profile);
		
		this.profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.PHONE,this.profile.getPhone());
		this.profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.FAX,this.profile.getFax());
		this.profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.EMAIL,this.profile.getEmail());
		this.profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.WEBSITE,this.profile.getWebsite());
		this.profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.WEBSITE,this.profile.getBlog());
		
		this.profileInfoView.checkOldBlocEmpty();
	}
	
	
}
