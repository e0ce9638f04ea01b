package com.galrolix.framework.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.galrolix.framework.activity.BaseActivity;

import java.lang.ref.WeakReference;

/** Application context and the activity in the foreground (set by BaseActivity.onResume), plus small platform helpers. */
public class Util {

    private static Context appContext;
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    /** The resumed activity, or null. */
    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    /** The resumed activity when it is a BaseActivity, else null. */
    public static BaseActivity getCurrentBaseActivity() {
        Activity a = getCurrentActivity();
        return a instanceof BaseActivity ? (BaseActivity) a : null;
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    /** A dialog listing the items; the listener's "which" is the item index. */
    public static AlertDialog createListDialog(Context context, String[] items, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context).setItems(items, listener).create();
    }

    /** Plays the video at url in a video player, or opens the url when no player is installed. */
    public static void openVideo(String url, Context context) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/*");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri).setFlags(intent.getFlags()));
        }
    }
}
