/*
 * Configures the shared GalrolixApp framework for this app as the Android Application starts,
 * entirely within onCreate. Environment and locales are set before super.onCreate(), and crash
 * reporting and the application key are set just after it. Everything else is written into the
 * single object returned by getConfiguration(): login and social options, feed cells, profile
 * information forms, the ordered menu sections, one ProfileTypeConfiguration per profile type key,
 * settings and feed style. The last steps bind the custom navigation through NavigationBuilder and
 * enable video upload, so those run only after all the configuration above is in place.
 */
package com.galrolix.laporte.main;

import android.graphics.Color;

import com.galrolix.framework.ActionHeader.ProfileHeaderCategory;
import com.galrolix.framework.adapter.cell.FeedItemFooterActionCell;
import com.galrolix.framework.adapter.cell.ProfileCoverCell;
import com.galrolix.framework.adapter.cell.ProfileFullCell;
import com.galrolix.framework.adapter.cell.ProfileProgrammationEventCell;
import com.galrolix.framework.adapter.cell.ProfileResourceCell;
import com.galrolix.framework.adapter.cell.ProfileSingleCell;
import com.galrolix.framework.adapter.cell.ProfileUserCell;
import com.galrolix.framework.adapter.cell.ProfileZoneCell;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.SlideHeaderView;
import com.galrolix.framework.configuration.Configuration;
import com.galrolix.framework.configuration.FeedItemConfiguration;
import com.galrolix.framework.configuration.InformationsContentConfiguration;
import com.galrolix.framework.configuration.MenuSection;
import com.galrolix.framework.configuration.MenuSectionRecommend;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.configuration.ProfileTypeSection;
import com.galrolix.framework.configuration.SettingsConfiguration;
import com.galrolix.framework.configuration.StyleFeedConfiguration;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.environment.EnvironmentType;
import com.galrolix.framework.fragment.ProfileListFragment;
import com.galrolix.framework.fragment.ProfileListWithKeyFragment;
import com.galrolix.framework.fragment.RequestOwnerFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.utils.Resources;
import com.galrolix.laporte.ActionHeader.ProfileGroupHeaderCCI;
import com.galrolix.laporte.ActionHeader.ProfileHeaderCoverLPT;
import com.galrolix.laporte.ActionHeader.SkillHeaderCoverLPT;
import com.galrolix.laporte.R;
import com.galrolix.laporte.adapter.FeedItemSeparatorCellLPT;
import com.galrolix.laporte.adapter.SlideViewMenuAdapter;
import com.galrolix.laporte.builder.navigation.NavigationBuilder;
import com.galrolix.laporte.component.SingleViewTutorialDialogLPT;
import com.galrolix.laporte.component.WelcomeDialogLPT;
import com.galrolix.laporte.controller.NotificationCenterTaskLPT;
import com.galrolix.laporte.fragment.FAQFragment;
import com.galrolix.laporte.fragment.FacebookFriendsFragment;
import com.galrolix.laporte.fragment.FeedEventFragmentLPT;
import com.galrolix.laporte.fragment.FeedProfileCategoryNewsFragmentLPT;
import com.galrolix.laporte.fragment.FeedProfileFragmentLPT;
import com.galrolix.laporte.fragment.HomeFragment;
import com.galrolix.laporte.fragment.PartnersFragment;
import com.galrolix.laporte.fragment.PlaceFragmentLPT;
import com.galrolix.laporte.fragment.RSSFragmentLPT;
import com.galrolix.laporte.fragment.SkillFragmentLPT;
import com.galrolix.laporte.fragment.VideoFragmentLPT;
import com.galrolix.laporte.utils.LPTResources;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

/**
 * Application subclass whose whole job is to fill the framework configuration; it declares the
 * string keys it registers or exposes, and reuses the other profile type and post type keys it
 * inherits from GalrolixApp.
 */
public class LPTApp extends GalrolixApp {

    /**
     * Terms-of-use page address, handed to the configuration through setCGUUrl in onCreate; it is
     * private and not final, so only this class can read or reassign it.
     */
    private static String CGU_URL = "http://www.vendor.example/img/app/cgu/cgu.html";
    /**
     * Public and non-final, so any class can read it and it can be reassigned at run time; nothing
     * in this class reads it.
     */
    public static String URL_BROWNING = "http://www.partner.example/mobile_advert/index.php?utm_source=ads_mobile";

