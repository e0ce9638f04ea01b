/*
 * Base class for full-screen dialogs. onCreate builds a vertical layout: a top bar with a close
 * button, and below it the subclass's layout filling the rest. It then runs init, load and bind in
 * that order. With backgroundLoad, load runs in an asynchronous Task, and bind follows on either
 * success or error, so bind must cope with incomplete data. Without it, load and bind both run
 * before onCreate returns.
 */
package com.galrolix.framework.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galrolix.framework.controller.Task;

/** Full-screen dialog. */
abstract class GalrolixDialog extends Dialog {

    protected View cancelButton;
    private View content;
    /**
     * barHidden hides the top bar with its close button. backgroundLoad moves load off the
     * onCreate call.
     */
    private final boolean barHidden, backgroundLoad;

    GalrolixDialog(Context context, boolean cancelable, boolean barHidden, boolean backgroundLoad, OnCancelListener listener) {
        // Uses a light device-default theme without an action bar.
        super(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        setCancelable(cancelable);
        setOnCancelListener(listener);
        this.barHidden = barHidden;
        this.backgroundLoad = backgroundLoad;
    }

    protected abstract int getLayoutId();

    protected abstract void init();

    public abstract void load();

    public abstract void bind();

    protected View getViewContent() {
        return content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout bar = new FrameLayout(getContext());
        Button close = new Button(getContext());
        close.setText("\u2715");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel rather than dismiss, so the cancel listener given to the constructor also
                // runs for the close button.
                cancel();
            }
        });
        // The close button is wrapped to its content and placed at the end side of the bar.
        bar.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.END));
        bar.setVisibility(barHidden ? View.GONE : View.VISIBLE);
        cancelButton = close;
        root.addView(bar);
        // Inflated against the root so its layout parameters resolve, but not attached, since the
        // next line adds it with a weight.
        content = LayoutInflater.from(getContext()).inflate(getLayoutId(), root, false);
        // Full width, and zero height with weight 1, so the content takes all the space below the
        // bar.
        root.addView(content, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
        // Runs after setContentView, so subclasses can find their views through getViewContent.
        init();
        if (!backgroundLoad) {
            load();
            bind();
            return;
        }
        new Task<Void>() {
            @Override
            public Void execute() {
                load();
                return null;
            }
        }.executeAsync(new Task.ITaskListener<Void>() {
            @Override
            public void onStart() {}
            @Override
            public void onSuccess(Void v) {
                bind();
            }
            @Override
            public void onError(Exception e) {
                // bind also runs after a failed load.
                bind();
            }
            @Override
            public void onCancel() {}
        });
    }
}
