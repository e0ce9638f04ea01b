/*
 * Describes a picture as either a glyph string with optional text and background colours or a
 * Drawable with an optional background colour. Colours left out stay null, and rounded starts
 * true. The copy constructor gives an independent object whose colours and drawable state can
 * change without affecting the source.
 */
package com.galrolix.framework.configuration;

import android.graphics.drawable.Drawable;

/** How a profile or menu entry is pictured. */
public class PictoConfiguration {

    private String picto;
    private Drawable drawable;
    private Integer pictoTextColor;
    private Integer pictoBackgroundColor;
    private boolean rounded = true;

    public PictoConfiguration(Drawable drawable) {
        this.drawable = drawable;
    }

    public PictoConfiguration(String picto) {
        this.picto = picto;
    }

    public PictoConfiguration(String picto, int textColor) {
        // Delegates with a null background colour.
        this(picto, textColor, null);
    }

    public PictoConfiguration(Drawable drawable, int backgroundColor) {
        this.drawable = drawable;
        this.pictoBackgroundColor = backgroundColor;
    }

    public PictoConfiguration(String picto, Integer textColor, Integer backgroundColor) {
        this.picto = picto;
        this.pictoTextColor = textColor;
        this.pictoBackgroundColor = backgroundColor;
    }

    /** A copy that can be changed without touching the original (the drawable is duplicated too). */
    public PictoConfiguration(PictoConfiguration other) {
        picto = other.picto;
        // getConstantState can be null, in which case the copy shares the source's Drawable object
        // instead of a new one.
        Drawable.ConstantState state = other.drawable == null ? null : other.drawable.getConstantState();
        // mutate() gives the new drawable its own state, so changes on the copy, such as alpha,
        // leave the original alone.
        drawable = state != null ? state.newDrawable().mutate() : other.drawable;
        pictoTextColor = other.pictoTextColor;
        pictoBackgroundColor = other.pictoBackgroundColor;
        rounded = other.rounded;
    }

    public String getPicto() {
        return picto;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    /**
     * Null when no colour was given; the int setter can change it but not reset it to null.
     */
    public Integer getPictoTextColor() {
        return pictoTextColor;
    }

    public void setPictoTextColor(int pictoTextColor) {
        this.pictoTextColor = pictoTextColor;
    }

    public Integer getPictoBackgroundColor() {
        return pictoBackgroundColor;
    }

    public void setPictoBackgroundColor(int pictoBackgroundColor) {
        this.pictoBackgroundColor = pictoBackgroundColor;
    }

    public boolean isRounded() {
        return rounded;
    }

    public void setRounded(boolean rounded) {
        this.rounded = rounded;
    }
}
