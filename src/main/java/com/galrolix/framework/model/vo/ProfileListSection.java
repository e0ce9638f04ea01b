/*
 * A ProfileList header row that holds only the title separating the profiles.
 */
package com.galrolix.framework.model.vo;

public class ProfileListSection implements IProfileListElement {

    private final String title;

    public ProfileListSection(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
