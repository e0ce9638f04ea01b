/*
 * An ImageView that paints a placeholder whenever it has no drawable: a background fill plus
 * either a text glyph or a drawable, all taken from a PictoConfiguration. When rounded is set,
 * both the loaded image and the placeholder are clipped to a circle. By default the view drops its
 * image when detached from the window, so the placeholder shows again until a new image is set.
 * setRemoveImageWhenViewDetached(false) keeps the image instead.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galrolix.framework.configuration.PictoConfiguration;

/** Image loaded from the web. */
public class ImagePictoView extends ImageView implements IWebImageControl {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private String picto;
    private Drawable pictoDrawable;
    private Integer pictoBackground;
    private boolean rounded;
    private boolean removeImageWhenDetached = true;

    public ImagePictoView(Context context) {
        this(context, null);
    }

    public ImagePictoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.GRAY);
    }

    public void applyPictoConf(PictoConfiguration conf) {
        if (conf == null) {
            return;
        }
        picto = conf.getPicto();
        pictoDrawable = conf.getDrawable();
        pictoBackground = conf.getPictoBackgroundColor();
        // A configuration without a text colour resets the glyph paint to grey, the same default
        // the constructor sets.
        paint.setColor(conf.getPictoTextColor() != null ? conf.getPictoTextColor() : Color.GRAY);
        rounded = conf.isRounded();
        invalidate();
    }

    public void setPictoTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public boolean isRounded() {
        return rounded;
    }

    public void setRemoveImageWhenViewDetached(boolean remove) {
        removeImageWhenDetached = remove;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (removeImageWhenDetached) {
            setImageDrawable(null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (rounded) {
            clip.reset();
            // Circle of diameter min(w, h), centred in the view: a 200x100 view gets radius 50
            // around (100, 50).
            clip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        if (getDrawable() != null) {
            super.onDraw(canvas);
            return;
        }
        // No image yet, so the view fills with the configured background or a light grey.
        canvas.drawColor(pictoBackground != null ? pictoBackground : 0xFFEEEEEE);
        if (picto != null) {
            // The glyph height is 55% of the shorter side. A glyph is drawn in preference to the
            // drawable when both are set.
            paint.setTextSize(Math.min(w, h) * 0.55f);
            // ascent is negative, so this baseline centres the glyph vertically: h 100, ascent -40
            // and descent 10 give (100 + 40 - 10) / 2 = 65.
            canvas.drawText(picto, w / 2f, (h - paint.ascent() - paint.descent()) / 2f, paint);
        } else if (pictoDrawable != null) {
            // The drawable is stretched over the whole view.
            pictoDrawable.setBounds(0, 0, w, h);
            pictoDrawable.draw(canvas);
        }
    }
}
