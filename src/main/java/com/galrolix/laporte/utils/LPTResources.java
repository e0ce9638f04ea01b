/*
 * Holds app-wide text, dimension, color and drawable values read from Android resources through
 * the context returned by Util.getAppContext(). The static final fields of each nested class are
 * filled when that nested class is first used, so the context must be ready by then. The values
 * stay fixed afterwards, and a later configuration or locale change does not update them. The
 * drawable is the exception: it is looked up on every call.
 */
package com.galrolix.laporte.utils;

import android.graphics.drawable.Drawable;

import com.galrolix.framework.utils.Util;
import com.galrolix.laporte.R;

/**
 * Has no members of its own; touching one group does not load the others, because Java initializes
 * each nested static class separately on first use.
 */
public class LPTResources {

    /**
     * getColor returns a packed ARGB int, resolved without a theme and computed once when this
     * group is first touched.
     */
    public static class ColorResources {
        // colors
        public static final int PROFILE_HEADER_COVER_PICTO_COLOR                = Util.getAppContext().getResources().getColor(R.color.profile_header_cover_button_color_default);

    }

    /**
     * Unlike the other groups this one exposes a method, so each call goes back to Resources
     * instead of reading a cached field; callers that need one shared instance should keep the
     * reference they got.
     */
    public static class DrawableResources {
        public static Drawable SKILL_DEFAULT_DRAWABLE(){ return Util.getAppContext().getResources().getDrawable(R.drawable.lpt_default_cover); }


    }

    /**
     * Every value here is a pixel size from getDimension, which already scales dp or sp by the
     * device density and returns a float; the (int) cast drops the fraction, so 10.5 px becomes 10
     * and 0.9 px becomes 0.
     */
    public static class NumberResources {
        // dimensions
        public static final int QUICK_ACCESS_PRODUCT_HEIGHT                     = (int) Util.getAppContext().getResources().getDimension(R.dimen.quick_access_product_height);
        /**
         * The two QUICK_ACCESS heights here are separate from QUICK_ACCESS_USER_HEIGHT, which
         * RSSFragmentLPT reads from the framework Resources class.
         */
        public static final int QUICK_ACCESS_PRO_PAGES_HEIGHT                     = (int) Util.getAppContext().getResources().getDimension(R.dimen.quick_access_pro_pages_height);
        /**
         * The four title paddings run left, top, right, bottom, the same argument order as
         * View.setPadding, so they can be passed through in that sequence.
         */
        public static final int PREFERENCES_TEXTVIEW_TITLE_PADDING_LEFT         = (int) Util.getAppContext().getResources().getDimension(R.dimen.preference_title_padding_left);
        public static final int PREFERENCES_TEXTVIEW_TITLE_PADDING_TOP          = (int) Util.getAppContext().getResources().getDimension(R.dimen.preference_title_padding_top);
        public static final int PREFERENCES_TEXTVIEW_TITLE_PADDING_RIGHT        = (int) Util.getAppContext().getResources().getDimension(R.dimen.preference_title_padding_right);
        public static final int PREFERENCES_TEXTVIEW_TITLE_PADDING_BOTTOM       = (int) Util.getAppContext().getResources().getDimension(R.dimen.preference_title_padding_bottom);
        /**
         * Button paddings use the same four-side order but read their own dimension keys, so title
         * and button spacing can be tuned apart in resource files.
         */
        public static final int PREFERENCES_BUTTON_PADDING_LEFT                 = (int) Util.getAppContext().getResources().getDimension(R.dimen.preference_button_padding_left);
        public static final int PREFERENCES_BUTTON_PADDING_TOP                  = (int) Util.getAppContext().getResources().getDimension(R.dimen.preference_button_padding_top);
        public static final int PREFERENCES_BUTTON_PADDING_RIGHT                = (int) Util.getAppContext().getResources().getDimension(R.dimen.preference_button_padding_right);
        public static final int PREFERENCES_BUTTON_PADDING_BOTTOM               = (int) Util.getAppContext().getResources().getDimension(R.dimen.preference_button_padding_bottom);
    }

