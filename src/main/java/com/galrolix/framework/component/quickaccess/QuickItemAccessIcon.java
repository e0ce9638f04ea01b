/*
 * Base for tiles that show a glyph on top: each subclass names its glyph in getIcon, which topText
 * returns unchanged.
 */
package com.galrolix.framework.component.quickaccess;

import android.content.Context;
import android.util.AttributeSet;

/** Tile showing a {@link com.galrolix.framework.component.PictoCollection} glyph. */
public abstract class QuickItemAccessIcon extends QuickItemAccess {

    public QuickItemAccessIcon(Context context, AttributeSet attrs, boolean rounded) {
        super(context, attrs, rounded);
    }

    protected abstract String getIcon();

    @Override
    String topText() {
        return getIcon();
    }
}
