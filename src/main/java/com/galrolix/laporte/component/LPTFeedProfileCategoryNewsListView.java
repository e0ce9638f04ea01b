/*
 * Sets up a profile's category news feed to show posts as articles, with the time in the header,
 * the standard empty text and no margin. Once the parent has loaded the profile, the profile's
 * type becomes the category key for related articles.
 */
package com.galrolix.laporte.component;

import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.component.FeedProfileCategoryNewsListView;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.utils.Resources;

public class LPTFeedProfileCategoryNewsListView extends FeedProfileCategoryNewsListView {

	public LPTFeedProfileCategoryNewsListView(SlidePagerFragment fragment, Long profileId) {
		super(fragment, profileId);
		// Both constructors set the same empty text after the parent constructor runs.
		this.empty_text = Resources.StringResources.FEED_EMPTY;
	}
	
    public LPTFeedProfileCategoryNewsListView(SlidePagerFragment fragment, String profileKey) {
		super(fragment, profileKey);
		this.empty_text = Resources.StringResources.FEED_EMPTY;
	}
	
	@Override
	protected void initFeedInfo(){
		super.initFeedInfo();
		this.feedInfo.setDisplayMode(FeedItemAdapter.FeedPostDisplayMode.ARTICLE);
		this.feedInfo.setTimeType(FeedItemAdapter.FeedDatetimeType.Header);
	}
	
	@Override
	protected void loadProfile() throws Exception {
		super.loadProfile();
		// When no profile was loaded, the related-articles key stays unset.
		if(this.profile != null){
			this.feedInfo.setRelatedArticlesCategoryProfileTypeKey(this.profile.getType());
		}
	}

	@Override
	protected int getMarginToApply() {
		return 0;
	}
}
