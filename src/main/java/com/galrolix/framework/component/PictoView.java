/*
 * A centred TextView whose text is a single glyph, with font padding removed so the glyph sits in
 * the middle of its bounds. applyPictoConf maps a PictoConfiguration onto it: the glyph becomes
 * the text, the text colour is applied, and the background becomes either a filled shape or the
 * configuration's drawable.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.galrolix.framework.configuration.PictoConfiguration;

/** Draws one {@link PictoCollection} glyph as text, coloured by a {@link PictoConfiguration}. */
public class PictoView extends TextView {

    public PictoView(Context context) {
        this(context, null);
    }

    public PictoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
    }

    /** Shows the glyph; null clears it. */
    public void setChar(String glyph) {
        setText(glyph);
    }

    public void applyPictoConf(PictoConfiguration conf) {
        if (conf == null) {
            return;
        }
        // A drawable-only configuration leaves the current text alone. With neither a glyph nor a
        // drawable, the text is cleared.
        if (conf.getPicto() != null || conf.getDrawable() == null) {
            setChar(conf.getPicto());
        }
        if (conf.getPictoTextColor() != null) {
            setTextColor(conf.getPictoTextColor());
        }
        // A background colour takes precedence over the drawable. With neither, the existing
        // background is kept.
        if (conf.getPictoBackgroundColor() != null) {
            setBackground(shape(conf.getPictoBackgroundColor(), conf.isRounded()));
        } else if (conf.getPicto() == null && conf.getDrawable() != null) {
            setBackground(conf.getDrawable());
        }
    }

    /** A plain or round fill of the given colour. */
    private static GradientDrawable shape(int color, boolean round) {
        GradientDrawable d = new GradientDrawable();
        // Oval when rounded, so a square view gets a filled circle.
        d.setShape(round ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        d.setColor(color);
        return d;
    }
}
