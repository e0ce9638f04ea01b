/*
 * Sends screen views and events to a Piwik server through the app's shared Piwik tracker, using
 * TrackHelper to build each hit; event values are converted from Long to float. login sets the
 * user ID on that tracker for later hits.
 */
package com.galrolix.framework.analitycs;

import android.app.Activity;
import android.content.Context;

import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.vo.GoogleAnalyticsCustomField;

import org.piwik.sdk.Tracker;
import org.piwik.sdk.extra.TrackHelper;

public class Piwik extends Analytics {


    @Override
    public void sendView(Activity activity, String viewAnalyticName) {
       // Get tracker.
       Tracker tracker = GalrolixApp.getInstance().getPiwikTracker();
       TrackHelper.track().screen(viewAnalyticName).with(tracker);
    }

    @Override
    public void sendEvent(Activity activity, String category, String action, String label, Long val, GoogleAnalyticsCustomField customField) {
        Tracker tracker = GalrolixApp.getInstance().getPiwikTracker();
        // label is the event name; a null val sends no value. customField is ignored.
        TrackHelper.track().event(category, action).name(label).value(val == null ? null : val.floatValue()).with(tracker);
    }

    @Override
    public void login(Context context, String email) {
            Tracker tracker = GalrolixApp.getInstance().getPiwikTracker();
            // Every later hit from this shared tracker carries the email as its user ID.
            tracker.setUserId(email);
    }

    @Override
    public boolean isAnalyticsValidEnvironment(Context context) {
        boolean send = false;
        // Same opt-out and environment checks as the Google backend, but with no test tracking ID
        // fallback, so a disabled environment never sends.
        if(!GalrolixApp.getInstance().getConfiguration().isNoAnalitycs()) {
            if(GalrolixApp.getInstance().getEnvironment().analitycsEnabled()) {
                send = true;
            }
        }
        return send;
    }
}
