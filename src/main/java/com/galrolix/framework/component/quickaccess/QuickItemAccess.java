/*
 * Base class for a tile that shows a glyph above a short title, with its content, visibility and
 * click action coming from subclass hooks. A parent calls bind() with a profile; the tile stores
 * it, asks isVisible(), and only if visible fills the glyph from topText() and the title from
 * getTitle(). A click first sends the analytics event from getGAIEvent(), when there is one and
 * the context is an Activity, and then runs onClickAction(). The colours are state lists keyed on
 * the pressed state, so the tile reacts to touch without further code.
 */
package com.galrolix.framework.component.quickaccess;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.vo.Profile;

import java.util.Locale;

/** A quick access tile. */
public abstract class QuickItemAccess extends LinearLayout {

    /**
     * Set by bind() before any hook runs, so the hooks read the current profile; null until the
     * first bind.
     */
    protected Profile profile;
    final PictoView top;
    private final GalrolixTextView title;
    private final boolean rounded;
    private boolean upperCase = true;

    public QuickItemAccess(Context context, AttributeSet attrs, boolean rounded) {
        super(context, attrs);
        this.rounded = rounded;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        top = new PictoView(context);
        top.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title = new GalrolixTextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        title.setGravity(Gravity.CENTER);
        title.setMaxLines(1);
        addView(top);
        addView(title);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsModel.Event e = getGAIEvent();
                if (e != null && getContext() instanceof Activity) {
                    GalrolixApp.getInstance().sendEvent((Activity) getContext(), e.getCategory(), e.getAction(), e.getLabel(), null);
                }
                onClickAction();
            }
        });
    }

    /** Background colours, normal then pressed. */
    public void setBackgroundColors(int normal, int pressed) {
        StateListDrawable s = new StateListDrawable();
        s.addState(new int[]{android.R.attr.state_pressed}, fill(pressed));
        // The empty state set matches any state, so it must come after the pressed entry or it
        // would always win.
        s.addState(new int[0], fill(normal));
        setBackground(s);
    }

    /** Glyph and title colours, normal then pressed. */
    public void setContentColors(int normal, int pressed) {
        // Same order as the background: pressed first, with the empty set as the fallback.
        ColorStateList c = new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressed, normal});
        top.setTextColor(c);
        title.setTextColor(c);
        // The glyph and title copy the tile's pressed state, so their colour lists change when the
        // tile itself is touched.
        top.setDuplicateParentStateEnabled(true);
        title.setDuplicateParentStateEnabled(true);
    }

    public void setHasUpperCaseTitle(boolean upperCase) {
        this.upperCase = upperCase;
    }

    void bind(Profile profile) {
        this.profile = profile;
        boolean visible = isVisible();
        // A hidden tile is GONE rather than invisible, so it takes no space and the other weighted
        // tiles share its width.
        setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            return;
        }
        top.setChar(topText());
        String t = getTitle();
        // Upper casing uses the device's default locale; a null title is passed on unchanged.
        title.setText(t != null && upperCase ? t.toUpperCase(Locale.getDefault()) : t);
    }

    private GradientDrawable fill(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        if (rounded) {
            // An 8 dp radius, for example 16 px at density 2.
            d.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        }
        return d;
    }

    /** The glyph or number shown above the title. */
    abstract String topText();

    protected abstract String getTitle();

    protected abstract boolean isVisible();

    protected abstract GoogleAnalyticsModel.Event getGAIEvent();

    protected abstract void onClickAction();
}
