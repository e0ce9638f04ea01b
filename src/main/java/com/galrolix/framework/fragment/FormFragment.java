/*
 * Base for screens built as a vertical form, where views appear in the order the helpers are
 * called. init() clears the fwForm container, and the field, text and button helpers append to it.
 * submit() runs a task, shows a message, and on success leaves the screen through close().
 */
package com.galrolix.framework.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.utils.Resources;

/** Screens made of a vertical form of fields, texts and buttons. */
abstract class FormFragment<T> extends BaseFragment<T> {

    LinearLayout form;

    @Override
    protected int getLayoutId() {
        return R.layout.fw_fragment_form;
    }

    @Override
    public void init() {
        form = getView().findViewById(R.id.fwForm);
        // init() runs again whenever the view is recreated, so views left from an earlier build
        // are removed.
        form.removeAllViews();
    }

    EditText field(String hint, String value) {
        EditText e = new EditText(getActivity());
        e.setHint(hint);
        e.setText(value);
        // Appended at the end, so the order of the calls is the order on screen.
        form.addView(e);
        return e;
    }

    TextView text(CharSequence s) {
        TextView tv = new TextView(getActivity());
        tv.setText(s);
        tv.setPadding(0, 16, 0, 16);
        form.addView(tv);
        return tv;
    }

    Button button(String label, View.OnClickListener l) {
        Button b = new Button(getActivity());
        b.setText(label);
        b.setOnClickListener(l);
        form.addView(b);
        return b;
    }

    void toast(String message) {
        // Task callbacks may arrive after the fragment has left its activity; the toast is then
        // skipped.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    /** Runs task; on success shows done and closes the screen, on error the service error. */
    <V> void submit(Task<V> task, final String done) {
        task.executeAsync(new Task.ITaskListener<V>() {
            @Override
            public void onStart() {}

            @Override
            public void onCancel() {}

            @Override
            public void onSuccess(V result) {
                toast(done);
                close();
            }

            @Override
            public void onError(Exception e) {
                toast(Resources.StringResources.SERVICE_ERROR);
            }
        });
    }

    /** Back to the previous screen, or ends this activity with RESULT_OK. */
    void close() {
        if (getActivity() == null) {
            return;
        }
        // Inside an activity with a back stack this returns to the previous fragment; otherwise
        // the whole activity ends and reports RESULT_OK to its caller.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }
}
