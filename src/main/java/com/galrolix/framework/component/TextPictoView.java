package com.galrolix.framework.component;

import android.content.Context;
import android.util.AttributeSet;

/** Text in the app font that may hold {@link PictoCollection} glyphs next to words. */
public class TextPictoView extends GalrolixTextView {

    public TextPictoView(Context context) {
        this(context, null);
    }

    public TextPictoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