    /**
     * Passed to setApplicationKey right after crash reporting starts; it is the only application
     * key this class sets.
     */
    public static final String APP_KEY = "LAPORTE";

    /**
     * Public string keys for other classes to use; of these, only the BANNERS_MENU, BANNERS_HOME,
     * RSS_LIST and CATEGORIES_SHOOT list keys are passed on inside onCreate.
     */
    public static final String CUSTOM_EVENT = "CUSTOM_EVENT";
    public static final String PROFILE_KEY_CATEGORY_CHAMPION = "CHAMPION";
    public static final String PROFILE_KEY_CATEGORY_SHOP = "SHOP";
    public static final String PROFILE_KEY_CATEGORY_FEDERATIONS = "FEDERATIONS";
    public static final String PROFILE_KEY_CATEGORY_CLUBS = "CLUBS";

    public static final String PROFILE_LIST_KEY_RSS = "RSS_LIST";
    public static final String PROFILE_LIST_KEY_BANNERS_MENU = "BANNERS_MENU";
    public static final String PROFILE_LIST_KEY_BANNERS_HOME = "BANNERS_HOME";
    public static final String PROFILE_LIST_CATEGORIES_TV = "CATEGORIES_TV";
    public static final String PROFILE_LIST_CATEGORIES_SHOOT = "CATEGORIES_SHOOT";

    /**
     * Profile type keys declared here in addition to the inherited ones; PRODUCTS, TV, SHOOT and
     * RSS each receive their own ProfileTypeConfiguration below, and the constant name
     * CATEGORY_PRODUCTS maps to the string "CATEGORY_PRODUCT".
     */
    public static final String PROFILE_TYPE_CATEGORY_SHOOT = "CATEGORY_SHOOT";
    public static final String PROFILE_TYPE_CATEGORY_TV = "CATEGORY_TV";
    public static final String PROFILE_TYPE_CATEGORY_PRODUCTS = "CATEGORY_PRODUCT";
    public static final String PROFILE_TYPE_PRODUCT = "PRODUCT";
    public static final String PROFILE_TYPE_RSS = "RSS";

    /**
     * Passed unchanged to getConfiguration().setGcmId in onCreate.
     */
    public static final String gcmId = "YOUR_GCM_SENDER_ID";

