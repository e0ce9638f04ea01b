/*
 * Draws one tab per ViewPager page inside a horizontal scroller and keeps the tab highlight in
 * step with the pager. setViewPager() registers a page listener and builds the tabs; init()
 * restyles them and rebuilds them if a pager is already set. Each tab is a vertical layout holding
 * a frame (title, then a hidden badge) above a 3 dp indicator bar. select() and setBadge() reach
 * these views by child index, so that layout can't change without them. FIXED mode stretches equal
 * tabs across the width, while SCROLL lets each tab wrap its title.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolix.framework.utils.Resources;

/** Tab strip of a ViewPager. */
public class SlidingTabLayout extends HorizontalScrollView {

    public enum SlidingTabLayoutMode { SCROLL, FIXED }

    /**
     * The scroll view's only child; it holds the tabs in page order.
     */
    private final LinearLayout strip;
    private SlidingTabLayoutMode mode = SlidingTabLayoutMode.FIXED;
    private int background = Color.WHITE, selectedBackground = Color.WHITE, textColor = Color.GRAY,
            selectedTextColor = Resources.ColorResources.MAIN_COLOR, indicatorColor = Resources.ColorResources.MAIN_COLOR,
            dividerColor = Color.LTGRAY;
    private ViewPager pager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Styles the tabs; a null argument keeps the default. */
    public void init(SlidingTabLayoutMode mode, Integer backgroundColor, Integer selectedBackgroundColor, int textColor,
                     Integer selectedTextColor, Integer indicatorColor, Integer dividerColor) {
        if (mode != null) {
            this.mode = mode;
        }
        if (backgroundColor != null) {
            background = backgroundColor;
        }
        if (selectedBackgroundColor != null) {
            selectedBackground = selectedBackgroundColor;
        }
        // textColor is a primitive, so unlike the other arguments it always overwrites the
        // default.
        this.textColor = textColor;
        if (selectedTextColor != null) {
            this.selectedTextColor = selectedTextColor;
        }
        if (indicatorColor != null) {
            this.indicatorColor = indicatorColor;
        }
        if (dividerColor != null) {
            this.dividerColor = dividerColor;
        }
        // Before setViewPager() there are no tabs to rebuild; the new style applies when they are
        // first built.
        if (pager != null) {
            populate();
        }
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // Swipes move the highlight here. A tab click goes through setCurrentItem, which fires
        // this same listener when the page changes.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        populate();
    }

    /** Shows count on the tab at position (hidden when 0). */
    public void setBadge(int position, int count) {
        // Before setViewPager() the strip has no tabs, so any position is ignored.
        if (position >= strip.getChildCount()) {
            return;
        }
        // The path is the tab, then its first child (the frame), then the frame's second child
        // (the badge), as built in populate().
        TextView badge = (TextView) ((ViewGroup) ((ViewGroup) strip.getChildAt(position)).getChildAt(0)).getChildAt(1);
        badge.setText(String.valueOf(count));
        badge.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    private void populate() {
        strip.removeAllViews();
        // The scroller's own colour shows through each tab's 1 px right and bottom margins, which
        // draws the dividers.
        setBackgroundColor(dividerColor);
        // In FIXED mode the strip fills the viewport width, so the weighted tabs share it equally.
        setFillViewport(mode == SlidingTabLayoutMode.FIXED);
        PagerAdapter adapter = pager.getAdapter();
        int pad = dp(12);
        // A pager without an adapter yields no tabs.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int position = i;
            CharSequence label = adapter.getPageTitle(i);
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(LinearLayout.VERTICAL);
            FrameLayout frame = new FrameLayout(getContext());
            TextView tv = new TextView(getContext());
            tv.setText(label);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine();
            // A title of one or two characters, such as "AB", is drawn at 22 sp; longer or null
            // titles are drawn at 14 sp.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, label != null && label.length() <= 2 ? 22 : 14);
            tv.setPadding(pad, 0, pad, 0);
            frame.addView(tv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView badge = new TextView(getContext());
            badge.setTextColor(Color.WHITE);
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            badge.setBackgroundColor(Color.RED);
            badge.setPadding(dp(4), 0, dp(4), 0);
            badge.setVisibility(GONE);
            frame.addView(badge, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            // The frame takes all the height left above the 3 dp indicator bar.
            tab.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            tab.addView(new View(getContext()), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(3)));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            LinearLayout.LayoutParams lp = mode == SlidingTabLayoutMode.FIXED
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, 0, 1, 1);
            strip.addView(tab, lp);
        }
        // Colours the page that is current at build time, since no page change event comes for it.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) strip.getChildAt(i);
            boolean selected = i == position;
            tab.setBackgroundColor(selected ? selectedBackground : background);
            ((TextView) ((ViewGroup) tab.getChildAt(0)).getChildAt(0)).setTextColor(selected ? selectedTextColor : textColor);
            tab.getChildAt(1).setBackgroundColor(selected ? indicatorColor : Color.TRANSPARENT);
            if (selected) {
                // Scrolls so the selected tab sits 48 dp from the left edge, or to 0 when it is
                // closer. A tab at 100 px with density 2 scrolls to 100 - 96 = 4 px.
                smoothScrollTo(Math.max(0, tab.getLeft() - dp(48)), 0);
            }
        }
    }

    private int dp(int v) {
        // The result is truncated: 12 dp at density 1.5 gives 18 px, and 3 dp gives 4 px, not 4.5.
        return (int) (v * getResources().getDisplayMetrics().density);
    }
}
