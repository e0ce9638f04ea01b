// Stand-in for Google Cloud Messaging (play-services-gcm is not served by Maven Central): hands out
// the device's registration id, one per install, as the push service would.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class GoogleCloudMessaging {

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /** Blocking, like the real call: the registration id of this install. */
    public String register(String... senderIds) {
        SharedPreferences p = context.getSharedPreferences("gcm", Context.MODE_PRIVATE);
        String id = p.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            p.edit().putString("registration_id", id).commit();
        }
        return id;
    }
}