    /**
     * Runs once when the process creates the Application; every setting below is applied in
     * sequence on the main thread, and all later setters assume super.onCreate() has already run.
     */
    @Override
    public void onCreate() {

        // Environment and the list of supported locales are set before super.onCreate(), so they
        // are already in place when the base class's own onCreate runs; the four locales are
        // passed as varargs in this order.
        setEnvironment(EnvironmentType.WESHOOTPROD);
        setAvailableLocales(Locale.ENGLISH, Locale.FRENCH, Locale.GERMAN, Locale.ITALIAN);
        super.onCreate();

        // Crash reporting through Fabric and Crashlytics starts only when getEnvironmentType()
        // reports WESHOOTPROD, the same value set at the top of this method; any other environment
        // skips it.
        if (getEnvironmentType() == EnvironmentType.WESHOOTPROD)
            Fabric.with(this, new Crashlytics());

        setApplicationKey(APP_KEY);
        // Caps the image picker at 10 images, which sits alongside setPublishMultiPicture(true)
        // further down so a post can carry several pictures.
        setMaxImageNumberForPicker(10);

        // From here every setter writes into the same object returned by getConfiguration(), so
        // the order among these setters only matters where a later call overwrites an earlier one
        // for the same setting.
        getConfiguration().setCGUUrl(CGU_URL);
        getConfiguration().setGcmId(gcmId);
        getConfiguration().setChatEnabled(true);
        getConfiguration().setFirstFragment(HomeFragment.class);
        // The gallery folder is named after the APPLICATION_NAME string resource instead of a
        // literal, so it follows that resource.
        getConfiguration().setGalleryFolderName(Resources.StringResources.APPLICATION_NAME);
        getConfiguration().setNeedZone(true);
        // Zones are required and work in country mode; the Zone profile type registered near the
        // end of this method is the matching type and has search turned off.
        getConfiguration().setCountryZoneMode(true);
        // The slide menu is disabled here, yet its header, adapter and search are still configured
        // below, so those settings only take effect if this flag is switched on.
        getConfiguration().setSlideMenuEnabled(false);
        getConfiguration().setAskBeforeExit(true);
        getConfiguration().setHideSplashscreenAfterFirstLaunch(true);
        getConfiguration().setNoAnalitycs(false);
        getConfiguration().setKeepFeedsOnResume(true);
        getConfiguration().setNavBarColored(true);
        getConfiguration().setDisplayLogoAlpha(true);
        // Google Places lookup is enabled, and check-ins are shown in posts further down.
        getConfiguration().useGooglePlaceAPI(true);
        setFacebookAutoPostEnabled(true);
        setWithNotificationCenter(true);

        // The path is relative to the app's assets; a wrong path would fail only when the font is
        // loaded, not here.
        getConfiguration().setFontRegular("fonts/Roboto-Regular.ttf");

        getConfiguration().setPublishMultiPicture(true);
        getConfiguration().setDisplayCheckInInPost(true);

        //////////////////////////////////////
        // Slide menu
        ////////////////////
        getConfiguration().getMenuConfiguration().setBannerHeaderClass(SlideHeaderView.class);
        // Height ratio for the home header banner; the banner contents come from the BANNERS_HOME
        // profile list key passed on the line after next, and the menu banner uses BANNERS_MENU.
        getConfiguration().setHomeHeaderBannerRatio(0.15);
        getConfiguration().setBannerMenuConfiguration(PROFILE_LIST_KEY_BANNERS_MENU);
        getConfiguration().setBannerHomeConfiguration(PROFILE_LIST_KEY_BANNERS_HOME);

        getConfiguration().getMenuConfiguration().setExternalShare(true);
        getConfiguration().setMenuAdapterClass(SlideViewMenuAdapter.class);
        getConfiguration().setSlideMenuSearchEnabled(true);
        getConfiguration().setSearchAllZonesEnabled(true);

        getConfiguration().setPaginateSearch(true);

        //////////////////////////////////////
        // Log in
        ////////////////////
        getConfiguration().getLoginConfiguration().setAllowGuestMode(true);
        // Guests are allowed and also logged in automatically, so a first launch need not wait for
        // an account.
        getConfiguration().getLoginConfiguration().setAutoLoginGuest(true);
        getConfiguration().getLoginConfiguration().setHighlightConnection(true);

        //////////////////////////////////////
        // Connection
        ////////////////////
        getConfiguration().getFacebookConfiguration().setFacebookId(getFacebookAppID());
        getConfiguration().getFacebookConfiguration().setShareEnabled(true);
        getConfiguration().getFacebookConfiguration().setConnectEnabled(true);

        getConfiguration().getTwitterConfiguration().setShareEnabled(true);
        getConfiguration().getTwitterConfiguration().setConnectEnabled(true);
        getConfiguration().getTwitterConfiguration().setConsumerKey(getTwitterConsumerKey());
        getConfiguration().getTwitterConfiguration().setConsumerSecret(getTwitterConsumerSecret());

        //////////////////////////////////////
        // Talks
        ////////////////////
        getConfiguration().setTalkShowAddButton(true);
        // Chooses the Friends list as the source of people when adding to a talk, together with
        // showing the add button.
        getConfiguration().setTalkAddListType(Configuration.TalkAddListType.Friends);

        //////////////////////////////////////
        // Navigation
        ////////////////////
        getConfiguration().getNavigationConfiguration().setNotificationCenterTask(NotificationCenterTaskLPT.class);

        //////////////////////////////////////
        // Dialog box
        ////////////////////
        getConfiguration().setWelcomeScreenDialog(WelcomeDialogLPT.class);
        getConfiguration().setTutoScreenDialog(SingleViewTutorialDialogLPT.class);

        //////////////////////////////////////
        // Feed Item
        ////////////////////
        getConfiguration().getFeedItemConfiguration().put(FeedItem.FeedItemType.FOOTER,
                new FeedItemConfiguration(FeedItemFooterActionCell.class));
        getConfiguration().getFeedItemConfiguration().put(FeedItem.FeedItemType.SEPARATOR,
                new FeedItemConfiguration(FeedItemSeparatorCellLPT.class));
        getConfiguration().getFeedItemCommentsConfiguration().put(FeedItem.FeedItemType.FOOTER,
                new FeedItemConfiguration(FeedItemFooterActionCell.class));

        //////////////////////////////////////
        // Informations
        ////////////////////
        InformationsContentConfiguration myInformationsContent = new InformationsContentConfiguration();
        myInformationsContent.setFirstname(true, true, Resources.StringResources.FIRSTNAME);
        myInformationsContent.setLastname(true, true, Resources.StringResources.LASTNAME);
        myInformationsContent.setName(true, false, LPTResources.StringResources.FUNCTION_OR_DISCIPLINE);
        myInformationsContent.setCity(true, true, Resources.StringResources.CITY);
        myInformationsContent.setLocationType(InformationsContentConfiguration.LocationType.CITY);
        myInformationsContent.setDescription(true, false, LPTResources.StringResources.LPTBiography);
        myInformationsContent.setBirthday(true, false, Resources.StringResources.BIRTHDATE);
        myInformationsContent.setGender(true, false, Resources.StringResources.GENDER);
        myInformationsContent.setChatShown(true);
        myInformationsContent.setDescription2(true, false, LPTResources.StringResources.LPTAdviceAndCitation);
        myInformationsContent.setDescription3(true, false, LPTResources.StringResources.LPTPalmares);
        getConfiguration().addInformationsContentConfiguration("myinformations", myInformationsContent);

        // The "subscription" form repeats the first six fields of "myinformations" with the same
        // flags and labels, but leaves out birthday, gender, chat and the two extra descriptions.
        InformationsContentConfiguration subscriptionInformationsContent = new InformationsContentConfiguration();
        subscriptionInformationsContent.setFirstname(true, true, Resources.StringResources.FIRSTNAME);
        subscriptionInformationsContent.setLastname(true, true, Resources.StringResources.LASTNAME);
        subscriptionInformationsContent.setName(true, false, LPTResources.StringResources.FUNCTION_OR_DISCIPLINE);
        subscriptionInformationsContent.setCity(true, true, Resources.StringResources.CITY);
        subscriptionInformationsContent.setLocationType(InformationsContentConfiguration.LocationType.CITY);
        subscriptionInformationsContent.setDescription(true, false, LPTResources.StringResources.LPTBiography);
        getConfiguration().addInformationsContentConfiguration("subscription", subscriptionInformationsContent);

        //////////////////////////////////////
        // Menu
        ////////////////////

        // Spirit section
        MenuSection sportsAndDisciplines = new MenuSection(
                LPTResources.StringResources.LAPORTE_SPIRIT, false, true,
                new PictoConfiguration(PictoCollection.TARGET),
                ProfileListFragment.class, ProfileListFragment.createParameter(
                PROFILE_LIST_CATEGORIES_SHOOT, NavigationConfiguration.TypeNavigationConfiguration.STANDARD.toString(),LPTResources.StringResources.LAPORTE_SPIRIT),
                true, true);
        // The analytics view name is an English label set separately from the localized menu
        // title; only the Spirit, TV and Magazine sections get one.
        sportsAndDisciplines.setAnalyticsViewName("About our Sport");
        getConfiguration().getMenuSections1().add(sportsAndDisciplines);

        // TV section
        MenuSection weshootTV = new MenuSection(
                LPTResources.StringResources.LAPORTE_TV, false, true,
                new PictoConfiguration(PictoCollection.TELEVISION),
                VideoFragmentLPT.class, null,
                true, true);
        weshootTV.setAnalyticsViewName("WeShoot TV");
        getConfiguration().getMenuSections1().add(weshootTV);

        // Magazine Online section
        MenuSection magazineOnline = new MenuSection(
                LPTResources.StringResources.RSS, false, true,
                new PictoConfiguration(PictoCollection.NEWS),
                ProfileListWithKeyFragment.class, ProfileListWithKeyFragment.createParameter(
                PROFILE_LIST_KEY_RSS, NavigationConfiguration.TypeNavigationConfiguration.STANDARD.toString(),LPTResources.StringResources.RSS, false),
                true);
        magazineOnline.setAnalyticsViewName("Shooting Magazines");
        getConfiguration().getMenuSections1().add(magazineOnline);

        // Create profile
        MenuSection createPage = new MenuSection(
                LPTResources.StringResources.CREATE_A_PAGE, false, true,
                new PictoConfiguration(PictoCollection.NEW_FILE),
                RequestOwnerFragment.class,
                RequestOwnerFragment.createParameter(
                        null, null),
                true);
        getConfiguration().getMenuSections1().add(createPage);

        // Find my friends
        MenuSection findFriends = new MenuSection(
                LPTResources.StringResources.FIND_MY_FRIENDS, false, true,
                new PictoConfiguration(PictoCollection.MAGNIFYING_GLASS_THIN),
                FacebookFriendsFragment.class, null,
                true);
        getConfiguration().getMenuSections1().add(findFriends);

        // Partners section
        MenuSection partners = new MenuSection(
                LPTResources.StringResources.PARTNERS, false, true,
                new PictoConfiguration(PictoCollection.HAPPY_MAN),
                PartnersFragment.class, null,
                true, true);
        getConfiguration().getMenuSections1().add(partners);

        // Share
        MenuSectionRecommend shareApp = new MenuSectionRecommend(
                Resources.StringResources.RECOMMEND_APP, false, true,
                new PictoConfiguration(PictoCollection.SHARE),
                null, null,
                true);
        getConfiguration().getMenuSections1().add(shareApp);

        // Tutorial
        MenuSection tutorial = new MenuSection(
                LPTResources.StringResources.WESHOOT_TUTORIAL, false, true,
                new PictoConfiguration(PictoCollection.CIRCLE_QUESTION_MARK),
                FAQFragment.class, null,
                true, true);
        getConfiguration().getMenuSections1().add(tutorial);

        //////////////////////////////////////
        // User profile type
        ////////////////////
        PictoConfiguration pictoConfigurationUser = new PictoConfiguration(getResources().getDrawable(R.drawable.icon));
        pictoConfigurationUser.setRounded(false);
        // Each profile type below is registered under its key with the cell class first and the
        // feed or detail fragment second, then nullable header classes, a run of flags, a picto
        // and a post type.
        ProfileTypeConfiguration profileTypeUser = new ProfileTypeConfiguration(
                ProfileUserCell.class, FeedProfileFragmentLPT.class,
                null, null, null,
                true, false, false, false,
                true, false, true, false, false,
                true, false, pictoConfigurationUser, false, POST_TYPE_STATUS);
        // The user type shows a ProfileUserCell section, then a PUBLIC_SUBSCRIBERS section that
        // points at PROFILE_TYPE_SKILL; the like and dislike pictos use the two main color
        // resources.
        profileTypeUser.addSection(new ProfileTypeSection(null, ProfileUserCell.class, true));
        profileTypeUser.setPictoLike(new PictoConfiguration(PictoCollection.CHECK, Resources.ColorResources.MAIN_COLOR));
        profileTypeUser.setPictoDislike(new PictoConfiguration(PictoCollection.FOLLOW, Resources.ColorResources.MAIN_COLOR_SECOND));
        profileTypeUser.addSection(new ProfileTypeSection(ProfileTypeSection.ProfileTypeSectionType.PUBLIC_SUBSCRIBERS, null, PROFILE_TYPE_SKILL, null, true));
        getConfiguration().addProfileTypeConfiguration(PROFILE_TYPE_USER, profileTypeUser);

        //////////////////////////////////////
        // Event profile type
        ////////////////////
        ProfileTypeConfiguration profileTypeEvent = new ProfileTypeConfiguration(
                ProfileProgrammationEventCell.class, FeedEventFragmentLPT.class, FeedProfileFragmentLPT.class,
                null, null,
                false, false, true,
                false, false, false,
                false, false, false,
                true, false, new PictoConfiguration(PictoCollection.EVENT),
                true, POST_TYPE_DISCUSSION);
        // The map marker uses the same EVENT picto as the type itself, colored with MAIN_COLOR.
        profileTypeEvent.setMapMarkerPicto(PictoCollection.EVENT);
        profileTypeEvent.setMapMarkerColor(Resources.ColorResources.MAIN_COLOR);
        profileTypeEvent.setPictoLike(new PictoConfiguration(PictoCollection.CHECK, Resources.ColorResources.MAIN_COLOR));
        profileTypeEvent.setPictoDislike(new PictoConfiguration(PictoCollection.FOLLOW, Resources.ColorResources.MAIN_COLOR_SECOND));
        getConfiguration().addProfileTypeConfiguration(PROFILE_TYPE_EVENT, profileTypeEvent);

        //////////////////////////////////////
        // Product profile type
        ////////////////////
        ProfileTypeConfiguration profileTypeProduct = new ProfileTypeConfiguration(
                ProfileFullCell.class, FeedEventFragmentLPT.class,
                null, null, null,
                false, false, true, false,
                false, false, false, false, false,
                true, false, new PictoConfiguration(PictoCollection.STORE),
                true, null);
        getConfiguration().addProfileTypeConfiguration(PROFILE_TYPE_PRODUCT, profileTypeProduct);

        //////////////////////////////////////
        // Resource profile type
        ////////////////////
        ProfileTypeConfiguration profileTypeResource = new ProfileTypeConfiguration(
                ProfileResourceCell.class, null,
                null, null, null,
                false, false, false, false,
                false, true, false, false, false,
                false, false, new PictoConfiguration(PictoCollection.LINK),
                true, POST_TYPE_DISCUSSION);
        getConfiguration().addProfileTypeConfiguration(PROFILE_TYPE_RESOURCE, profileTypeResource);

        //////////////////////////////////////
        // Place profile type
        ////////////////////
        ProfileTypeConfiguration profileTypePlace = new ProfileTypeConfiguration(
                ProfileUserCell.class, PlaceFragmentLPT.class,
                null, ProfileHeaderCoverLPT.class, null,
                false, false, false, false,
                false, false, false, false, false,
                true, true, new PictoConfiguration(PictoCollection.PLACE),
                true, POST_TYPE_DISCUSSION);
        profileTypePlace.setPictoLike(new PictoConfiguration(PictoCollection.CHECK, Resources.ColorResources.MAIN_COLOR));
        profileTypePlace.setPictoDislike(new PictoConfiguration(PictoCollection.FOLLOW, Resources.ColorResources.MAIN_COLOR_SECOND));
        // Two sections list user profiles on a place: a plain one with no section type, then an
        // OWNER section labelled ADMINISTRATOR; both use ProfileUserCell.
        profileTypePlace.addSection(new ProfileTypeSection(null, PROFILE_TYPE_USER, ProfileUserCell.class, true));
        profileTypePlace.addSection(new ProfileTypeSection(ProfileTypeSection.ProfileTypeSectionType.OWNER, Resources.StringResources.ADMINISTRATOR, PROFILE_TYPE_USER, ProfileUserCell.class, true));
        getConfiguration().addProfileTypeConfiguration(PROFILE_TYPE_PLACE, profileTypePlace);

        //////////////////////////////////////
        // Category place profile type
        ////////////////////
        ProfileTypeConfiguration profileTypeCategoryPlace = new ProfileTypeConfiguration(
                ProfileSingleCell.class, null,
                null, null, null,
                false, false, false, false,
                false, false, false, false, false,
                false, false, new PictoConfiguration(getResources().getDrawable(R.drawable.icon), Color.WHITE),
                false, POST_TYPE_STATUS);
        // setCategory(true) is called only for the place and product category types; the TV, Shoot
        // and News category types below never call it.
        profileTypeCategoryPlace.setCategory(true);
        getConfiguration().addProfileTypeConfiguration(PROFILE_TYPE_CATEGORY_PLACE, profileTypeCategoryPlace);

        //////////////////////////////////////
        // Category Product profile type
        ////////////////////
        ProfileTypeConfiguration profileTypeCategoryProduct = new ProfileTypeConfiguration(
                ProfileSingleCell.class, null,
                null, null, null,
                false, false, false, false,
                false, false, false, false, false,
                false, false, new PictoConfiguration(PictoCollection.ETIQUETTE),
                false, POST_TYPE_STATUS);
        profileTypeCategoryProduct.setCategory(true);
        getConfiguration().addProfileTypeConfiguration(PROFILE_TYPE_CATEGORY_PRODUCTS, profileTypeCategoryProduct);

        //////////////////////////////////////
        // Category TV profile type
        ////////////////////
        ProfileTypeConfiguration profileTypeCategoryTV = new ProfileTypeConfiguration(
                ProfileSingleCell.class, FeedProfileCategoryNewsFragmentLPT.class,
                null, null,
                null, false, false, false, false,
                false, false, false, false, false,
                false, false, new PictoConfiguration(PictoCollection.PLAY),
                false, POST_TYPE_STATUS);
        getConfiguration().addProfileTypeConfiguration(PROFILE_TYPE_CATEGORY_TV, profileTypeCategoryTV);

        //////////////////////////////////////
        // Category Shoot profile type
        ////////////////////
        ProfileTypeConfiguration profileTypeCategoryShoot = new ProfileTypeConfiguration(
                ProfileSingleCell.class, FeedProfileCategoryNewsFragmentLPT.class,
                null, null,
                null, false, false, false, false,
                false, false, false, false, false,
                false, false, new PictoConfiguration(PictoCollection.FLAG_WHITE),
                false, POST_TYPE_STATUS);
        getConfiguration().addProfileTypeConfiguration(PROFILE_TYPE_CATEGORY_SHOOT, profileTypeCategoryShoot);

        //////////////////////////////////////
        // Category News profile type
        ////////////////////
        ProfileTypeConfiguration profileTypeCategoryNews = new ProfileTypeConfiguration(
                ProfileSingleCell.class, null,
                null, ProfileHeaderCategory.class,
                null, false, false, false, false,
                false, false, false, false, false,
                false, false, new PictoConfiguration(PictoCollection.GALLERY),
                false, POST_TYPE_STATUS);
        getConfiguration().addProfileTypeConfiguration(PROFILE_TYPE_CATEGORY_NEWS, profileTypeCategoryNews);

        //////////////////////////////////////
        // Skill profile type
        ////////////////////
        ProfileTypeConfiguration profileTypeSkills = new ProfileTypeConfiguration(
                ProfileUserCell.class, SkillFragmentLPT.class,
                null, SkillHeaderCoverLPT.class, null,
                false, false, false, false,
                false, false, false, false, false,
                true, false, new PictoConfiguration(PictoCollection.TARGET),
                false, POST_TYPE_STATUS);
        profileTypeSkills.setPictoLike(new PictoConfiguration(PictoCollection.CHECK, Resources.ColorResources.MAIN_COLOR));
        profileTypeSkills.setPictoDislike(new PictoConfiguration(PictoCollection.FOLLOW, Resources.ColorResources.MAIN_COLOR_SECOND));
        getConfiguration().addProfileTypeConfiguration(PROFILE_TYPE_SKILL, profileTypeSkills);

        //////////////////////////////////////
        // RSS profile type
        ////////////////////
        ProfileTypeConfiguration profileTypeRSS = new ProfileTypeConfiguration(
                ProfileCoverCell.class, RSSFragmentLPT.class,
                null, ProfileGroupHeaderCCI.class, null,
                false, false, false, false,
                false, false, false, false, true,
                false, false, new PictoConfiguration(PictoCollection.RSS),
                false, POST_TYPE_STATUS);
        getConfiguration().addProfileTypeConfiguration(PROFILE_TYPE_RSS, profileTypeRSS);

        //////////////////////////////////////
        // Zone profile type
        ////////////////////
        ProfileTypeConfiguration profileTypeZone = new ProfileTypeConfiguration(
                ProfileZoneCell.class, null,
                null, null, null,
                false, false, false, true,
                false, false, false, false, false,
                true, true, new PictoConfiguration(PictoCollection.PLANET, null, Resources.ColorResources.MAIN_COLOR),
                false, POST_TYPE_STATUS);
        // Search is turned off for zones only; all other types keep the default set by their own
        // configuration.
        profileTypeZone.setSearchEnabled(false);
        getConfiguration().addProfileTypeConfiguration(PROFILE_TYPE_ZONE, profileTypeZone);

        //////////////////////////////////////
        // About
        ////////////////////
        SettingsConfiguration settingsConfiguration = new SettingsConfiguration();
        settingsConfiguration.setCGU(false);
        settingsConfiguration.setAboutLogo(false);
        settingsConfiguration.setAboutDescription(false);
        getConfiguration().setSettingsConfiguration(settingsConfiguration);

        //////////////////////////////////////
        // Feed style
        ////////////////////
        StyleFeedConfiguration styleFeedConfiguration = new StyleFeedConfiguration();
        styleFeedConfiguration.setPictureWide(true);
        styleFeedConfiguration.setPostImageRevert(false);
        getConfiguration().getStyleConfiguration().setStyleFeedConfiguration(styleFeedConfiguration);

        //////////////////////////////////////
        // Navigation
        ////////////////////
        NavigationBuilder.bindCustomNavigation();

        setUploadVideoEnabled(true);
    }

}