    /**
     * Every string is looked up with getString in the locale active when this group is first used.
     * Because the fields are final, a language switch inside a running process keeps the old text
     * until the process restarts. If the application context is unavailable at that moment, the
     * initializer throws and the whole group stays unusable for the rest of the process.
     */
    public static class StringResources {
        /**
         * Fields are filled in declaration order in one pass, so reading any single constant
         * resolves every string in the group.
         */
        public static final String AROUND_ME = Util.getAppContext().getString(R.string.around_me);
        public static final String BROCHURE = Util.getAppContext().getString(R.string.brochure);
        public static final String BUSINESS_PAGES = Util.getAppContext().getString(R.string.business_pages);
        public static final String CLUBS = Util.getAppContext().getString(R.string.clubs);
        public static final String COMMUNITY = Util.getAppContext().getString(R.string.community);
        public static final String DUBAI_2015 = Util.getAppContext().getString(R.string.dubai_2015);
        public static final String FEDERATIONS = Util.getAppContext().getString(R.string.federations);
        public static final String FUNCTION_OR_DISCIPLINE = Util.getAppContext().getString(R.string.function_or_discipline);
        public static final String FIND_A_SHOP = Util.getAppContext().getString(R.string.find_a_shop);
        public static final String HIGHLIGHTED_EVENTS = Util.getAppContext().getString(R.string.highlighted_events);
        public static final String LAPORTE_SAGA = Util.getAppContext().getString(R.string.laporte_saga);
        public static final String LAPORTE_SPIRIT = Util.getAppContext().getString(R.string.laporte_spirit);
        public static final String LAPORTE_TV = Util.getAppContext().getString(R.string.laporte_tv);
        public static final String MY_CLUBS = Util.getAppContext().getString(R.string.my_clubs);
        public static final String MY_FEDERATIONS = Util.getAppContext().getString(R.string.my_federations);
        public static final String NEWS_FEED = Util.getAppContext().getString(R.string.news_feed);
        public static final String PREFERENCES = Util.getAppContext().getString(R.string.preferences);
        public static final String PARTNERS = Util.getAppContext().getString(R.string.partners);
        public static final String PRODUCTS = Util.getAppContext().getString(R.string.products);
        public static final String RETAILERS = Util.getAppContext().getString(R.string.retailers);
        public static final String AFFILIATED = Util.getAppContext().getString(R.string.affiliated);
        public static final String SERVICES = Util.getAppContext().getString(R.string.services);
        public static final String MEDIA_FEEDS = Util.getAppContext().getString(R.string.media_feeds);

        public static final String MY_FAVOURITES = Util.getAppContext().getString(R.string.my_favourites);
        public static final String EVENT = Util.getAppContext().getString(R.string.event);


        /**
         * Two families of empty-state texts: THIS_MEMBER_ phrases about another member and
         * YOU_DONT_ phrases about the reader. They cover overlapping but not identical categories,
         * and only the second has pro page and favourite, so code choosing by category must not
         * assume both forms exist.
         */
        public static final String THIS_MEMBER_DOESNT_FOLLOW_ANY_CHAMPION = Util.getAppContext().getString(R.string.this_member_doesnt_follow_any_champion);
        public static final String THIS_MEMBER_DOESNT_FOLLOW_ANY_CLUB = Util.getAppContext().getString(R.string.this_member_doesnt_follow_any_club);
        public static final String THIS_MEMBER_DOESNT_FOLLOW_ANY_FEDERATION = Util.getAppContext().getString(R.string.this_member_doesnt_follow_any_federation);
        public static final String THIS_MEMBER_DOESNT_FOLLOW_ANY_PROFESSIONAL = Util.getAppContext().getString(R.string.this_member_doesnt_follow_any_professional);
        public static final String YOU_DONT_FOLLOW_ANY_PRO_PAGE = Util.getAppContext().getString(R.string.you_dont_follow_any_pro_page);
        public static final String YOU_DONT_FOLLOW_ANY_CHAMPION = Util.getAppContext().getString(R.string.you_dont_follow_any_champion);
        public static final String YOU_DONT_FOLLOW_ANY_CLUB = Util.getAppContext().getString(R.string.you_dont_follow_any_club);
        public static final String YOU_DONT_FOLLOW_ANY_FEDERATION = Util.getAppContext().getString(R.string.you_dont_follow_any_federation);
        public static final String YOU_DONT_FOLLOW_ANY_FAVOURITE = Util.getAppContext().getString(R.string.you_dont_follow_any_favourite);
        public static final String SELECT_YOUR_DEFAULT_CATEGORIES = Util.getAppContext().getString(R.string.select_your_default_categories);
        public static final String PREFERENCES_UPDATED = Util.getAppContext().getString(R.string.preferences_updated);
        public static final String YOU_COULD_ALSO_SUBSCRIBE_TO_MEDIA_FEEDS = Util.getAppContext().getString(R.string.you_could_also_subscribe_to_media_feeds);
        public static final String VIEW_MEDIAS_FEEDS = Util.getAppContext().getString(R.string.view_medias_feeds);
        public static final String CHAMPIONS = Util.getAppContext().getString(R.string.champions);
        public static final String MY_PRO_PAGES = Util.getAppContext().getString(R.string.my_pro_pages);
        public static final String ABOUT_ME = Util.getAppContext().getString(R.string.about_me);
        public static final String COMING_SOON = Util.getAppContext().getString(R.string.coming_soon);
        public static final String EVENTS = Util.getAppContext().getString(R.string.events);
        /**
         * The key here is noevent, without the underscore used elsewhere, so search resource files
         * by that exact key.
         */
        public static final String NO_EVENTS = Util.getAppContext().getString(R.string.noevent);
        public static final String LPTNEWS = Util.getAppContext().getString(R.string.lptnews);
        public static final String RSS = Util.getAppContext().getString(R.string.rss);
        public static final String MY_PHOTO_ALBUM = Util.getAppContext().getString(R.string.my_photo_album);
        /**
         * PHOTO_ALBUM reads the key pictures, not a photo_album key, so its label can differ from
         * MY_PHOTO_ALBUM.
         */
        public static final String PHOTO_ALBUM = Util.getAppContext().getString(R.string.pictures);
        public static final String NO_ADMINISTRATOR = Util.getAppContext().getString(R.string.no_administrator);
        public static final String PAGE_MANAGED_BY = Util.getAppContext().getString(R.string.page_managed_by);
        public static final String CLICK_HERE = Util.getAppContext().getString(R.string.click_here);
        /**
         * The field name and its resource key click_to_search_by_category are spelled differently;
         * renaming the field means updating every caller.
         */
        public static final String CLIK_TO_SEARCH_BY_CATEGORY = Util.getAppContext().getString(R.string.click_to_search_by_category);
        public static final String SUGGESTED_PAGES = Util.getAppContext().getString(R.string.suggested_pages);
        public static final String NO_SUGGESTED_PAGE = Util.getAppContext().getString(R.string.no_suggested_page);
        /**
         * Several field names differ from their keys: WESHOOT_TUTORIAL reads tutorial,
         * CREATE_A_PAGE reads new_page and FIND_MY_FRIENDS reads find_friends, so locate text by
         * the key, not by the field name.
         */
        public static final String WESHOOT_TUTORIAL = Util.getAppContext().getString(R.string.tutorial);
        public static final String CREATE_A_PAGE = Util.getAppContext().getString(R.string.new_page);
        public static final String FIND_MY_FRIENDS = Util.getAppContext().getString(R.string.find_friends);
        /**
         * The begin and end texts are separate strings; this class never joins them.
         */
        public static final String MENU_TOAST_BEGIN = Util.getAppContext().getString(R.string.menu_toast_begin);
        public static final String MENU_TOAST_END = Util.getAppContext().getString(R.string.menu_toast_end);
        public static final String USER_ABOUT = Util.getAppContext().getString(R.string.user_about);
        public static final String USER_DISCIPLINE = Util.getAppContext().getString(R.string.user_disciplines);
        public static final String SPORTS = Util.getAppContext().getString(R.string.sports);

