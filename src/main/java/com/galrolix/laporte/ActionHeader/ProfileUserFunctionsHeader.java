/*
 * Provides the user-profile functions header by reusing ProfileFunctionsHeader as it is, changing
 * only the layout resource returned by getLayoutId.
 */
package com.galrolix.laporte.ActionHeader;

import android.content.Context;
import android.util.AttributeSet;

import com.galrolix.framework.ActionHeader.ProfileFunctionsHeader;
import com.galrolix.laporte.R;

public class ProfileUserFunctionsHeader extends ProfileFunctionsHeader {

	public ProfileUserFunctionsHeader(Context context) {
		this(context, null);
	}
	
	public ProfileUserFunctionsHeader(Context context, AttributeSet attr) {
		super(context, attr);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.profile_functions_header_user_lpt;
	}

}
