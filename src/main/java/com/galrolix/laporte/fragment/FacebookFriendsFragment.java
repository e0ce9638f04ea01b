/*
 * A single-tab pager listing the user's Facebook friends, titled with the find-friends string.
 * Creating its view switches the activity to standard navigation.
 */
package com.galrolix.laporte.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.component.FacebookFriendsProfileListView;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.laporte.utils.LPTResources;

import java.util.ArrayList;
import java.util.List;

public class FacebookFriendsFragment extends SlidePagerFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		// Set after the parent has built the view, so this navigation type holds for this screen.
		getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.STANDARD.toString());
		return rootView;
	}

	@Override
	protected List<PageElement> getPageElements() {
		List<PageElement> pages = new ArrayList<>();
		// The search is started as soon as the list is created, before the page is handed to the
		// pager.
		FacebookFriendsProfileListView facebookFriendsProfileListView = new FacebookFriendsProfileListView(this);
		facebookFriendsProfileListView.searchFriends();
		// The second argument is a fixed English string, while the label and title come from
		// localised resources.
		pages.add(new PageElement(LPTResources.StringResources.FIND_MY_FRIENDS, "Find my friends", facebookFriendsProfileListView));
		return pages;
	}

	@Override
	public String getTitle() {
		return LPTResources.StringResources.FIND_MY_FRIENDS;
	}
}
