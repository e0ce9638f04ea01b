/*
 * Quick-access tile with the share icon that shares the current profile through an asynchronous
 * share task. It is shown only when a profile is set and sends no analytics event.
 */
package com.galrolix.laporte.component.quickaccess;

import android.content.Context;
import android.util.AttributeSet;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.quickaccess.QuickItemAccessIcon;
import com.galrolix.framework.controller.ShareTask;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.utils.Resources;

public class QuickItemAccessShare  extends QuickItemAccessIcon {
    
    public QuickItemAccessShare(Context context) {
        // Defaults to a non-rounded tile with null attributes.
        this(context, false);
    }

    public QuickItemAccessShare(Context context, boolean isRounded) {
        this(context, null, isRounded);
    }

    public QuickItemAccessShare(Context context, AttributeSet attrs, boolean rounded) {
		super(context, attrs, rounded);
	}

	@Override
	protected String getIcon() {
		return PictoCollection.SHARE;
	}

	@Override
	protected boolean isVisible() {
		return profile != null;
	}

	@Override
	protected GoogleAnalyticsModel.Event getGAIEvent() {
		return null;
	}

	@Override
	protected void onClickAction() {
		// The cast requires the view's context to be a BaseActivity; the task runs with a null
		// listener, so its result is not handled here.
		new ShareTask((BaseActivity)getContext(), profile, null,false).executeAsync(null);
	}

	@Override
	protected String getTitle() {
		return Resources.StringResources.SHARE;
	}

}
