package com.galrolix.framework.configuration;

/** A menu row opening a screen. */
public class MenuSection extends MenuElement {

    private String analyticsViewName;

    public MenuSection(String title, boolean header, boolean clickable, PictoConfiguration picto,
                       Class<?> fragmentClass, Object parameter, boolean displayed, boolean withBackStack) {
        this(title, header, clickable, picto, fragmentClass, parameter, displayed);
    }

    public MenuSection(String title, boolean header, boolean clickable, PictoConfiguration picto,
                       Class<?> fragmentClass, Object parameter, boolean displayed) {
        super(title, picto, fragmentClass, parameter);
    }

    /** Name sent to analytics when the section's screen is opened (null = the screen's own name). */
    public String getAnalyticsViewName() {
        return analyticsViewName;
    }

    public void setAnalyticsViewName(String analyticsViewName) {
        this.analyticsViewName = analyticsViewName;
    }
}
