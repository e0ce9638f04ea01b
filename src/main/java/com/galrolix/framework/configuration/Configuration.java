/*
 * Holds the app's settings in one mutable object that the framework reads. Seven
 * sub-configurations are final and built with the instance, so their getters never return null and
 * they are configured in place; only the settings one can be replaced. Scalar values, flags and
 * classes keep Java defaults (null, false, 0.0) until their setters run. Per-type entries live in
 * keyed collections: feed cells per FeedItemType, profile types by string key in registration
 * order, form contents by key, and header view classes per ActionHeaderView.Type. The collection
 * getters hand out these live maps and lists, so callers fill them directly.
 */
package com.galrolix.framework.configuration;

import android.app.Dialog;
import android.view.View;

import com.galrolix.framework.adapter.GalrolixListAdapter;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.model.vo.FeedItem;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Everything the app configures, read by the framework part each value concerns. */
public class Configuration {

    /** Which profiles the talk screen's add button offers. */
    public enum TalkAddListType {
        /**
         * The only value; talkAddListType stays null until setTalkAddListType is called, whatever
         * isTalkShowAddButton returns.
         */
        Friends
    }

    /**
     * Final and built here, so each getter below returns the same object every time and changes
     * are made on that object.
     */
    private final MenuConfiguration menuConfiguration = new MenuConfiguration();
    private final LoginConfiguration loginConfiguration = new LoginConfiguration();
    private final FacebookConfiguration facebookConfiguration = new FacebookConfiguration();
    private final TwitterConfiguration twitterConfiguration = new TwitterConfiguration();
    private final StyleConfiguration styleConfiguration = new StyleConfiguration();
    private final AudioConfiguration audioConfiguration = new AudioConfiguration();
    private final NavigationConfiguration navigationConfiguration = new NavigationConfiguration();
    /**
     * Not final: setSettingsConfiguration swaps the whole object, and passing null makes
     * getSettingsConfiguration return null.
     */
    private SettingsConfiguration settingsConfiguration = new SettingsConfiguration();
    /**
     * EnumMaps keyed by FeedItemType iterate in the enum's declared order and reject null keys;
     * the two maps are independent, so a type set for feeds is not thereby set for comment lists.
     */
    private final Map<FeedItem.FeedItemType, FeedItemConfiguration> feedItemConfiguration = new EnumMap<>(FeedItem.FeedItemType.class);
    private final Map<FeedItem.FeedItemType, FeedItemConfiguration> feedItemCommentsConfiguration = new EnumMap<>(FeedItem.FeedItemType.class);
    /**
     * Returned as is by getMenuSections1; rows are appended to this list directly and kept in
     * insertion order.
     */
    private final List<MenuElement> menuSections1 = new ArrayList<>();
    /**
     * LinkedHashMap keeps first-registration order; registering a key again replaces its value but
     * leaves its position unchanged.
     */
    private final Map<String, ProfileTypeConfiguration> profileTypeConfigurations = new LinkedHashMap<>();
    /**
     * Plain HashMap: no ordering, and a later put with the same key replaces the earlier
     * configuration.
     */
    private final Map<String, InformationsContentConfiguration> informationsContentConfigurations = new HashMap<>();
    /**
     * Filled lazily by getActionHeaderClasses, which creates a type's list on its first request.
     */
    private final Map<ActionHeaderView.Type, List<Class<? extends View>>> actionHeaderClasses = new EnumMap<>(ActionHeaderView.Type.class);

    /**
     * All null until their setters run.
     */
    private String cguUrl, gcmId, galleryFolderName, fontRegular, bannerMenuConfiguration, bannerHomeConfiguration;
    private String analyticsGalrolixTestTrackingID;
    /**
     * All false until set, e.g. isChatEnabled is false unless setChatEnabled(true) was called.
     */
    private boolean chatEnabled, needZone, countryZoneMode, slideMenuEnabled, askBeforeExit, hideSplashscreenAfterFirstLaunch,
            noAnalitycs, keepFeedsOnResume, navBarColored, displayLogoAlpha, publishMultiPicture,
            displayCheckInInPost, slideMenuSearchEnabled, searchAllZonesEnabled, paginateSearch, talkShowAddButton;
    /**
     * 0.0 until setHomeHeaderBannerRatio is called.
     */
    private double homeHeaderBannerRatio;
    private TalkAddListType talkAddListType;
    /**
     * Class-valued settings, null until their setters run; nothing in this class checks that a
     * class can be instantiated.
     */
    private Class<? extends BaseFragment> firstFragment;
    private Class<? extends Dialog> welcomeScreenDialog, tutoScreenDialog;
    private Class<? extends GalrolixListAdapter> menuAdapterClass;

