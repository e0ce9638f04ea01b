// Stand-in for Google Analytics (play-services-analytics is not served by Maven Central): keeps the
// tracker's parameters and records (and logs) every hit it is asked to send.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final Map<String, String> params = new HashMap<>();
    /** Every hit sent, with the tracker's parameters (screen name "&cd", user id "&uid") merged in. */
    public final List<Map<String, String>> sent = new ArrayList<>();

    /** A null value removes the parameter, as in the real SDK. */
    public void set(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> merged = new HashMap<>(params);
        merged.putAll(hit);
        sent.add(merged);
        Log.i("GoogleAnalytics", "hit " + merged);
    }
}
