/*
 * Sign-up form with email and password inputs, the fields the "subscription" configuration shows,
 * a terms-of-use link when a URL is set, and a sign-up button. signUp() checks the required
 * fields, then opens a session through the base activity. Its LogIn step creates the account and
 * saves the remaining profile fields; on success the fragment closes.
 */
package com.galrolix.framework.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.configuration.Configuration;
import com.galrolix.framework.configuration.InformationsContentConfiguration;
import com.galrolix.framework.controller.UpdateProfileTask;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Sign-up: email, password, the "subscription" informations fields and the terms-of-use link; the new account's session opens. */
public class SignUpFragment extends FormFragment<Object> {

    /**
     * Inputs by key in form order, so the first empty required field reported is the one highest
     * on screen.
     */
    private final Map<String, EditText> fields = new LinkedHashMap<>();
    private final Map<String, InformationsContentConfiguration.Field> specs = new HashMap<>();

    @Override
    public void init() {
        super.init();
        getBaseActivity().setNavigationBarTitle(getString(R.string.fw_sign_up));
        Configuration conf = GalrolixApp.getInstance().getConfiguration();
        final EditText email = field(getString(R.string.fw_email), null), password = field(getString(R.string.fw_password), null);
        // Masks the password while it is typed.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        InformationsContentConfiguration c = conf.getInformationsContentConfiguration("subscription");
        add("firstName", c.getFirstname());
        add("lastName", c.getLastname());
        add("profileName", c.getName());
        add("address", c.getCity());
        add("description", c.getDescription());
        final String cgu = conf.getCGUUrl();
        if (cgu != null) {
            button(getString(R.string.fw_cgu), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(cgu)));
                }
            });
        }
        button(getString(R.string.fw_sign_up), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUp(email.getText().toString().trim(), password.getText().toString());
            }
        });
    }

    private void add(String key, InformationsContentConfiguration.Field field) {
        // Hidden fields get no input and are never sent. The label is passed to field() only; no
        // separate text line is added above the input.
        if (!field.isShown()) {
            return;
        }
        fields.put(key, field(field.getLabel(), null));
        specs.put(key, field);
    }

    /** A required field left empty gets its message; otherwise the account is created, then its other fields saved. */
    private void signUp(final String email, final String password) {
        final Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, EditText> e : fields.entrySet()) {
            String v = e.getValue().getText().toString().trim();
            // Stops at the first empty required field, shows its label and sends nothing.
            if (v.isEmpty() && specs.get(e.getKey()).isRequired()) {
                toast(getString(R.string.fw_required) + " : " + specs.get(e.getKey()).getLabel());
                return;
            }
            // Empty optional fields are left out, so only filled values are sent.
            if (!v.isEmpty()) {
                values.put(e.getKey(), v);
            }
        }
        getBaseActivity().openSession(new BaseActivity.LogIn() {
            @Override
            public void run() throws Exception {
                // firstName and lastName go to signUp and are removed from the map; each is null
                // when absent. The update below then carries only the other fields, and it runs
                // only if one of them was filled, after signUp within the same session step.
                LoginModel.getInstance().signUp(email, password, values.remove("firstName"), values.remove("lastName"));
                if (!values.isEmpty()) {
                    new UpdateProfileTask(values, getBaseActivity()).execute();
                }
            }
        }, getString(R.string.fw_sign_up_error), new Runnable() {
            @Override
            public void run() {
                close();
            }
        });
    }
}
