/*
 * A TextView that applies the app's configured regular font while keeping the style the view
 * already has, such as bold. The typeface is cached in static fields shared by all instances and
 * is reloaded only when the configured path changes.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galrolix.framework.main.GalrolixApp;

/** TextView in the configured regular font (Configuration.getFontRegular(), an assets path). */
public class GalrolixTextView extends TextView {

    /**
     * The path of the cached font. Together with font it forms a one-entry cache shared by all
     * instances.
     */
    private static String fontPath;
    private static Typeface font;

    public GalrolixTextView(Context context) {
        this(context, null);
    }

    public GalrolixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface t = regularFont(context);
        if (t != null) {
            // Keeps the style already on the view, or normal when it has no typeface.
            setTypeface(t, getTypeface() != null ? getTypeface().getStyle() : Typeface.NORMAL);
        }
    }

    /** The configured font, loaded once; null when none is configured or the asset is missing. */
    private static Typeface regularFont(Context context) {
        // Without an app instance there is no path, and therefore no font.
        String path = GalrolixApp.getInstance() == null ? null : GalrolixApp.getInstance().getConfiguration().getFontRegular();
        // An unchanged path reuses the cached font, including a null left by a failed load.
        if (path != null && !path.equals(fontPath)) {
            fontPath = path;
            try {
                font = Typeface.createFromAsset(context.getAssets(), path);
            } catch (RuntimeException e) {
                // The path is still recorded, so a missing asset is not tried again until the
                // configured path changes.
                font = null;
            }
        }
        return path == null ? null : font;
    }
}
