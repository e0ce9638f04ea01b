/*
 * Shows one swipe page of suggested profiles drawn as full cells, and switches the navigation bar
 * to standard mode when the view is created.
 */
package com.galrolix.laporte.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.adapter.cell.ProfileFullCell;
import com.galrolix.framework.component.ProfileListSuggestedView;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.laporte.utils.LPTResources;

import java.util.ArrayList;
import java.util.List;

public class ProfileListSuggestedLPT extends SlidePagerFragment {

  /**
   * Analytics name reported for the single page, although its label is the highlighted-events
   * text.
   */
  protected static final String ANALYTICS_SUGGESTED_PAGE = "Suggested pages";

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View ret = super.onCreateView(inflater, container, savedInstanceState);
    // Applied after the parent builds the view, so it overrides any configuration the parent set
    // there.
    getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.STANDARD.toString());
    return ret;
  }

  @Override
  protected List<PageElement> getPageElements() {
  	  
	  List<PageElement> listPages = new ArrayList<PageElement>();
		
	  // Only one page is built, and it shows the no-suggested-page text when empty.
	  ProfileListSuggestedView profileListHighlighted = new ProfileListSuggestedView(this);
	  profileListHighlighted.setWorkOnGuest(false);
	  profileListHighlighted.setProfileBaseCell(ProfileFullCell.class);
	  profileListHighlighted.setEmptyText(LPTResources.StringResources.NO_SUGGESTED_PAGE);
	  listPages.add(new PageElement(LPTResources.StringResources.HIGHLIGHTED_EVENTS, ANALYTICS_SUGGESTED_PAGE, profileListHighlighted));
	  
	  return listPages;
  }

  @Override
  public String getTitle() {
	  return LPTResources.StringResources.SUGGESTED_PAGES;
  }
}
