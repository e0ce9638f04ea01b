/*
 * Shows the profile's public subscriber count as the tile's number and, when clicked, opens the
 * list of profiles subscribed to it through the hosting BaseActivity's showFragment. The inherited
 * profile field feeds every method except the constructor and getGAIEvent.
 */
package com.galrolix.framework.component.quickaccess;

import android.content.Context;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.fragment.ProfileListFragment;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.utils.Resources;

/** Tile showing the follower count; a click opens the followers list. */
public class QuickItemAccessFollower extends QuickItemAccessScore {

    public QuickItemAccessFollower(Context context) {
        super(context, null, false);
    }

    @Override
    protected String getScore() {
        return String.valueOf(profile.getPublicSubscribersCount());
    }

    @Override
    protected String getTitle() {
        // Plural only above one: 0 and 1 give FOLLOWER, 2 gives FOLLOWERS.
        return profile.getPublicSubscribersCount() > 1 ? Resources.StringResources.FOLLOWERS : Resources.StringResources.FOLLOWER;
    }

    @Override
    protected boolean isVisible() {
        return profile != null && profile.getPublicSubscribersCount() != null;
    }

    @Override
    protected GoogleAnalyticsModel.Event getGAIEvent() {
        return null;
    }

    @Override
    protected void onClickAction() {
        // With no followers a click does nothing, so no empty list opens.
        if (profile.getPublicSubscribersCount() == 0) {
            return;
        }
        ProfileListFragment f = new ProfileListFragment();
        f.setParameter(ProfileListFragment.createParameter(null, profile.getProfileId(), false, SubscriptionStatus.YES, "subscribed"));
        // Reuses the tile's title so the list's heading has the same singular or plural word.
        f.setTitle(getTitle());
        ((BaseActivity) getContext()).showFragment(f, true, true);
    }
}
