/*
 * Gives the category news fragment a single page holding the LPT news list view, and once bound,
 * titles the navigation bar with that list's profile name.
 */
package com.galrolix.laporte.fragment;

import com.galrolix.framework.fragment.FeedProfileCategoryNewsFragment;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.laporte.component.LPTFeedProfileCategoryNewsListView;

import java.util.ArrayList;
import java.util.List;

public class FeedProfileCategoryNewsFragmentLPT extends FeedProfileCategoryNewsFragment {

    @Override
    protected List<SlidePagerFragment.PageElement> getPageElements() {

        // Prefers the numeric profileId; when it is null, the list is built from profileKey
        // instead.
        if(profileId != null) {
            feedProfileCategoryNewsListView = new LPTFeedProfileCategoryNewsListView(this,profileId);
        }else {
            feedProfileCategoryNewsListView = new LPTFeedProfileCategoryNewsListView(this,profileKey);
        }
        List<SlidePagerFragment.PageElement> pages = new ArrayList<SlidePagerFragment.PageElement>();
        pages.add(new SlidePagerFragment.PageElement(null,null, feedProfileCategoryNewsListView));
        return pages;
    }

    @Override
    public void bind() {
        super.bind();
        // The title is set only when the list exists and has loaded a profile; otherwise the bar
        // keeps its current title.
        if(feedProfileCategoryNewsListView != null && feedProfileCategoryNewsListView.profile != null) {
            getBaseActivity().setNavigationBarTitle(feedProfileCategoryNewsListView.profile.getDisplayName());
        }
    }
}
