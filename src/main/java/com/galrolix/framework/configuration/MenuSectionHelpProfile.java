package com.galrolix.framework.configuration;

/** A row opening the profile whose id is its parameter. */
public class MenuSectionHelpProfile extends MenuElement {

    public MenuSectionHelpProfile(String title, PictoConfiguration picto, Long profileId) {
        super(title, picto, null, profileId);
    }
}
