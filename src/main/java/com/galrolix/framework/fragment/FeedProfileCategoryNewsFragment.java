package com.galrolix.framework.fragment;

import com.galrolix.framework.component.FeedProfileCategoryNewsListView;

/** The news of a category profile, given by id (Long parameter) or key (String parameter). */
public class FeedProfileCategoryNewsFragment extends SlidePagerFragment {

    protected Long profileId;
    protected String profileKey;
    protected FeedProfileCategoryNewsListView feedProfileCategoryNewsListView;

    @Override
    public void init() {
        Object p = getParameter();
        if (p instanceof Long) {
            profileId = (Long) p;
        } else if (p instanceof String) {
            profileKey = (String) p;
        }
        super.init();
    }
}
