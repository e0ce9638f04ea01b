package com.galrolix.framework.configuration;

/** The "share the app" row: tapping it shares the application instead of opening a screen. */
public class MenuSectionRecommend extends MenuSection {

    public MenuSectionRecommend(String title, boolean header, boolean clickable, PictoConfiguration picto,
                                Class<?> fragmentClass, Object parameter, boolean displayed) {
        super(title, header, clickable, picto, fragmentClass, parameter, displayed);
    }
}
