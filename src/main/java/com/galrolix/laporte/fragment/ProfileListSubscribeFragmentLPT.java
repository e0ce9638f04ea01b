/*
 * Shows a paged list of the profiles that subscribe to, or are subscribed by, one profile,
 * optionally narrowed to a parent profile found by key. init reads the argument Bundle built by
 * the static createFragment overloads, falling back to the logged-in profile when no id is given.
 * loadList then blocks to resolve the profile and parent and fetch the first page, addData
 * requests later pages asynchronously, and listLoadListener appends them. startIndex is shared by
 * both paths and advances only by the number of ProfileListItem elements received, so each request
 * asks for the next offset. bind runs after loading, builds an analytics view name from the
 * resolved profiles and sets the bar title.
 */
package com.galrolix.laporte.fragment;

import android.os.Bundle;
import android.view.View;

import com.galrolix.framework.component.GalrolixSearchView;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.controller.GetProfileFromKeyTask;
import com.galrolix.framework.controller.GetProfileSubscribedTask;
import com.galrolix.framework.controller.GetProfileSubscribersTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.fragment.ProfileListFragment;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.service.ro.FriendshipRO;
import com.galrolix.laporte.R;

public class ProfileListSubscribeFragmentLPT extends ProfileListFragment {

	/**
	 * Bundle keys written by the createFragment overloads and read back in init.
	 */
	public static final String EXTRA_ENABLE_SEARCH = "enableSearch";
	public static final String EXTRA_SORT_FIELD = "sortField";
	public static final String EXTRA_PARENT_KEY = "parentKey";
	public static final String EXTRA_DISPLAY_SECTIONS = "displaySections";

	/**
	 * The true default does not survive init, which sets this to false unless the Bundle
	 * explicitly holds EXTRA_ENABLE_SEARCH as true.
	 */
	protected boolean enableSearch = true;
	/**
	 * Name of a SubscriptionModel.SortField constant, and null means DISPLAY_NAME; valueOf throws
	 * IllegalArgumentException for any other name.
	 */
	protected String sortField;
	protected String parentKey;
	protected GalrolixSearchView searchView;
	/**
	 * Filled in loadList only when parentKey resolves to a profile, otherwise left null, and
	 * passed unchanged to both list tasks.
	 */
	protected Long parentId;
	
	/**
	 * Resolved in loadList; bind dereferences profile, so a list shown without a resolved profile
	 * fails there.
	 */
	private Profile profile, profileParent;
	private String titleNavigation;

	//appends each loaded page to the list
	private Task.ITaskListener<ProfileList> listLoadListener = new Task.ITaskListener<ProfileList>() {

		@Override
		public void onStart() {
			loading = true;
		}

		@Override
		public void onCancel() {
			loading = false;
		}

		@Override
		public void onSuccess(ProfileList result) {
			// Example: startIndex 20 and a page of 20 elements, 18 of them ProfileListItem, gives
			// startIndex 38, so other element kinds never shift the server offset.
			if (result != null && result.getElements() != null && result.getElements().size() > 0) {
				for (IProfileListElement item : result.getElements()) {
					if (item instanceof ProfileListItem) {
						startIndex ++;
					}
				}
				profileList.addPage(result);
				refreshList(true);
			}
			// Runs even for an empty or null page, so the bottom progress bar is also hidden when
			// nothing came back and startIndex is not a full page.
			if (!isFullPage(startIndex)) {
				displayBottomProgressBar(false);
			}
			loading = false;
		}

		@Override
		public void onError(Exception e) {
			loading = false;
		}
	};
	

	public String getTitleNavigation() {
		return titleNavigation;
	}

	public void setTitleNavigation(String titleNavigation) {
		this.titleNavigation = titleNavigation;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.profile_list_subscribe;
	}

