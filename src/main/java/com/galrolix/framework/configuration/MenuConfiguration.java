package com.galrolix.framework.configuration;

import android.view.View;

/** Menu banner header class (built with the activity as Context) and whether the menu offers sharing the app (system chooser). */
public class MenuConfiguration {

    private Class<? extends View> bannerHeaderClass;
    private boolean externalShare;

    public Class<? extends View> getBannerHeaderClass() {
        return bannerHeaderClass;
    }

    public void setBannerHeaderClass(Class<? extends View> bannerHeaderClass) {
        this.bannerHeaderClass = bannerHeaderClass;
    }

    public boolean isExternalShare() {
        return externalShare;
    }

    public void setExternalShare(boolean externalShare) {
        this.externalShare = externalShare;
    }
}
