/*
 * Lists the logged-in user's functions on a form, one text row each, and lets the user add or edit
 * one. load() fetches the user's profile and keeps its functions, and bind() rebuilds the rows
 * from them. A row or the navigation bar's ADD item opens showForm(), whose save calls
 * SaveFunctionTask; on success refreshData() runs load() and bind() again.
 */
package com.galrolix.framework.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.controller.SaveFunctionTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Function;

import java.util.List;

/** The user's own functions; a row opens its edit form, the ADD item of the bar an empty one. */
public class MyFunctionsFragment extends FormFragment<Object> {

    private List<Function> functions;

    @Override
    public void init() {
        super.init();
        // The FUNCTIONS navigation's right item opens the form with no function, which creates a
        // new one.
        getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.FUNCTIONS);
        rightButtonAction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForm(null);
            }
        };
    }

    @Override
    public void load() throws Exception {
        // The stored profile id is a string and is parsed to the Long that GetProfileFromIdTask
        // takes.
        functions = ProfileModel.getInstance().getProfileFromEntity(
                new GetProfileFromIdTask(Long.valueOf(LoginModel.getInstance().getProfileId()), getBaseActivity()).execute()).getProfileFunctions();
    }

    @Override
    public void bind() {
        // bind() runs after every refresh, so the old rows are removed first.
        form.removeAllViews();
        // For an empty list the message is the only row, because the loop below adds nothing.
        if (functions.isEmpty()) {
            text(getString(R.string.fw_no_result));
        }
        for (final Function f : functions) {
            // The title comes first, followed by the description on a second line when it is not
            // empty.
            TextView row = text(f.getTitle() + (android.text.TextUtils.isEmpty(f.getDescription()) ? "" : "\n" + f.getDescription()));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showForm(f);
                }
            });
        }
    }

    /** Add (function null) or edit form; saving reloads the list. */
    private void showForm(final Function function) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText title = new EditText(getActivity()), description = new EditText(getActivity());
        title.setHint(R.string.fw_title);
        description.setHint(R.string.fw_description);
        // When editing, the fields start with the current values; when adding, they start empty.
        if (function != null) {
            title.setText(function.getTitle());
            description.setText(function.getDescription());
        }
        layout.addView(title);
        layout.addView(description);
        new AlertDialog.Builder(getActivity()).setTitle(R.string.fw_function).setView(layout)
                .setPositiveButton(R.string.fw_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A blank title is refused with a message, and nothing is saved.
                        if (title.getText().toString().trim().isEmpty()) {
                            toast(getString(R.string.fw_required));
                            return;
                        }
                        // A null id asks for a new function; otherwise the existing id is updated.
                        // Both texts are trimmed before sending.
                        new SaveFunctionTask(function == null ? null : function.getId(), title.getText().toString().trim(),
                                description.getText().toString().trim(), getBaseActivity()).executeAsync(new Task.ITaskListener<Function>() {
                            @Override
                            public void onStart() {}

                            @Override
                            public void onCancel() {}

                            @Override
                            public void onSuccess(Function result) {
                                toast(getString(R.string.fw_saved));
                                // Reloads the profile, so the list shows the saved function.
                                refreshData();
                            }

                            @Override
                            public void onError(Exception e) {
                                toast(com.galrolix.framework.utils.Resources.StringResources.SERVICE_ERROR);
                            }
                        });
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
    }
}
