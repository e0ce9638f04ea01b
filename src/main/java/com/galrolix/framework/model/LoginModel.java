/*
 * Keeps the user's session in a private preferences file as a token, the profile id and a guest
 * flag. Each sign-in method calls the server through GalrolixService and hands the reply to open.
 * open caches the returned profile in ProfileModel, stores the session, sets the analytics user id
 * for non-guests and registers for push. logout undoes that state, and the getters read it back,
 * treating a missing app context as no session.
 */
package com.galrolix.framework.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.service.GCMIntentServiceBase;
import com.galrolix.framework.service.galrolix.GalrolixService;
import com.galrolix.framework.utils.Util;

import org.json.JSONObject;

import java.io.File;

/** The session, kept in SharedPreferences. */
public class LoginModel {

    private static final LoginModel INSTANCE = new LoginModel();

    public static LoginModel getInstance() {
        return INSTANCE;
    }

    /**
     * Needs Util's app context: getToken and getProfileId check for it first, and isGuest only
     * reaches this method after getToken has found a token.
     */
    private SharedPreferences prefs() {
        return Util.getAppContext().getSharedPreferences("galrolix_session", Context.MODE_PRIVATE);
    }

    public String getToken() {
        // Null when there is no app context or no session has been opened.
        return Util.getAppContext() == null ? null : prefs().getString("token", null);
    }

    public String getProfileId() {
        return Util.getAppContext() == null ? null : prefs().getString("profileId", null);
    }

    /** True without a session or with a guest account. */
    public boolean isGuest() {
        // A missing guest flag counts as guest.
        return getToken() == null || prefs().getBoolean("guest", true);
    }

    /** True with a real (non-guest) account. */
    public boolean isLogged() {
        return !isGuest();
    }

    /** The session's profile, once loaded into ProfileModel (log-in loads it). */
    public Profile getMyProfile() {
        String id = getProfileId();
        // The id is stored as a string and parsed back here; the result is null when
        // ProfileModel's in-memory cache does not hold the profile, for example in a new process.
        return id == null ? null : ProfileModel.getInstance().getProfile(Long.valueOf(id));
    }

    /** Creates a guest account on the server and opens its session. */
    public void loginGuest() throws Exception {
        open(GalrolixService.call("guest"), true);
    }

    public void login(String email, String password) throws Exception {
        open(GalrolixService.call("login", "email", email, "password", password), false);
    }

    /** Signs in with an account of a social network ("FACEBOOK", "TWITTER"); creates it if new. */
    public void loginNetwork(String network, String networkUserId, String displayName) throws Exception {
        open(GalrolixService.call("login/network", "network", network, "networkUserId", networkUserId, "displayName", displayName), false);
    }

    public void signUp(String email, String password, String firstName, String lastName) throws Exception {
        open(GalrolixService.call("signup", "email", email, "password", password, "firstName", firstName, "lastName", lastName), false);
    }

    /** Leaves nothing of the user behind: cached answers, unread count, analytics user id. */
    public void logout() {
        Context c = Util.getAppContext();
        // Only cache files whose names start with gx- are deleted; other cache files stay.
        for (File f : c.getCacheDir().listFiles()) {
            if (f.getName().startsWith("gx-")) {
                f.delete();
            }
        }
        PreferenceManager.getDefaultSharedPreferences(c).edit().remove("notification_count").commit();
        GalrolixApp.getInstance().login(c, null);
        // The session is cleared last, after cached data, the unread count and the analytics id
        // are gone.
        prefs().edit().clear().commit();
    }

    private void open(JSONObject reply, boolean guest) throws Exception {
        // The profile is parsed and cached first; if the reply has no token, getString throws and
        // no session is written.
        Profile me = ProfileModel.getInstance().getProfileFromEntity(new ProfileEntity(reply.getJSONObject("profile")));
        // Token, profile id and guest flag are written in a single commit.
        prefs().edit().putString("token", reply.getString("token"))
                .putString("profileId", me.getProfileId().toString()).putBoolean("guest", guest).commit();
        if (!guest) {
            // Guests get no analytics user id.
            GalrolixApp.getInstance().login(Util.getAppContext(), me.getProfileId().toString());
        }
        // A failed push registration is only logged, so the sign-in still succeeds.
        try {
            GCMIntentServiceBase.register(Util.getAppContext());
        } catch (Exception e) {
            Log.w("LoginModel", "push registration failed", e);
        }
    }
}
