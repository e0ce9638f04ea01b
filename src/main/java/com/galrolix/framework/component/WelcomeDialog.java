package com.galrolix.framework.component;

import android.content.Context;

/** Welcome dialog shown after a first log-in; load() runs in the background, then bind(). */
public abstract class WelcomeDialog extends GalrolixDialog {

    public WelcomeDialog(Context context, boolean isBarButtonHidden, OnCancelListener onCancelListener) {
        super(context, false, isBarButtonHidden, true, onCancelListener);
    }
}
