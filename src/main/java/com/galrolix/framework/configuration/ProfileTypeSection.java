/*
 * Immutable description of one section in a profile type's member lists: an optional kind, a
 * title, the listed type key, the row cell class and a visibility flag. The two shorter
 * constructors hand their arguments to the full one and fill each omitted argument with null.
 */
package com.galrolix.framework.configuration;

import com.galrolix.framework.adapter.cell.ProfileBaseCell;

/** A section of a profile type's member lists. */
public class ProfileTypeSection {

    public enum ProfileTypeSectionType {
        PUBLIC_SUBSCRIBERS, OWNER
    }

    private final ProfileTypeSectionType type;
    private final String title;
    private final String profileTypeKey;
    private final Class<? extends ProfileBaseCell> cellClass;
    private final boolean visible;

    /**
     * Leaves both the section kind and the type key null, so the section lists profiles of any
     * type.
     */
    public ProfileTypeSection(String title, Class<? extends ProfileBaseCell> cellClass, boolean visible) {
        this(null, title, null, cellClass, visible);
    }

    public ProfileTypeSection(String title, String profileTypeKey, Class<? extends ProfileBaseCell> cellClass, boolean visible) {
        this(null, title, profileTypeKey, cellClass, visible);
    }

    /**
     * Stores every argument as given, with no checks; type, title, profileTypeKey and cellClass
     * may each be null.
     */
    public ProfileTypeSection(ProfileTypeSectionType type, String title, String profileTypeKey,
                              Class<? extends ProfileBaseCell> cellClass, boolean visible) {
        this.type = type;
        this.title = title;
        this.profileTypeKey = profileTypeKey;
        this.cellClass = cellClass;
        this.visible = visible;
    }

    public ProfileTypeSectionType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    /** Type key of the listed profiles; null = any type. */
    public String getProfileTypeKey() {
        return profileTypeKey;
    }

    /** Cell of the rows; null = the listed type's own cell. */
    public Class<? extends ProfileBaseCell> getCellClass() {
        return cellClass;
    }

    public boolean isVisible() {
        return visible;
    }
}
