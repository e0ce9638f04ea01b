/*
 * Shows a two-page slide pager: a video feed list first, then a profile list keyed by
 * LPTApp.PROFILE_LIST_CATEGORIES_TV, labelled with the VIDEOS and CATEGORIES_VIDEOS strings.
 * onCreateView lets the superclass build the pager and then sets the standard navigation mode. The
 * title comes from LPTResources and reloading is turned off.
 */
package com.galrolix.laporte.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.component.FeedListView;
import com.galrolix.framework.component.ProfileListViewKey;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.fragment.FeedFragmentBase;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.laporte.main.LPTApp;
import com.galrolix.laporte.utils.LPTResources;

import java.util.ArrayList;
import java.util.List;

public class VideoFragmentLPT extends SlidePagerFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // build the view
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // navigation configuration
        getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.STANDARD);

        return rootView;
    }

    @Override
    protected List<PageElement> getPageElements() {
        // Creates new page views on every call rather than reusing earlier ones.
        List<PageElement> pages = new ArrayList<>();

        // Passes this fragment as owner plus positional flags and nulls whose meaning is fixed by
        // the FeedListView constructor, so check that signature before changing any argument.
        FeedListView feedListView = new FeedListView(this, "v2-feed", false, null, false, null, null, false, null, null, null, null, FeedItemAdapter.FeedDatetimeType.Header, false, null, FeedFragmentBase.Type.FEEDS, null, true);
        pages.add(new PageElement(LPTResources.StringResources.VIDEOS, "Videos - Videos", feedListView));

        ProfileListViewKey profileListViewKeyCategoriesVideos = new ProfileListViewKey(LPTApp.PROFILE_LIST_CATEGORIES_TV, this);
        pages.add(new PageElement(LPTResources.StringResources.CATEGORIES_VIDEOS, "Videos - Categories", profileListViewKeyCategoriesVideos));

        return pages;
    }

    @Override
    public String getTitle() {
        return LPTResources.StringResources.LAPORTE_TV;
    }

    @Override
    public boolean canBeReload() {
        return false;
    }
}
