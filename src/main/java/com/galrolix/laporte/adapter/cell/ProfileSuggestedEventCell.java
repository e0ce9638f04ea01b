/*
 * Shows a suggested event row on top of ProfileProgrammationEventCellLPT. The location icon is
 * hidden, and the third text is replaced by a sponsored label on a coloured background when the
 * profile's suggestion is ADVERTISED.
 */
package com.galrolix.laporte.adapter.cell;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.service.ro.ProfileInfoRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.laporte.R;
import com.galrolix.laporte.adapter.ProfileProgrammationEventCellLPT;

public class ProfileSuggestedEventCell extends ProfileProgrammationEventCellLPT {

	public ProfileSuggestedEventCell(BaseActivity activity, LayoutInflater inflater,
			ViewGroup parent, ImageModel imageModel, Bundle parameters) {
		super(activity, inflater, parent, imageModel, parameters);
	}
	
	public ProfileSuggestedEventCell(BaseActivity activity, LayoutInflater inflater,
			ViewGroup parent, ImageModel imageModel, Bundle parameters, boolean enableLocation) {
		super(activity, inflater, parent, imageModel, parameters, enableLocation);
	}

	@Override
	public void bind(ProfileSummary profile) {
		
		super.bind(profile);
		// Runs after super.bind, so the icon stays hidden whatever visibility the parent bind set.
		locationIcon.setVisibility(View.GONE);
	}
	
	@Override
	protected String generateThirdText(ProfileSummary profile) {
		
		String txt;
		
		//SUGGESTION
		if (profile.getSuggestion() == ProfileInfoRO.SuggestionEnumRO.ADVERTISED) {
			// An advertised suggestion gets the highlight background and the sponsored string in
			// place of the parent's text.
			tvLocation.setBackgroundResource(R.color.profile_cell_user_second_background_color);
			txt = Resources.StringResources.PAGE_SPONSORED;
			
		} else {
			
			// The transparent background removes any highlight left by the advertised branch on
			// this view. Every other suggestion value uses the parent's text.
			tvLocation.setBackgroundColor(Color.TRANSPARENT);
			txt = super.generateThirdText(profile);
		}

		return txt;
	}
}
