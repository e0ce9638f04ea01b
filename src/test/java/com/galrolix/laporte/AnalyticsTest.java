/*
 * Checks that app-level sendEvent and sendView reach both the Google and the Piwik tracker with
 * the logged user's id. It also checks that nothing is recorded once the configuration switches
 * analytics off. Hits are read back from each tracker's sent list, newest last, so positions count
 * back from the end.
 */
package com.galrolix.laporte;

import android.app.Activity;

import com.galrolix.framework.analitycs.*;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Views and events go through Google and Piwik when the environment allows; log-in sets the user id. */
public class AnalyticsTest extends AppTestBase {

    /**
     * A plain activity built for each test instance; it serves only as the context passed to the
     * send calls.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void eventsAndViewsCarryTheLoggedUserId() throws Exception {
        GalrolixApp app = GalrolixApp.getInstance();
        LoginModel.getInstance().login("alice@laporte.test", "alice");
        app.sendEvent(activity, "Post", "like", "first post", 1L);
        app.sendView(activity, "Profile");

        List<Map<String, String>> google = app.getDefaultTracker().sent;
        // The event was sent before the view, so it is second to last.
        Map<String, String> event = google.get(google.size() - 2);
        assertEquals("like", event.get("&ea"));
        assertEquals("first post", event.get("&el"));
        assertEquals(LoginModel.getInstance().getProfileId(), event.get("&uid"));
        assertEquals("Profile", google.get(google.size() - 1).get("&cd"));

        List<Map<String, String>> piwik = app.getPiwikTracker().sent;
        assertEquals("Profile", piwik.get(piwik.size() - 1).get("action_name"));
        assertEquals("first post", piwik.get(piwik.size() - 2).get("e_n"));
        // Direct tracker calls with null label and values: Google must then omit &ev, while Piwik
        // still adds the logged user's uid.
        new Google().sendEvent(activity, "Post", "like", null, null, null);
        new Piwik().sendEvent(activity, "Post", "like", null, null, null);
        assertFalse(google.get(google.size() - 1).containsKey("&ev"));
        assertEquals(LoginModel.getInstance().getProfileId(), piwik.get(piwik.size() - 1).get("uid"));
    }

    @Test
    public void nothingIsSentWhenAnalyticsAreSwitchedOff() {
        GalrolixApp app = GalrolixApp.getInstance();
        // Switched off before any send, so both sent lists must stay empty.
        app.getConfiguration().setNoAnalitycs(true);
        app.sendView(activity, "Profile");
        app.sendEvent(activity, "Post", "like", null, 1L);
        assertTrue(app.getDefaultTracker().sent.isEmpty());
        assertTrue(app.getPiwikTracker().sent.isEmpty());
    }
}