    /**
     * Sub-configuration getters: each returns the one final instance, so settings are changed on
     * the returned object.
     */
    public MenuConfiguration getMenuConfiguration() {
        return menuConfiguration;
    }
    public LoginConfiguration getLoginConfiguration() {
        return loginConfiguration;
    }
    public FacebookConfiguration getFacebookConfiguration() {
        return facebookConfiguration;
    }
    public TwitterConfiguration getTwitterConfiguration() {
        return twitterConfiguration;
    }
    public StyleConfiguration getStyleConfiguration() {
        return styleConfiguration;
    }
    public AudioConfiguration getAudioConfiguration() {
        return audioConfiguration;
    }
    public NavigationConfiguration getNavigationConfiguration() {
        return navigationConfiguration;
    }

    public SettingsConfiguration getSettingsConfiguration() {
        return settingsConfiguration;
    }
    /**
     * Accepts any value, null included; later reads return exactly what was passed.
     */
    public void setSettingsConfiguration(SettingsConfiguration c) {
        settingsConfiguration = c;
    }

    /** Cell per feed item type in feeds (types absent here use the framework's cell). */
    public Map<FeedItem.FeedItemType, FeedItemConfiguration> getFeedItemConfiguration() {
        // The live EnumMap, not a copy: configure cells with put on the result.
        return feedItemConfiguration;
    }
    /** Cell per feed item type in comment lists. */
    public Map<FeedItem.FeedItemType, FeedItemConfiguration> getFeedItemCommentsConfiguration() {
        return feedItemCommentsConfiguration;
    }

    /** Menu rows, in order. */
    public List<MenuElement> getMenuSections1() {
        // The live list itself; adding to it is how rows are configured.
        return menuSections1;
    }

    /** Adapter drawing the menu rows, built with (BaseActivity, List&lt;MenuElement&gt;, ImageModel); null = the framework's. */
    public Class<? extends GalrolixListAdapter> getMenuAdapterClass() {
        // Null until setMenuAdapterClass is called.
        return menuAdapterClass;
    }
    public void setMenuAdapterClass(Class<? extends GalrolixListAdapter> c) {
        menuAdapterClass = c;
    }

    public void addProfileTypeConfiguration(String type, ProfileTypeConfiguration c) {
        // A second call with the same type key replaces the first configuration.
        profileTypeConfigurations.put(type, c);
    }
    public ProfileTypeConfiguration getProfileTypeConfiguration(String type) {
        // Null for a key never registered.
        return profileTypeConfigurations.get(type);
    }
    /** Every profile type by key, in registration order. */
    public Map<String, ProfileTypeConfiguration> getProfileTypeConfigurations() {
        // The live map, so changes made through it are seen by getProfileTypeConfiguration.
        return profileTypeConfigurations;
    }

    public void addInformationsContentConfiguration(String key, InformationsContentConfiguration c) {
        // Same key twice: the later configuration wins.
        informationsContentConfigurations.put(key, c);
    }
    public InformationsContentConfiguration getInformationsContentConfiguration(String key) {
        // Null for an unknown key.
        return informationsContentConfigurations.get(key);
    }

    /** Header view classes added at that place (mutable, empty until configured). */
    public List<Class<? extends View>> getActionHeaderClasses(ActionHeaderView.Type type) {
        // Example: the first call for FEEDS_PROFILE finds no list, stores a new empty ArrayList
        // and returns it; classes the caller adds go into that stored list, and every later call
        // returns the same list.
        List<Class<? extends View>> l = actionHeaderClasses.get(type);
        if (l == null) {
            // The assignment inside put makes the returned list the one held by the map, so the
            // caller's additions are not lost.
            actionHeaderClasses.put(type, l = new ArrayList<>());
        }
        return l;
    }

