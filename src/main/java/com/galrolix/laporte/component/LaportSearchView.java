/*
 * Adjusts the inner layout of the platform search view once the parent constructor has built it.
 * Each inner view is found by resolving a framework id name at run time. The edit frame loses its
 * top and bottom margins, the plate gets a transparent background and vertical centring, and the
 * text field fills the plate's height.
 */
package com.galrolix.laporte.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galrolix.framework.component.GalrolixSearchView;

public class LaportSearchView extends GalrolixSearchView {
	public LaportSearchView(Context context)  {
        this(context, null);
    }

    public LaportSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        LinearLayout searchEditFrame = findViewById(getContext().getResources().getIdentifier("android:id/search_edit_frame", null, null));
        // This cast holds only while the edit frame's parent is a LinearLayout.
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) searchEditFrame.getLayoutParams();
        p.bottomMargin = 0;
        p.topMargin = 0;
        searchEditFrame.setLayoutParams(p);
        
        LinearLayout searchPlateView = findViewById( getContext().getResources().getIdentifier("android:id/search_plate", null, null));
        // A transparent colour removes the plate background.
        searchPlateView.setBackgroundColor(Color.TRANSPARENT);
        searchPlateView.setGravity(Gravity.CENTER_VERTICAL);
        
        EditText autocomplete = findViewById(getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
        ViewGroup.LayoutParams params = autocomplete.getLayoutParams();
        // With MATCH_PARENT the field is as tall as its container, so vertical gravity puts the
        // text in the middle of the plate.
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        autocomplete.setGravity(Gravity.CENTER_VERTICAL);
        autocomplete.setLayoutParams(params);
    }

}
