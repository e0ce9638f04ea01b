/*
 * Registry of navigation bar looks: a map from a screen kind's name to its
 * NavigationConfigurationItems, plus the class used for the notification center. The enums name
 * the screen kinds, right-item actions, item types and middle-text modes that the item classes
 * use. The app fills the map through the live map that the getter returns, and one entry exists
 * from construction.
 */
package com.galrolix.framework.configuration.navigation;

import com.galrolix.framework.controller.NotificationCenterTask;

import java.util.HashMap;

/** Navigation bar looks keyed by TypeNavigationConfiguration.toString(), and the notification center task. */
public class NavigationConfiguration {

    public enum TypeNavigationConfiguration {
        STANDARD, SEND_POST, SEARCH, ARTICLE, EVENT, EVENTS, LIST_CHILDREN, MY_PROFILE, GALLERY, LAST_MEDIA,
        FUNCTIONS, FUNCTION, NONE, SUBSCRIPTION, INFORMATION, GROUP, TALKBOOK, MESSAGE, TALKBOOK_SUBSCRIBERS
    }

    public enum TypeNavigationItemAction {
        NOTIFICATION_CENTER, SHOW_TALKBOOK, USE_RIGHT_ACTION, USE_RIGHT_ACTION_TWO, ADD_PICTURE, ADD_FUNCTION, MESSAGE_SETTINGS
    }

    public enum TypeNavigationItemType {
        NONE, MESSAGE
    }

    public enum TypeNavigationMiddleText {
        NONE, ANY_TEXT, TITLE_FRAGMENT
    }

    /**
     * Keys are enum toString() values; these enums do not override it, so a key is the constant
     * name, such as "STANDARD". Putting an existing key replaces its entry.
     */
    private final HashMap<String, NavigationConfigurationItems> items = new HashMap<>();
    private Class<? extends NotificationCenterTask> notificationCenterTask;

    public NavigationConfiguration() {
        // The app does not register this one: the list shows its own search field and the screen title.
        items.put(TypeNavigationConfiguration.TALKBOOK_SUBSCRIBERS.toString(),
                new NavigationConfigurationItems(null, TypeNavigationMiddleText.TITLE_FRAGMENT));
    }

    public HashMap<String, NavigationConfigurationItems> getHashMap_navigationConfigurationItems() {
        return items;
    }

    public Class<? extends NotificationCenterTask> getNotificationCenterTask() {
        return notificationCenterTask;
    }

    public void setNotificationCenterTask(Class<? extends NotificationCenterTask> notificationCenterTask) {
        this.notificationCenterTask = notificationCenterTask;
    }
}
