/*
 * Quick-access tile with the event icon and the events title, shown whether or not a profile is
 * set, with no analytics event. A click opens the event list of the current profile in
 * EVENT_MODE_ALL, titled with that profile's display name.
 */
package com.galrolix.laporte.component.quickaccess;

import android.content.Context;
import android.util.AttributeSet;

import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.quickaccess.QuickItemAccessIcon;
import com.galrolix.framework.controller.GetEventListTask;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.utils.Util;
import com.galrolix.laporte.fragment.ProfileListEventWithParentFragment;
import com.galrolix.laporte.utils.LPTResources;

public class QuickAccessEventLPT extends QuickItemAccessIcon {

    public QuickAccessEventLPT(Context context, boolean isItemSquare) {
        // Passes null attributes through to the base constructor.
        this(context, null, isItemSquare);
    }

    public QuickAccessEventLPT(Context context) {
        // Defaults to a non-square tile.
        this(context, false);
    }

    public QuickAccessEventLPT(Context context, AttributeSet attrs, boolean isItemSquare) {
		super(context, attrs, isItemSquare);
	}

	@Override
	protected String getIcon() {
		return PictoCollection.EVENT;
	}

	@Override
	protected boolean isVisible() {
		return true;
	}

	@Override
	protected String getTitle() {
		return LPTResources.StringResources.EVENTS;
	}

	@Override
	protected GoogleAnalyticsModel.Event getGAIEvent() {
		return null;
	}

	@Override
	protected void onClickAction() {
		// Reads the inherited profile, so a profile has to be set before the tile is clicked.
		final String titleNavigation = profile.getDisplayName();
		final ProfileListEventWithParentFragment fragment = ProfileListEventWithParentFragment.createFragment(profile.getProfileId(),
				GetEventListTask.EventMode.EVENT_MODE_ALL);
		fragment.setTitle(titleNavigation);
		Util.getCurrentBaseActivity().showFragment(fragment, true, true);
	}
}