	@Override
	public void init() {
		super.init();
		
		emptyListMessage = true;
		searchView = getBaseActivity().getSearchView();
		
		// With no arguments the logged-in profile object wins; otherwise the stored id string is
		// parsed, which throws NumberFormatException if it is not numeric.
		if (getParameter() == null) {
      if (LoginModel.getInstance().getMyProfile() != null)
        profileId = LoginModel.getInstance().getMyProfile().getProfileId();
      else if (LoginModel.getInstance().getProfileId() != null)
        profileId = Long.valueOf(LoginModel.getInstance().getProfileId());
		} else {
			// Bundle.getLong returns 0 when the key is absent, which is why 0 is treated like null
			// just below.
			profileId = getParameter().getLong(EXTRA_PROFILE_ID);
		}
		
		// If no logged-in profile exists either, profileId stays null or 0, and loadList and
		// addData then skip or send it as is.
		if ((profileId == null || profileId == 0L) && LoginModel.getInstance().getMyProfile() != null) {
			profileId = LoginModel.getInstance().getMyProfile().getProfileId();
		}
		
 		// Precondition: the activity's search view is non-null, since it is hidden here whenever
 		// search is off.
 		enableSearch = getParameter() != null && getParameter().getBoolean(EXTRA_ENABLE_SEARCH, false);
		if (!enableSearch) {
			searchView.setVisibility(View.GONE);
		} else {
			getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.TALKBOOK_SUBSCRIBERS);
		}
		
