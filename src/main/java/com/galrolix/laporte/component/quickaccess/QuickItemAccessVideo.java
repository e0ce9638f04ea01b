/*
 * Quick-access tile with the play icon that opens the profile's blog value as a video. It is shown
 * only when that value is non-empty, and it sends no analytics event.
 */
package com.galrolix.laporte.component.quickaccess;

import android.content.Context;
import android.util.AttributeSet;

import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.quickaccess.QuickItemAccessIcon;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.StringTools;
import com.galrolix.framework.utils.Util;

public class QuickItemAccessVideo extends QuickItemAccessIcon {
	
	public QuickItemAccessVideo(Context context) {
		// Defaults to a non-rounded tile with null attributes.
		this(context, false);
	}

    public QuickItemAccessVideo(Context context, boolean isRounded) {
		this(context, null, isRounded);
	}

    public QuickItemAccessVideo(Context context, AttributeSet attrs, boolean rounded) {
		super(context, attrs, rounded);
	}

	@Override
	protected String getIcon() {
		return PictoCollection.PLAY;
	}

	@Override
	protected boolean isVisible() {
		// The blog value is the video source, so the tile stays hidden without a profile or with
		// an empty blog value.
		return profile != null && !StringTools.stringIsEmpty(profile.getBlog());
	}

	@Override
	protected GoogleAnalyticsModel.Event getGAIEvent() {
		return null;
	}

	@Override
	protected void onClickAction() {
		// Runs only behind the visibility check, so the value passed here is a non-empty string.
		Util.openVideo(profile.getBlog(), getContext());
	}

	@Override
	protected String getTitle() {
		return Resources.StringResources.VIDEO;
	}

}