    public String getCGUUrl() {
        return cguUrl;
    }
    public void setCGUUrl(String v) {
        cguUrl = v;
    }
    public String getGcmId() {
        return gcmId;
    }
    public void setGcmId(String v) {
        gcmId = v;
    }
    public boolean isChatEnabled() {
        return chatEnabled;
    }
    public void setChatEnabled(boolean v) {
        chatEnabled = v;
    }
    /**
     * Null until setFirstFragment is called; nothing here supplies a default fragment.
     */
    public Class<? extends BaseFragment> getFirstFragment() {
        return firstFragment;
    }
    public void setFirstFragment(Class<? extends BaseFragment> v) {
        firstFragment = v;
    }
    public String getGalleryFolderName() {
        return galleryFolderName;
    }
    public void setGalleryFolderName(String v) {
        // Null until set; the name is returned as stored, with no trimming or validation.
        galleryFolderName = v;
    }
    public boolean isNeedZone() {
        return needZone;
    }
    public void setNeedZone(boolean v) {
        needZone = v;
    }
    public boolean isCountryZoneMode() {
        return countryZoneMode;
    }
    public void setCountryZoneMode(boolean v) {
        countryZoneMode = v;
    }
    public boolean isSlideMenuEnabled() {
        return slideMenuEnabled;
    }
    public void setSlideMenuEnabled(boolean v) {
        slideMenuEnabled = v;
    }
    public boolean isAskBeforeExit() {
        return askBeforeExit;
    }
    public void setAskBeforeExit(boolean v) {
        askBeforeExit = v;
    }
    public boolean isHideSplashscreenAfterFirstLaunch() {
        return hideSplashscreenAfterFirstLaunch;
    }
    public void setHideSplashscreenAfterFirstLaunch(boolean v) {
        hideSplashscreenAfterFirstLaunch = v;
    }
    public boolean isNoAnalitycs() {
        return noAnalitycs;
    }
    public void setNoAnalitycs(boolean v) {
        noAnalitycs = v;
    }
    /** Sending is also allowed outside analytics environments when R.string.ga_trackingId equals this id. */
    public String getAnalyticsGalrolixTestTrackingID() {
        return analyticsGalrolixTestTrackingID;
    }
    public boolean isKeepFeedsOnResume() {
        return keepFeedsOnResume;
    }
    public void setKeepFeedsOnResume(boolean v) {
        keepFeedsOnResume = v;
    }
    public boolean isNavBarColored() {
        return navBarColored;
    }
    public void setNavBarColored(boolean v) {
        navBarColored = v;
    }
    public boolean isDisplayLogoAlpha() {
        return displayLogoAlpha;
    }
    public void setDisplayLogoAlpha(boolean v) {
        displayLogoAlpha = v;
    }
    public void useGooglePlaceAPI(boolean v) {
    }
    /** Asset path of the regular font, e.g. "fonts/Roboto-Regular.ttf". */
    public String getFontRegular() {
        return fontRegular;
    }
    public void setFontRegular(String v) {
        fontRegular = v;
    }
    public boolean isPublishMultiPicture() {
        return publishMultiPicture;
    }
    public void setPublishMultiPicture(boolean v) {
        publishMultiPicture = v;
    }
    public boolean isDisplayCheckInInPost() {
        return displayCheckInInPost;
    }
    public void setDisplayCheckInInPost(boolean v) {
        displayCheckInInPost = v;
    }
    /** Home banner height as a fraction of the screen width. */
    public double getHomeHeaderBannerRatio() {
        // Any double is accepted and returned unchanged; the default is 0.0.
        return homeHeaderBannerRatio;
    }
    public void setHomeHeaderBannerRatio(double v) {
        homeHeaderBannerRatio = v;
    }
    /** Profile-list key of the menu banners. */
    public String getBannerMenuConfiguration() {
        return bannerMenuConfiguration;
    }
    public void setBannerMenuConfiguration(String v) {
        bannerMenuConfiguration = v;
    }
    /** Profile-list key of the home banners. */
    public String getBannerHomeConfiguration() {
        return bannerHomeConfiguration;
    }
    public void setBannerHomeConfiguration(String v) {
        bannerHomeConfiguration = v;
    }
    public boolean isSlideMenuSearchEnabled() {
        return slideMenuSearchEnabled;
    }
    public void setSlideMenuSearchEnabled(boolean v) {
        slideMenuSearchEnabled = v;
    }
    public boolean isSearchAllZonesEnabled() {
        return searchAllZonesEnabled;
    }
    public void setSearchAllZonesEnabled(boolean v) {
        searchAllZonesEnabled = v;
    }
    public boolean isPaginateSearch() {
        return paginateSearch;
    }
    public void setPaginateSearch(boolean v) {
        paginateSearch = v;
    }
    public boolean isTalkShowAddButton() {
        return talkShowAddButton;
    }
    public void setTalkShowAddButton(boolean v) {
        talkShowAddButton = v;
    }
    public TalkAddListType getTalkAddListType() {
        return talkAddListType;
    }
    /**
     * Accepts null, which clears a previously set type.
     */
    public void setTalkAddListType(TalkAddListType v) {
        talkAddListType = v;
    }
    /** Shown after a first log-in; built with (Context). */
    public Class<? extends Dialog> getWelcomeScreenDialog() {
        // Both dialog classes are null until set.
        return welcomeScreenDialog;
    }
    public void setWelcomeScreenDialog(Class<? extends Dialog> v) {
        welcomeScreenDialog = v;
    }
    /** Shown on first launch; built with (Context). */
    public Class<? extends Dialog> getTutoScreenDialog() {
        return tutoScreenDialog;
    }
    public void setTutoScreenDialog(Class<? extends Dialog> v) {
        tutoScreenDialog = v;
    }
}