		if (getParameter() != null) {
			sortField = getParameter().getString(EXTRA_SORT_FIELD);
			parentKey = getParameter().getString(EXTRA_PARENT_KEY);
			// Sections default to on; only the overload taking displaySections writes this key.
			displaySections = getParameter().getBoolean(EXTRA_DISPLAY_SECTIONS, true);
			titleNavigation = getParameter().getString(EXTRA_TITLE_NAVIGATION);
		}
	}

	@Override
	protected ProfileList loadList() throws Exception {

		if (profileId != null) {
			//get the profile
			profile = ProfileModel.getInstance().getProfileFromEntity(new GetProfileFromIdTask(profileId, getBaseActivity()).execute());
		}

		if (parentKey != null) {
			//get the parent
			profileParent = ProfileModel.getInstance().getProfileFromEntity(new GetProfileFromKeyTask(parentKey, getBaseActivity()).execute());
			if (profileParent != null) {
				parentId = profileParent.getProfileId();
			}
		}

		ProfileList profileList = null;

		//convert subscription status
		FriendshipRO.SubscriptionStatusRO subscripStatusSend = FriendshipRO.SubscriptionStatusRO.valueOf(subscriptionStatusFilter.toString());
				
		loadingNext = true;
		SubscriptionModel.SortField sortFieldToSend = SubscriptionModel.SortField.DISPLAY_NAME;
		if (sortField != null) {
			sortFieldToSend = SubscriptionModel.SortField.valueOf(sortField);
		}
		
		// subscribeStatus must be "subscribers" or "subscribed"; any other value leaves
		// profileList null, which resets startIndex to 0 below.
		if (subscribeStatus.equals("subscribers")) {
			profileList = new GetProfileSubscribersTask(profileId, displaySections, subscripStatusSend, profileListKey, parentId, startIndex, nbResult, sortFieldToSend, getBaseActivity()).execute();
		} else if (subscribeStatus.equals("subscribed")) {
			profileList = new GetProfileSubscribedTask(profileId, displaySections, subscripStatusSend, profileListKey, parentId, startIndex, nbResult, sortFieldToSend, getBaseActivity()).execute();
		}


		// A null list or null element list resets the offset to 0 so the next request starts from
		// the beginning.
		if (profileList != null && profileList.getElements() != null) {
			for (IProfileListElement item : profileList.getElements()) {
				if (item instanceof ProfileListItem) {
					startIndex ++;
				}
			}
		} else {
			startIndex = 0;
		}

		return profileList;
	}

	/**
	 * Add data.
	 */
	@Override
	public void addData() {

		//load the profile / my profile
		if (profileId != null) {
			
			// Sends the same request as loadList, but from the current startIndex and without
			// blocking; the page arrives in listLoadListener. The parentId resolved by loadList is
			// reused, and nothing is sent when profileId is null or subscribeStatus matches
			// neither value.
			SubscriptionModel.SortField sortFieldToSend = SubscriptionModel.SortField.DISPLAY_NAME;
			if (sortField != null) {
				sortFieldToSend = SubscriptionModel.SortField.valueOf(sortField);
			}
			
			FriendshipRO.SubscriptionStatusRO subscripStatusSend = FriendshipRO.SubscriptionStatusRO.valueOf(subscriptionStatusFilter.toString());
			if (subscribeStatus.equals("subscribers")) {

				new GetProfileSubscribersTask(profileId, displaySections, subscripStatusSend, profileListKey, parentId, startIndex, nbResult, sortFieldToSend, getBaseActivity()).executeAsync(listLoadListener);

			} else if (subscribeStatus.equals("subscribed")) {

				new GetProfileSubscribedTask(profileId, displaySections, subscripStatusSend, profileListKey, parentId, startIndex, nbResult, sortFieldToSend, getBaseActivity()).executeAsync(listLoadListener);
			}

		}
	}
	
	/**
	 * Each overload builds the base Bundle through ProfileListFragment.createParameter and then
	 * adds its own extras; this one passes a null list key.
	 */
	public static ProfileListSubscribeFragmentLPT createFragment(Long profileID, Boolean forceTalk, SubscriptionStatus subscriptionStatus, String subscribeType, boolean enableSearch) {
		return createFragment(null, profileID, forceTalk, subscriptionStatus, subscribeType, enableSearch);
	}
	
	public static ProfileListSubscribeFragmentLPT createFragment(String profileListKey, Long profileID, Boolean forceTalk, SubscriptionStatus subscriptionStatus, String subscribeType, boolean enableSearch) {
    ProfileListSubscribeFragmentLPT frag = new ProfileListSubscribeFragmentLPT();
    Bundle parameter = ProfileListFragment.createParameter(profileListKey, profileID, forceTalk, subscriptionStatus, subscribeType);
    parameter.putBoolean(EXTRA_ENABLE_SEARCH, enableSearch);
    frag.setParameter(parameter);
    return frag;
	}
	
	public static ProfileListSubscribeFragmentLPT createFragment(String profileListKey, Long profileID, Boolean forceTalk, SubscriptionStatus subscriptionStatus, 
			String subscribeType, boolean displayHeaders, boolean enableSearch) {
    ProfileListSubscribeFragmentLPT frag = new ProfileListSubscribeFragmentLPT();
    Bundle data = ProfileListFragment.createParameter(profileListKey, profileID, forceTalk, subscriptionStatus, subscribeType);
    data.putBoolean(EXTRA_DISPLAY_HEADER, displayHeaders);
    data.putBoolean(EXTRA_ENABLE_SEARCH, enableSearch);
    frag.setParameter(data);
    return frag;
	}
	
	public static ProfileListSubscribeFragmentLPT createFragment(String profileListKey, Long profileID, Boolean forceTalk, SubscriptionStatus subscriptionStatus,
      String subscribeType, String parentKey, boolean displayHeaders, boolean enableSearch) {
    ProfileListSubscribeFragmentLPT frag = new ProfileListSubscribeFragmentLPT();
    Bundle data = ProfileListFragment.createParameter(profileListKey, profileID, forceTalk, subscriptionStatus, subscribeType);
    data.putBoolean(EXTRA_DISPLAY_HEADER, displayHeaders);
    data.putBoolean(EXTRA_ENABLE_SEARCH, enableSearch);
    data.putString(EXTRA_PARENT_KEY, parentKey);
    frag.setParameter(data);
    return frag;
	}
	
	/**
	 * Delegates through the ten-argument overload, so the sort is DISPLAY_NAME, and then adds the
	 * sections flag to that same Bundle.
	 */
	public static ProfileListSubscribeFragmentLPT createFragment(String profileListKey, Long profileID, Boolean forceTalk, SubscriptionStatus subscriptionStatus, String subscribeType, 
			String parentKey, boolean displayHeaders, boolean enableSearch, String typeNavigation, String titleNavigation, boolean displaySections) {
		ProfileListSubscribeFragmentLPT frag = createFragment(profileListKey, profileID, forceTalk, subscriptionStatus, subscribeType, parentKey, displayHeaders, enableSearch, typeNavigation, titleNavigation);
		Bundle data = frag.getParameter();
		data.putBoolean(EXTRA_DISPLAY_SECTIONS, displaySections);
		frag.setParameter(data);
		return frag;
	}
	
	public static ProfileListSubscribeFragmentLPT createFragment(String profileListKey, Long profileID, Boolean forceTalk, SubscriptionStatus subscriptionStatus, String subscribeType, 
			String parentKey, boolean displayHeaders, boolean enableSearch, String typeNavigation, String titleNavigation) {
		return createFragment(profileListKey, profileID, forceTalk, subscriptionStatus, subscribeType, parentKey, SubscriptionModel.SortField.DISPLAY_NAME, displayHeaders, enableSearch, typeNavigation, titleNavigation);
	}
	
	public static ProfileListSubscribeFragmentLPT createFragment(String profileListKey, Long profileID, Boolean forceTalk, SubscriptionStatus subscriptionStatus, 
			String subscribeType, String parentKey, SubscriptionModel.SortField sortField, boolean displayHeaders, boolean enableSearch, String typeNavigation, String titleNavigation) {
    ProfileListSubscribeFragmentLPT frag = new ProfileListSubscribeFragmentLPT();
    Bundle data = ProfileListFragment.createParameter(profileListKey, profileID, forceTalk, subscriptionStatus, subscribeType);
    data.putBoolean(EXTRA_DISPLAY_HEADER, displayHeaders);
    data.putBoolean(EXTRA_ENABLE_SEARCH, enableSearch);
    data.putString(EXTRA_PARENT_KEY, parentKey);
    data.putString(EXTRA_TYPE_NAVIGATION, typeNavigation);
    data.putString(EXTRA_TITLE_NAVIGATION, titleNavigation);
    // A null sort is written as DISPLAY_NAME, so init always finds a valid constant name for
    // fragments built here.
    if (sortField != null) {
    	data.putString(EXTRA_SORT_FIELD, sortField.toString());
    } else {
    	data.putString(EXTRA_SORT_FIELD, SubscriptionModel.SortField.DISPLAY_NAME.toString());
    }
    
    frag.setParameter(data);
    return frag;
}

	@Override
  public void bind() {
	  super.bind();
	  
	  // Example: a subscribers list with filter F, list key K and no parent gives "<analytics
	  // name> (<type>) - Subscribers_F (K)"; with a parent, "-<parent analytics name>" goes before
	  // the closing bracket.
	  StringBuilder analytics = new StringBuilder();
	  analytics.append(profile.getAnalyticsName());
	  analytics.append(" (");
	  analytics.append(profile.getType());
	  analytics.append(") - ");
	  
	  if ("subscribers".equals(subscribeStatus))

		  analytics.append("Subscribers");
	  else if ("subscribed".equals(subscribeStatus))
		  analytics.append("Subscribed");
	  
	  if (subscriptionStatusFilter != null) {
      analytics.append("_");
      analytics.append(subscriptionStatusFilter);
      
    }
	  analytics.append(" (");
	  analytics.append(profileListKey);
	  if (profileParent != null) {
		  analytics.append("-");
		  analytics.append(profileParent.getAnalyticsName());
	  }
	  analytics.append(")");
	  setAnalyticsViewNameOverride(analytics.toString());
	  
	  // The title read from the bundle in init, or set later through setTitleNavigation.
	  getBaseActivity().setNavigationBarTitle(titleNavigation);
  }

	
}
