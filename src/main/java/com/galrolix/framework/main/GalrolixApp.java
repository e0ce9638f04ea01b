/*
 * Serves as the process-wide application object. onCreate records the instance for static access,
 * hands the context to Util, may switch the default locale, and creates the configuration and both
 * trackers. Subclasses supply settings through the protected setters: environment, locales,
 * application key, picker limit and feature flags. The rest of the code reads them through the
 * public getters. Analytics calls go through send, which walks the fixed Google-then-Piwik array,
 * runs one Hit per backend, skips backends whose environment check fails, and logs any runtime
 * failure so the other backend still gets the hit.
 */
package com.galrolix.framework.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.galrolix.framework.R;
import com.galrolix.framework.analitycs.Analytics;
import com.galrolix.framework.analitycs.Google;
import com.galrolix.framework.analitycs.Piwik;
import com.galrolix.framework.configuration.Configuration;
import com.galrolix.framework.environment.EnvironmentType;
import com.galrolix.framework.utils.Util;
import com.google.android.gms.analytics.Tracker;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Base application of Galrolix apps. */
public class GalrolixApp extends Application {

    /**
     * Profile type keys are compared with the type string of profiles; for example, ProfileModel
     * falls back to the USER configuration when a type is unknown.
     */
    public static final String PROFILE_TYPE_USER = "USER";
    public static final String PROFILE_TYPE_EVENT = "EVENT";
    public static final String PROFILE_TYPE_PLACE = "PLACE";
    public static final String PROFILE_TYPE_ZONE = "ZONE";
    public static final String PROFILE_TYPE_SKILL = "SKILL";
    public static final String PROFILE_TYPE_RESOURCE = "RESOURCE";
    public static final String PROFILE_TYPE_CATEGORY_PLACE = "CATEGORY_PLACE";
    public static final String PROFILE_TYPE_CATEGORY_NEWS = "CATEGORY_NEWS";
    public static final String PROFILE_LIST_SKILLS = "SKILLS";
    public static final String PROFILE_LIST_PARTNERS = "PARTNERS";
    public static final String PROFILE_LIST_LINKS = "LINKS";
    public static final String POST_TYPE_STATUS = "STATUS";
    public static final String POST_TYPE_DISCUSSION = "DISCUSSION";

    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static GalrolixApp instance;

    /**
     * The order of this array is the order in which send reaches the backends.
     */
    private final Analytics[] analytics = {new Google(), new Piwik()};
    private EnvironmentType environment;
    /**
     * Empty by default, and with an empty list applyLocale leaves the locale unchanged.
     */
    private List<Locale> availableLocales = Collections.emptyList();
    private Configuration configuration;
    private Tracker defaultTracker;
    private org.piwik.sdk.Tracker piwikTracker;
    private String applicationKey;
    /**
     * Defaults to a single picture until a subclass raises it.
     */
    private int maxImageNumberForPicker = 1;
    private boolean facebookAutoPostEnabled, withNotificationCenter, uploadVideoEnabled;

