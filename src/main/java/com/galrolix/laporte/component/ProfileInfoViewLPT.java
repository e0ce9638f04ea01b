/*
 * A profile info view with separators turned off: addSeparator is overridden to do nothing, and
 * everything else comes from the parent.
 */
package com.galrolix.laporte.component;

import android.support.v4.app.FragmentActivity;

import com.galrolix.framework.component.ProfileInfoView;
import com.galrolix.framework.model.ImageModel;

public class ProfileInfoViewLPT extends ProfileInfoView {

	public ProfileInfoViewLPT(FragmentActivity context, ImageModel imageModel) {
		super(context, imageModel);
	}

	@Override
	public void addSeparator() {
		// no separator in this view
	}
}
