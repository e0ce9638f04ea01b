package com.galrolix.framework.component;

import android.content.Context;
import android.util.AttributeSet;

/** Banners above the home feed: the BANNERS_HOME profile list, at the configured ratio. */
public class HeaderHomeView extends SlideHeaderView {

    public HeaderHomeView(Context context) {
        this(context, null);
    }

    public HeaderHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    String getBannerKey() {
        return conf().getBannerHomeConfiguration();
    }
}
