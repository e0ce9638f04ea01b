package com.galrolix.framework.component;

import android.content.Context;

/** Tutorial dialog shown on first launch: one content view, loaded on the UI thread. */
public abstract class SingleViewTutorialDialog extends GalrolixDialog {

    public SingleViewTutorialDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, false, false, cancelListener);
    }
}
