/*
 * Sends screen views and events to Google Analytics through the app's shared default tracker,
 * building a fresh hit builder for each send. login stores the user ID on that same tracker, so it
 * affects later hits. The send methods do not check isAnalyticsValidEnvironment themselves;
 * callers must.
 */
package com.galrolix.framework.analitycs;

import android.app.Activity;
import android.content.Context;

import com.galrolix.framework.R;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.vo.GoogleAnalyticsCustomField;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Google extends Analytics {

    HitBuilders.EventBuilder eventBuilder;
    HitBuilders.ScreenViewBuilder screenViewBuilder;

    @Override
    public void sendView(Activity activity, String viewAnalyticName) {
       // Get tracker.
        Tracker tracker = GalrolixApp.getInstance().getDefaultTracker();
        tracker.setScreenName(viewAnalyticName);
        tracker.send(getScreenViewBuilder().build());
    }

    @Override
    public void sendEvent(Activity activity, String categoryString, String eventString, String titleLimited, Long value, GoogleAnalyticsCustomField customField) {
            Tracker tracker = GalrolixApp.getInstance().getDefaultTracker();
            HitBuilders.EventBuilder eventBuilder = getEventBuilder();

            if (customField != null) {
                // The value is cast to String, so a non-String custom value throws
                // ClassCastException here and nothing is sent.
                eventBuilder.setCustomDimension(customField.getPropertyIdentifier(), (String) customField.getValue());
            }

            eventBuilder.setCategory(categoryString);
            eventBuilder.setAction(eventString);
            eventBuilder.setLabel(titleLimited);
            // setValue takes a primitive long, so a null value sends none.
            if (value != null) {
                eventBuilder.setValue(value);
            }

            tracker.send(eventBuilder.build());
    }

    @Override
    public void login(Context context, String email) {
            // &uid is the Measurement Protocol user ID parameter; setting it on the shared tracker
            // tags every later hit from that tracker.
            GalrolixApp.getInstance().getDefaultTracker().set("&uid", email);
    }

    @Override
    public boolean isAnalyticsValidEnvironment(Context context) {
        String trackerId = context.getResources().getString(R.string.ga_trackingId);
        String confTestTrackerId = GalrolixApp.getInstance().getConfiguration().getAnalyticsGalrolixTestTrackingID();
        boolean send = false;
        // A configuration opt-out disables sending outright; otherwise it is enabled when the
        // environment allows analytics, or when ga_trackingId equals the configured test ID, so a
        // test build still sends in a non-analytics environment.
        if(!GalrolixApp.getInstance().getConfiguration().isNoAnalitycs()) {
            if(GalrolixApp.getInstance().getEnvironment().analitycsEnabled()) {
                send = true;
            } else if(trackerId.equals(confTestTrackerId)) {
                send = true;
            }
        }
        return send;
    }

    private HitBuilders.ScreenViewBuilder getScreenViewBuilder() {
        screenViewBuilder = new HitBuilders.ScreenViewBuilder();
        return screenViewBuilder;
    }

    private HitBuilders.EventBuilder getEventBuilder() {
        // A new builder per event keeps a custom dimension or value set for one event from leaking
        // into the next.
        eventBuilder = new HitBuilders.EventBuilder();
        return eventBuilder;
    }
}
