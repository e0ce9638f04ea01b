/*
 * Cover header for skill profiles that keeps all inherited binding, image, follower and follow
 * behaviour and replaces only the About button handler.
 */
package com.galrolix.laporte.ActionHeader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galrolix.framework.model.vo.Profile;
import com.galrolix.laporte.fragment.AboutSkillFragment;

public class SkillHeaderCoverLPT extends ProfileHeaderCoverLPT {
	
	public SkillHeaderCoverLPT(Context context) {
		super(context);
	}
	
	public SkillHeaderCoverLPT(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void bindAboutBt ( final Profile profile ) {
		llBtAbout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				AboutSkillFragment asf = new AboutSkillFragment();
				asf.setCurrentProfileId(profile.getProfileId());
				fragment.getBaseActivity().showFragment(asf, true, true);
			}
		});	
	}

}
