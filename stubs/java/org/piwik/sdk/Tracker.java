// Stand-in for the Piwik SDK (not served by any registry): records (and logs) the hits tracked with it.
package org.piwik.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private String userId;
    /** Every hit tracked, with the user id ("uid") set at that time. */
    public final List<Map<String, String>> sent = new ArrayList<>();

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void track(Map<String, String> hit) {
        Map<String, String> merged = new HashMap<>(hit);
        if (userId != null) {
            merged.put("uid", userId);
        }
        sent.add(merged);
        Log.i("Piwik", "hit " + merged);
    }
}
