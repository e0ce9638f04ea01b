/*
 * Exposes framework strings, colours and one dimension as static constants. Each nested holder
 * class resolves all of its constants together, from the application context held by Util, the
 * first time any of them is touched. Util.setAppContext must therefore run before any constant is
 * read. The values then stay fixed for the process, even after a locale or theme change.
 */
package com.galrolix.framework.utils;

import android.support.v4.content.ContextCompat;

import com.galrolix.framework.R;

/** Framework texts, colours and sizes, read once from the application context (which GalrolixApp sets before anything reads them). */
public class Resources {

    /**
     * Returns the text for the app context's configuration at the moment of the call; it is used
     * only while the holder class initialises.
     */
    private static String s(int id) {
        return Util.getAppContext().getString(id);
    }

    /**
     * Touching any one constant initialises this class and resolves every string listed, so a
     * single missing resource or a null context fails them all with ExceptionInInitializerError,
     * and the class stays unusable afterwards.
     */
    public static class StringResources {
        public static final String ADMINISTRATOR = s(R.string.core_administrator);
        public static final String AGENDA = s(R.string.core_agenda);
        public static final String APPLICATION_NAME = s(R.string.core_application_name);
        public static final String BIRTHDATE = s(R.string.core_birthdate);
        public static final String BROWSE_PRO_PAGES = s(R.string.core_browse_pro_pages);
        public static final String CHOOSE_SKILLS = s(R.string.core_choose_skills);
        public static final String CITY = s(R.string.core_city);
        public static final String CONTACT = s(R.string.core_contact);
        public static final String EVENTS = s(R.string.core_events);
        public static final String EVENT_SWITCH_AFTER = s(R.string.core_event_switch_after);
        public static final String EVENT_SWITCH_BEFORE = s(R.string.core_event_switch_before);
        public static final String FEEDS_HEADER_IMAGE = s(R.string.core_feeds_header_image);
        public static final String FEEDS_HEADER_STATUS = s(R.string.core_feeds_header_status);
        public static final String FEED_EMPTY = s(R.string.core_feed_empty);
        public static final String FIRSTNAME = s(R.string.core_firstname);
        public static final String FOLLOW = s(R.string.core_follow);
        public static final String FOLLOWER = s(R.string.core_follower);
        public static final String FOLLOWERS = s(R.string.core_followers);
        public static final String FOLLOWING = s(R.string.core_following);
        public static final String FOLLOWINGS = s(R.string.core_followings);
        public static final String GALERY = s(R.string.core_galery);
        public static final String GENDER = s(R.string.core_gender);
        public static final String LASTNAME = s(R.string.core_lastname);
        public static final String MENU_MY_FUNCTIONS = s(R.string.core_menu_my_functions);
        public static final String MODIFY_MY_PROFILE = s(R.string.core_modify_my_profile);
        public static final String MY_CASHLESS_PASS = s(R.string.core_my_cashless_pass);
        public static final String MY_EVENTS = s(R.string.core_my_events);
        public static final String MY_FOLLOWERS = s(R.string.core_my_followers);
        public static final String MY_FOLLOWINGS = s(R.string.core_my_followings);
        public static final String MY_FRIENDS = s(R.string.core_my_friends);
        public static final String NO_CHANGE_TO_SAVE = s(R.string.core_no_change_to_save);
        public static final String PAGE_SPONSORED = s(R.string.core_page_sponsored);
        public static final String PROFILE_INFORMATION = s(R.string.core_profile_information);
        public static final String QUICK_ITEM_ACCESS_FOLLOW_TOAST_TEXT = s(R.string.core_quick_item_access_follow_toast_text);
        public static final String RECOMMEND_APP = s(R.string.core_recommend_app);
        public static final String SAVE = s(R.string.core_save);
        public static final String SEND = s(R.string.core_send);
        public static final String SERVICE_ERROR = s(R.string.core_service_error);
        public static final String SETTINGS = s(R.string.core_settings);
        public static final String SHARE = s(R.string.core_share);
        public static final String UNFOLLOW = s(R.string.core_unfollow);
        public static final String USEFUL_LINKS = s(R.string.core_useful_links);
        public static final String VALID = s(R.string.core_valid);
        public static final String VIDEO = s(R.string.core_video);
    }

    /**
     * Follows the same loading rule as StringResources: all five colours resolve together on first
     * access.
     */
    public static class ColorResources {
        /**
         * Static fields initialise in textual order, and c is a static method, so calling it here
         * before its declaration is legal.
         */
        public static final int MAIN_COLOR = c(R.color.core_main_color);
        public static final int MAIN_COLOR_DARK = c(R.color.core_main_color_dark);
        public static final int MAIN_COLOR_SECOND = c(R.color.core_main_color_second);
        public static final int PICTO_FEED_FOOTER = c(R.color.core_picto_feed_footer);
        public static final int PROFILE_HEADER_COVER_PICTO_BACKGROUND_COLOR = c(R.color.core_profile_header_cover_picto_background_color);

        private static int c(int id) {
            // ContextCompat resolves the colour against the context's theme on every API level and
            // returns an ARGB int.
            return ContextCompat.getColor(Util.getAppContext(), id);
        }
    }

    /**
     * getDimension converts the value to pixels for the screen density at load time, and the int
     * cast truncates; for example, 56.7 becomes 56.
     */
    public static class NumberResources {
        /** Pixels for the screen density. */
        public static final int QUICK_ACCESS_USER_HEIGHT = (int) Util.getAppContext().getResources().getDimension(R.dimen.core_quick_access_user_height);
    }
}
