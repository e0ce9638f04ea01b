/*
 * Quick-access tile with the compass icon that opens a place search keyed on the shop category. It
 * is shown only when a profile is set, and it sends no analytics event.
 */
package com.galrolix.laporte.component.quickaccess;

import android.content.Context;
import android.util.AttributeSet;

import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.quickaccess.QuickItemAccessIcon;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.utils.Util;
import com.galrolix.laporte.fragment.ProfileListPlaceSearchParentKeyFragment;
import com.galrolix.laporte.main.LPTApp;
import com.galrolix.laporte.utils.LPTResources;

public class QuickItemAccessFindAShop extends QuickItemAccessIcon {

    public QuickItemAccessFindAShop(Context context) {
        // Defaults to a non-rounded tile with null attributes.
        this(context, false);
    }

    public QuickItemAccessFindAShop(Context context, boolean isRounded) {
        this(context, null, isRounded);
    }

    public QuickItemAccessFindAShop(Context context, AttributeSet attrs, boolean isRounded) {
		super(context, attrs, isRounded);
	}

	@Override
	protected String getIcon() {
		return PictoCollection.COMPASS;
	}

	@Override
	protected String getTitle() {
		return LPTResources.StringResources.FIND_A_SHOP;
	}

	@Override
	protected boolean isVisible() {
		// The click action does not read the profile, but the tile stays hidden until one is set.
		return profile != null;
	}

	@Override
	protected void onClickAction() {
		// The search is keyed by PROFILE_KEY_CATEGORY_SHOP rather than by the current profile.
		ProfileListPlaceSearchParentKeyFragment fragment = ProfileListPlaceSearchParentKeyFragment.createFragment(LPTApp.PROFILE_KEY_CATEGORY_SHOP);
		Util.getCurrentBaseActivity().showFragment(fragment, true, true);
	}

	@Override
	protected GoogleAnalyticsModel.Event getGAIEvent() {
		return null;
	}

}
