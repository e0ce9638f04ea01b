/*
 * Score tile that shows a profile's public subscriber count and opens the subscriber list on
 * click. getScore and getTitle each refresh a cached count, and the click handler reads that
 * cached count.
 */
package com.galrolix.laporte.component.quickaccess;

import android.content.Context;
import android.util.AttributeSet;

import com.galrolix.framework.component.quickaccess.QuickItemAccessScore;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.galrolix.laporte.fragment.ProfileListSubscribeFragmentLPT;

public class QuickItemAccessFollowerLPT extends QuickItemAccessScore {
    /**
     * Cached copy of the subscriber count. It stays 0 until getScore or getTitle runs, so clicks
     * do nothing before then.
     */
    private int followersCount = 0;

    public QuickItemAccessFollowerLPT(Context context, AttributeSet attrs, boolean isSquare) {
		super(context, attrs, isSquare);
	}

    public QuickItemAccessFollowerLPT(Context context) {
        this(context, false);
    }

    public QuickItemAccessFollowerLPT(Context context, boolean isSquare) {
        this(context, null, isSquare);
    }

	@Override
	protected String getScore() {
		// Unboxes the Integer count; isVisible requires it to be non-null.
		followersCount = getFollowersCount();
		return Integer.toString(followersCount);
	}

	@Override
	protected boolean isVisible() {
		return profile != null && getFollowersCount() != null;
	}

	@Override
	protected GoogleAnalyticsModel.Event getGAIEvent() {
		return null;
	}

	@Override
	protected String getTitle() {
		followersCount = getFollowersCount();
		// Only counts above 1 take the plural: 0 or 1 gives FOLLOWER, 2 gives FOLLOWERS.
		return followersCount > 1 ? Resources.StringResources.FOLLOWERS : Resources.StringResources.FOLLOWER;
	}

	@Override
	protected void onClickAction() {
		// With no followers the click does nothing.
		if(followersCount > 0){
			String titleNavigation;
			// Treats the profile as the user's own only when the user is logged in, not as a
			// guest, and the ids match.
			if(!LoginModel.getInstance().isGuest() && profile.getProfileId().equals(Long.valueOf(LoginModel.getInstance().getProfileId()))){
				titleNavigation = getTitleNavigationForMyProfile();
			}else{
				// getTitle also refreshes the cached count.
				titleNavigation = getTitle();
			}
			final ProfileListSubscribeFragmentLPT fragment = ProfileListSubscribeFragmentLPT.createFragment(null, profile.getProfileId(),
					false, SubscriptionStatus.YES, "subscribed", null, true, false, NavigationConfiguration.TypeNavigationConfiguration.NONE.toString(), titleNavigation);
			Util.getCurrentBaseActivity().showFragment(fragment, true, true);
		}
	}

	/**
	 * Protected, so a subclass can return a different title for the user's own follower list.
	 */
	protected String getTitleNavigationForMyProfile(){
		return Resources.StringResources.MY_FOLLOWERS;
	}

	private Integer getFollowersCount(){
		return profile.getPublicSubscribersCount();
	}
}