        public static final String SUGGESTED = Util.getAppContext().getString(R.string.suggested);
        /**
         * VIDEOS and CATEGORIES_VIDEOS label the two pages of VideoFragmentLPT, feed page first.
         */
        public static final String VIDEOS = Util.getAppContext().getString(R.string.videos);
        public static final String CATEGORIES = Util.getAppContext().getString(R.string.categories);
        public static final String CATEGORIES_VIDEOS = Util.getAppContext().getString(R.string.categories_videos);

        // messages
        public static final String USER_MANAGED_PAGES = Util.getAppContext().getString(R.string.user_owned_pages);
        /**
         * The managed-page fields read owned keys, as USER_MANAGED_PAGES reads user_owned_pages
         * and NO_MANAGED_PAGE reads no_owned_page, so field wording and key wording differ here
         * too.
         */
        public static final String USER_FOLLOWED_PAGES = Util.getAppContext().getString(R.string.user_followed_pages);
        public static final String USER_FOLLOWED_EVENTS = Util.getAppContext().getString(R.string.user_followed_events);
        public static final String NO_DISCIPLINE = Util.getAppContext().getString(R.string.no_discipline);
        public static final String NO_MANAGED_PAGE = Util.getAppContext().getString(R.string.no_owned_page);
        public static final String NO_PAGE = Util.getAppContext().getString(R.string.no_page);
        public static final String NO_USER_EVENT = Util.getAppContext().getString(R.string.no_user_event);
        public static final String PAGES = Util.getAppContext().getString(R.string.pages);
        public static final String MEMBERS = Util.getAppContext().getString(R.string.members);

        // biography fragment string resources
        public static final String LPTBiography =       Util.getAppContext().getString(R.string.lpt_biography);
        /**
         * These biography fields use mixed case, unlike the rest of the group; refer to them
         * exactly as spelled, for example LPTAdviceAndCitation.
         */
        public static final String LPTAdviceAndCitation =       Util.getAppContext().getString(R.string.lpt_advice_and_citation);
        public static final String LPTPalmares =       Util.getAppContext().getString(R.string.lpt_palmares);


    }
}
