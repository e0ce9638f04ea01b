/*
 * A single-tab pager showing the tutorial links list, titled with the same tutorial string.
 * Creating its view switches the activity to the standard navigation layout.
 */
package com.galrolix.laporte.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.component.ProfileListViewKey;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.laporte.main.LPTApp;
import com.galrolix.laporte.utils.LPTResources;

import java.util.ArrayList;
import java.util.List;

public class FAQFragment extends SlidePagerFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The parent builds the view first; the navigation type is changed only once that has
		// returned.
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
        getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.STANDARD.toString());
		return rootView;
	}
	
	@Override
	protected List<PageElement> getPageElements() {
		// The list's content is chosen by the PROFILE_LIST_LINKS key.
		ProfileListViewKey profileListViewKeyLinks = new ProfileListViewKey(LPTApp.PROFILE_LIST_LINKS, this);
		List<PageElement> pages = new ArrayList<PageElement>();
		// The second argument is a fixed, untranslated string, unlike the localised label before
		// it.
		pages.add(new PageElement(LPTResources.StringResources.WESHOOT_TUTORIAL, "Tutorial", profileListViewKeyLinks));
		return pages;
	}

	@Override
	public String getTitle() {
		return LPTResources.StringResources.WESHOOT_TUTORIAL;
	}
}
