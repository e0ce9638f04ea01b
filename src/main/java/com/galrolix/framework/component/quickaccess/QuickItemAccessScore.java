/*
 * Base for tiles that show a number on top: each subclass gives it as text in getScore, which
 * topText returns unchanged.
 */
package com.galrolix.framework.component.quickaccess;

import android.content.Context;
import android.util.AttributeSet;

/** Tile showing a number instead of a glyph. */
public abstract class QuickItemAccessScore extends QuickItemAccess {

    public QuickItemAccessScore(Context context, AttributeSet attrs, boolean square) {
        super(context, attrs, square);
    }

    protected abstract String getScore();

    @Override
    String topText() {
        return getScore();
    }
}
