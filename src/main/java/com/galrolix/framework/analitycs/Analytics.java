/*
 * Defines the operations every analytics backend implements: recording events and screen views,
 * attaching a user identity, and reporting whether the current configuration and environment allow
 * tracking.
 */
package com.galrolix.framework.analitycs;

import android.app.Activity;
import android.content.Context;

import com.galrolix.framework.model.vo.GoogleAnalyticsCustomField;

public abstract class Analytics {

    public abstract void sendEvent(Activity activity, String category, String action, String label, Long val, GoogleAnalyticsCustomField customField);
    public abstract void sendView(Activity activity, String viewField);
    public abstract void login(Context context, String email);
    public abstract boolean isAnalyticsValidEnvironment(Context context);
}
