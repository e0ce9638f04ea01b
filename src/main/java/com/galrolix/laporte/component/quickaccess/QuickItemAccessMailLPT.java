/*
 * Mail quick-access tile whose only change from its parent is the CONTACT title. All other
 * behaviour comes from the inherited mail tile.
 */
package com.galrolix.laporte.component.quickaccess;

import android.content.Context;
import android.util.AttributeSet;

import com.galrolix.framework.component.quickaccess.QuickItemAccessMail;
import com.galrolix.framework.utils.Resources;

public class QuickItemAccessMailLPT extends QuickItemAccessMail {

     public QuickItemAccessMailLPT(Context context) {
        // Defaults to a non-rounded tile with null attributes.
        this(context,false);
    }

    public QuickItemAccessMailLPT(Context context,boolean rounded) {
        this(context, null, rounded);
    }

    public QuickItemAccessMailLPT(Context context, AttributeSet attrs, boolean rounded) {
        super(context, attrs, rounded);
    }

	@Override
	protected String getTitle() {
		return Resources.StringResources.CONTACT;
	}
	
}
