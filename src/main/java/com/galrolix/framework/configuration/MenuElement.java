package com.galrolix.framework.configuration;

/** A row of the menu: title, picto, and the screen it opens (fragment class + its parameter), if any. */
public abstract class MenuElement {

    private final String title;
    private final PictoConfiguration pictoConfiguration;
    private final Class<?> fragmentClass;
    private final Object parameter;

    protected MenuElement(String title, PictoConfiguration pictoConfiguration, Class<?> fragmentClass, Object parameter) {
        this.title = title;
        this.pictoConfiguration = pictoConfiguration;
        this.fragmentClass = fragmentClass;
        this.parameter = parameter;
    }

    public String getTitle() {
        return title;
    }

    public PictoConfiguration getPictoConfiguration() {
        return pictoConfiguration;
    }

    public Class<?> getFragmentClass() {
        return fragmentClass;
    }

    /** The fragment's parameter (a Bundle from createParameter), or a Long profile id for MenuSectionHelpProfile. */
    public Object getParameter() {
        return parameter;
    }
}
