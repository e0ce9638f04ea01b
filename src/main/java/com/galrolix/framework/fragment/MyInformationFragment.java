/*
 * Builds an editable form of the logged-in user's profile and saves it. load() fetches the profile
 * entity by the login's profile id and keeps two things from it: its raw JSON, which supplies
 * birthday, gender and chat, and the Profile built from it. bind() then rebuilds the form, adding
 * only the fields the "myinformations" configuration shows, and records each EditText and its
 * Field spec under a key. The right-button action calls save(), which reads those maps back,
 * checks required fields and sends a key/value map through UpdateProfileTask. load() must run
 * before bind(), because bind reads profile and json.
 */
package com.galrolix.framework.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galrolix.framework.R;
import com.galrolix.framework.configuration.InformationsContentConfiguration;
import com.galrolix.framework.configuration.InformationsContentConfiguration.Field;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.controller.UpdateProfileTask;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Edits the user's own profile with the fields of the "myinformations" form; VALID saves them. */
public class MyInformationFragment extends FormFragment<Object> {

    /**
     * Form inputs by profile key, in insertion order, so save() checks and reports fields in the
     * order they appear on screen.
     */
    private final Map<String, EditText> fields = new LinkedHashMap<>();
    /**
     * Field spec per key; save() reads its required flag and its label from here.
     */
    private final Map<String, Field> specs = new HashMap<>();
    private Profile profile;
    private JSONObject json;
    private CheckBox chat;

    @Override
    public void init() {
        super.init();
        getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.INFORMATION);
        rightButtonAction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        };
    }

    @Override
    public void load() throws Exception {
        ProfileEntity e = new GetProfileFromIdTask(Long.valueOf(LoginModel.getInstance().getProfileId()), getBaseActivity()).execute();
        json = e.getJson();
        profile = ProfileModel.getInstance().getProfileFromEntity(e);
    }

    @Override
    public void bind() {
        // bind can run more than once, so old views and inputs are dropped to avoid duplicated
        // rows.
        form.removeAllViews();
        fields.clear();
        InformationsContentConfiguration c = GalrolixApp.getInstance().getConfiguration().getInformationsContentConfiguration("myinformations");
        // The display name is split at its first space: "Ann Marie Lee" gives first name "Ann" and
        // last name "Marie Lee". With no space, the whole name is the first name and the last name
        // is empty.
        String name = profile.getDisplayName() == null ? "" : profile.getDisplayName();
        int space = name.indexOf(' ');
        add("firstName", c.getFirstname(), space < 0 ? name : name.substring(0, space));
        add("lastName", c.getLastname(), space < 0 ? "" : name.substring(space + 1));
        add("profileName", c.getName(), profile.getProfileName());
        add("address", c.getCity(), profile.getAddress());
        // optString gives "" for a missing key, so the field then starts empty.
        add("birthday", c.getBirthday(), json.optString("birthday"));
        add("gender", c.getGender(), json.optString("gender"));
        add("description", c.getDescription(), profile.getDescription());
        add("description2", c.getDescription2(), profile.getDescription2());
        add("description3", c.getDescription3(), profile.getDescription3());
        chat = null;
        if (c.isChatShown()) {
            chat = new CheckBox(getActivity());
            chat.setText(R.string.fw_allow_chat);
            // Checked unless the stored value is exactly "false"; a missing "chat" key gives ""
            // and so a checked box.
            chat.setChecked(!"false".equals(json.optString("chat")));
            form.addView(chat);
        }
    }

    private void add(String key, Field field, String value) {
        // A field that is absent or hidden gets no label, no input and no map entry, so save()
        // never sends it.
        if (field == null || !field.isShown()) {
            return;
        }
        text(field.getLabel());
        fields.put(key, field(field.getLabel(), value));
        specs.put(key, field);
    }

    /** Sends the fields; a required one left empty gets a message instead. */
    private void save() {
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, EditText> e : fields.entrySet()) {
            String v = e.getValue().getText().toString().trim();
            // Stops at the first empty required field in form order, shows its label and sends
            // nothing. Empty optional fields are still sent, as "".
            if (v.isEmpty() && specs.get(e.getKey()).isRequired()) {
                toast(getString(R.string.fw_required) + " : " + specs.get(e.getKey()).getLabel());
                return;
            }
            values.put(e.getKey(), v);
        }
        if (chat != null) {
            values.put("chat", String.valueOf(chat.isChecked()));
        }
        // displayName is rebuilt from the first and last names, so "Ann" and "Marie Lee" give "Ann
        // Marie Lee". With no last-name field, the trim drops the trailing space.
        if (values.containsKey("firstName")) {
            values.put("displayName", (values.get("firstName") + " " + (values.containsKey("lastName") ? values.get("lastName") : "")).trim());
        }
        submit(new UpdateProfileTask(values, getBaseActivity()), getString(R.string.fw_saved));
    }
}
