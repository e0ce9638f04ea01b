/*
 * Handles push intents on IntentService's worker thread. A registration broadcast forwards its
 * token to the server, and any other intent with a "message" extra is posted as a notification
 * that opens the app's launch activity. register gets a token from Google Cloud Messaging and
 * sends it the same way through send, which always pairs the token with the configured sender id.
 */
package com.galrolix.framework.service;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.service.galrolix.GalrolixService;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/** Push messages. */
public class GCMIntentServiceBase extends IntentService {

    private static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

    public GCMIntentServiceBase() {
        super("GCMIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Missing extras are replaced by an empty Bundle, so the lookups below return null instead
        // of failing.
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        if (REGISTRATION.equals(intent.getAction())) {
            try {
                send(extras.getString("registration_id"));
            } catch (Exception e) {
                android.util.Log.w("GCM", "registration not sent", e);
            }
            return;
        }
        String message = extras.getString("message");
        if (message == null) {
            // Intents without a message show nothing.
            return;
        }
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist from API 26; creating one with an existing id adds no second
        // channel, so doing it for every message is harmless.
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel("push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // Request code 0 is shared, and FLAG_UPDATE_CURRENT makes every notification reuse one
        // PendingIntent; FLAG_IMMUTABLE is required when targeting API 31 or later.
        PendingIntent open = PendingIntent.getActivity(this, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        int icon = getApplicationInfo().icon;
        // The id is the current time cast to int, so each message gets its own notification
        // instead of replacing the last one; the title defaults to the app label.
        nm.notify((int) System.currentTimeMillis(), new NotificationCompat.Builder(this, "push")
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(extras.getString("title", getApplicationInfo().loadLabel(getPackageManager()).toString()))
                .setContentText(message).setContentIntent(open).setAutoCancel(true).build());
    }

    /** Registers this device with the push service and sends its registration id to the server. Off the UI thread. */
    public static void register(Context context) throws Exception {
        // Blocks on the network twice, first for the token and then for the server call.
        send(GoogleCloudMessaging.getInstance(context).register(GalrolixApp.getInstance().getConfiguration().getGcmId()));
    }

    private static void send(String token) throws Exception {
        GalrolixService.call("gcm/register", "registrationId", token, "senderId", GalrolixApp.getInstance().getConfiguration().getGcmId());
    }
}
