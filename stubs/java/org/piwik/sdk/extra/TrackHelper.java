// Stand-in for the Piwik SDK (not served by any registry): builds screen and event hits for a Tracker.
package org.piwik.sdk.extra;

import org.piwik.sdk.Tracker;

import java.util.HashMap;
import java.util.Map;

public class TrackHelper {

    public static TrackHelper track() {
        return new TrackHelper();
    }

    public Hit screen(String path) {
        return new Hit().put("action_name", path);
    }

    public EventBuilder event(String category, String action) {
        EventBuilder builder = new EventBuilder();
        builder.put("e_c", category).put("e_a", action);
        return builder;
    }

    public static class Hit {
        protected final Map<String, String> params = new HashMap<>();

        Hit put(String key, String value) {
            params.put(key, value);
            return this;
        }

        public void with(Tracker tracker) {
            tracker.track(params);
        }
    }

    public static class EventBuilder extends Hit {
        public EventBuilder name(String name) {
            put("e_n", name);
            return this;
        }

        public EventBuilder value(Float value) {
            if (value != null) {
                put("e_v", String.valueOf(value));
            }
            return this;
        }
    }
}
