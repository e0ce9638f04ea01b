/*
 * Builds the settings screen from the app configuration. Three optional items come first, each
 * gated by SettingsConfiguration: a logo, the app name as text, and a terms-of-use button. Then
 * comes a login button for guests, or a logout button for signed-in users.
 */
package com.galrolix.framework.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.configuration.Configuration;
import com.galrolix.framework.configuration.SettingsConfiguration;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;

/** Settings as SettingsConfiguration says (about logo and text, CGU link), then log in or log out. */
public class SettingsFragment extends FormFragment<Object> {

    @Override
    public void init() {
        super.init();
        getBaseActivity().setNavigationBarTitle(getString(R.string.fw_settings));
        Configuration conf = GalrolixApp.getInstance().getConfiguration();
        SettingsConfiguration settings = conf.getSettingsConfiguration();
        // With no SettingsConfiguration, none of the logo, description or terms-of-use items
        // appear.
        if (settings != null && settings.isAboutLogo()) {
            ImageView logo = new ImageView(getActivity());
            logo.setImageResource(R.drawable.icon);
            form.addView(logo);
        }
        if (settings != null && settings.isAboutDescription()) {
            text(getString(R.string.app_name));
        }
        final String cgu = conf.getCGUUrl();
        // The terms button needs both the flag and a URL. It opens the URL in whatever app handles
        // ACTION_VIEW.
        if (settings != null && settings.isCGU() && cgu != null) {
            button(getString(R.string.fw_cgu), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(cgu)));
                }
            });
        }
        // Guests only get a way to sign in; logout is offered only to a signed-in user.
        if (LoginModel.getInstance().isGuest()) {
            button(getString(R.string.fw_login), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getBaseActivity().showLoginDialog();
                }
            });
        } else {
            button(getString(R.string.fw_logout), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new launcher opens a new (guest) session.
                    LoginModel.getInstance().logout();
                    // CLEAR_TASK together with NEW_TASK empties the back stack, so the user cannot
                    // return to screens of the ended session; finish() closes the current activity
                    // as well.
                    startActivity(new Intent(getActivity(), MenuActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                    getActivity().finish();
                }
            });
        }
    }
}
