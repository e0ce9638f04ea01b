package com.galrolix.laporte;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.model.LoginModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J32: a received push becomes a notification opening the app; registration sends its token to the backend. */
public class PushTest extends AppTestBase {

    @Test
    public void aReceivedMessageBecomesANotificationThatOpensTheApp() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Robolectric.buildService(GCMIntentService.class).create().get()
                .onStartCommand(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "Bob").putExtra("message", "Training at 9?"), 0, 1);
        waitUntil(() -> shadowOf(nm).size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Training at 9?", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Bob", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MenuActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void registrationSendsTheTokenToTheBackend() throws Exception {
        LoginModel.getInstance().login("alice@laporte.test", "alice");
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("galrolix_push", Context.MODE_PRIVATE).getString("token", null);
        assertEquals(token, server.pushId(10));
        Robolectric.buildService(GCMIntentService.class).create().get()
                .onStartCommand(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "gcm-42"), 0, 2);
        waitUntil(() -> "gcm-42".equals(server.pushId(10)));
    }
}