    public static GalrolixApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance and the Util context are set before anything else, so later steps and any
        // code reaching the app through getInstance or Util find them ready.
        instance = this;
        Util.setAppContext(this);
        // applyLocale only sees locales given through setAvailableLocales before this point, so a
        // subclass has to set them before calling super.onCreate for a switch to happen.
        applyLocale();
        configuration = new Configuration();
        defaultTracker = new Tracker();
        piwikTracker = new org.piwik.sdk.Tracker();
    }

    /** Keeps the device language when the app offers it, else switches to the first available locale. */
    @SuppressWarnings("deprecation")
    private void applyLocale() {
        Locale current = Locale.getDefault();
        // Matches on language only, so a device set to one regional variant keeps it whenever any
        // locale of the same language is offered.
        for (Locale l : availableLocales) {
            if (l.getLanguage().equals(current.getLanguage())) {
                return;
            }
        }
        if (availableLocales.isEmpty()) {
            return;
        }
        Locale.setDefault(availableLocales.get(0));
        // Copies the current resource configuration, so only the locale changes when it is written
        // back.
        android.content.res.Configuration c = new android.content.res.Configuration(getResources().getConfiguration());
        c.setLocale(availableLocales.get(0));
        getResources().updateConfiguration(c, getResources().getDisplayMetrics());
    }

    private interface Hit {
        void send(Analytics a);
    }

    /** Sends through every analytics backend allowed in this environment; a failing backend is only logged. */
    private void send(Hit hit) {
        for (Analytics a : analytics) {
            // The try also wraps the environment check, so a throwing check is logged like a
            // failing send and the loop moves on to the next backend.
            try {
                if (a.isAnalyticsValidEnvironment(this)) {
                    hit.send(a);
                }
            } catch (RuntimeException e) {
                Log.w("GalrolixApp", "analytics failed", e);
            }
        }
    }

    public void sendView(Activity activity, String name) {
        send(new Hit() {
            @Override
            public void send(Analytics a) {
                a.sendView(activity, name);
            }
        });
    }

    /** A null value counts as 0. */
    public void sendEvent(Activity activity, String category, String action, String label, Long value) {
        send(new Hit() {
            @Override
            public void send(Analytics a) {
                // A null value becomes 0L, and null is passed as the final argument.
                a.sendEvent(activity, category, action, label, value == null ? 0L : value, null);
            }
        });
    }

    /** Sets the user id for later hits (null: none). */
    public void login(Context context, String userId) {
        send(new Hit() {
            @Override
            public void send(Analytics a) {
                // Passing null, as LoginModel.logout does, clears the id on every backend allowed
                // in this environment.
                a.login(context, userId);
            }
        });
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public EnvironmentType getEnvironment() {
        return environment;
    }

    /**
     * Returns the same field as getEnvironment, for use by subclasses.
     */
    protected EnvironmentType getEnvironmentType() {
        return environment;
    }

    protected void setEnvironment(EnvironmentType environment) {
        this.environment = environment;
    }

    protected void setAvailableLocales(Locale... locales) {
        // Wraps the given array as a fixed-size list; called with no arguments, it gives an empty
        // list.
        availableLocales = Arrays.asList(locales);
    }

    public Tracker getDefaultTracker() {
        return defaultTracker;
    }

    public org.piwik.sdk.Tracker getPiwikTracker() {
        return piwikTracker;
    }

    /** Sent with every server request. */
    public String getApplicationKey() {
        return applicationKey;
    }

    protected void setApplicationKey(String applicationKey) {
        this.applicationKey = applicationKey;
    }

    /** How many pictures the picker may return at once. */
    public int getMaxImageNumberForPicker() {
        return maxImageNumberForPicker;
    }

    protected void setMaxImageNumberForPicker(int max) {
        maxImageNumberForPicker = max;
    }

    public boolean isFacebookAutoPostEnabled() {
        return facebookAutoPostEnabled;
    }

    protected void setFacebookAutoPostEnabled(boolean enabled) {
        facebookAutoPostEnabled = enabled;
    }

    public boolean isWithNotificationCenter() {
        return withNotificationCenter;
    }

    protected void setWithNotificationCenter(boolean enabled) {
        withNotificationCenter = enabled;
    }

    public boolean isUploadVideoEnabled() {
        return uploadVideoEnabled;
    }

    protected void setUploadVideoEnabled(boolean enabled) {
        uploadVideoEnabled = enabled;
    }

    protected String getFacebookAppID() {
        // Read from string resources on each call instead of being kept in a field, as are the two
        // Twitter values below.
        return getString(R.string.core_facebook_app_id);
    }

    protected String getTwitterConsumerKey() {
        return getString(R.string.core_twitter_consumer_key);
    }

    protected String getTwitterConsumerSecret() {
        return getString(R.string.core_twitter_consumer_secret);
    }
}
