/*
 * Immutable value for one right-hand navigation bar item: label, icon, the action to run and the
 * item type, built by NavigationConfigurationItems when an item is added.
 */
package com.galrolix.framework.configuration.navigation;

/** One right-hand item of the navigation bar. An empty label means icon only. */
public class NavigationConfigurationItem {

    private final String label;
    private final IconObject iconObject;
    private final NavigationConfiguration.TypeNavigationItemAction action;
    private final NavigationConfiguration.TypeNavigationItemType type;

    /**
     * Stores the four values as given, without null checks or copies.
     */
    public NavigationConfigurationItem(String label, IconObject iconObject,
                                       NavigationConfiguration.TypeNavigationItemAction action,
                                       NavigationConfiguration.TypeNavigationItemType type) {
        this.label = label;
        this.iconObject = iconObject;
        this.action = action;
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public IconObject getIconObject() {
        return iconObject;
    }

    public NavigationConfiguration.TypeNavigationItemAction getAction() {
        return action;
    }

    /**
     * The type is separate from the action; TypeNavigationItemType has only NONE and MESSAGE.
     */
    public NavigationConfiguration.TypeNavigationItemType getType() {
        return type;
    }
}
