/*
 * Describes the navigation bar for one screen kind. The middle text and how it is chosen are fixed
 * at construction, the search view flag can change later, and right-hand items accumulate in a
 * list as they are added.
 */
package com.galrolix.framework.configuration.navigation;

import java.util.ArrayList;
import java.util.List;

/** Look of the navigation bar for one TypeNavigationConfiguration: middle text, search view, right items. */
public class NavigationConfigurationItems {

    private final String middleText;
    private final NavigationConfiguration.TypeNavigationMiddleText typeNavigationMiddleText;
    /**
     * Not final and defaults to false, so the search view stays hidden unless
     * setDisplaySearchView(true) is called.
     */
    private boolean displaySearchView;
    private final List<NavigationConfigurationItem> rightItems = new ArrayList<>();

    public NavigationConfigurationItems(String middleText, NavigationConfiguration.TypeNavigationMiddleText typeNavigationMiddleText) {
        this.middleText = middleText;
        this.typeNavigationMiddleText = typeNavigationMiddleText;
    }

    public String getMiddleText() {
        return middleText;
    }

    public NavigationConfiguration.TypeNavigationMiddleText getTypeNavigationMiddleText() {
        return typeNavigationMiddleText;
    }

    public boolean isDisplaySearchView() {
        return displaySearchView;
    }

    public void setDisplaySearchView(boolean displaySearchView) {
        this.displaySearchView = displaySearchView;
    }

    /** Items keep the order they are added in. */
    public void addRightNavigationConfigutationItem(String label, IconObject icon,
                                                    NavigationConfiguration.TypeNavigationItemAction action,
                                                    NavigationConfiguration.TypeNavigationItemType type) {
        // Each call wraps its arguments in a new NavigationConfigurationItem; adding the same
        // values twice gives two items.
        rightItems.add(new NavigationConfigurationItem(label, icon, action, type));
    }

    /**
     * Returns the backing list itself, not a copy, so a caller's edits change this object.
     */
    public List<NavigationConfigurationItem> getRightNavigationConfigurationItems() {
        return rightItems;
    }
}
