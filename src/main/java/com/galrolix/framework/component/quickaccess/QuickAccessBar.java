package com.galrolix.framework.component.quickaccess;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

import com.galrolix.framework.model.vo.Profile;

/** A row of quick access tiles of equal width, in the order they are added. */
public class QuickAccessBar extends LinearLayout {

    private int height;

    public QuickAccessBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /** Fixed height in pixels. */
    public void setHeight(int height) {
        this.height = height;
        requestLayout();
    }

    /** Thin lines between the tiles. */
    public void setBorder(boolean border) {
        GradientDrawable line = new GradientDrawable();
        line.setColor(Color.LTGRAY);
        line.setSize(1, 1);
        setDividerDrawable(line);
        setShowDividers(border ? SHOW_DIVIDER_MIDDLE | SHOW_DIVIDER_BEGINNING | SHOW_DIVIDER_END : SHOW_DIVIDER_NONE);
    }

    public void addQuickItemAccess(QuickItemAccess item) {
        addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /** Gives the profile to every tile, which then shows or hides itself. */
    public void bind(Profile profile) {
        for (int i = 0; i < getChildCount(); i++) {
            ((QuickItemAccess) getChildAt(i)).bind(profile);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) : heightMeasureSpec);
    }
}
