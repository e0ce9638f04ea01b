/*
 * Starts the app by reading and setting a first-launch flag in the default shared preferences and,
 * unless configured otherwise, laying a white splash image over the root view. It then runs a
 * background task that logs in as a guest when there is no token and guest auto-login is
 * configured. When that task succeeds or fails, the same start routine removes the splash, shows
 * the configured first fragment and, on the first launch only, the tutorial dialog. toggle only
 * acts when the current fragment is the tabs fragment.
 */
package com.galrolix.framework.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galrolix.framework.R;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.MainTabsFragment;
import com.galrolix.framework.model.LoginModel;

/** Launcher: splash, guest session, the first fragment, then the tutorial on the first launch. */
public class MenuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The flag is read before it is written on the next line, so firstLaunch is true only on
        // the run that finds no stored value.
        final boolean firstLaunch = !prefs.getBoolean("fw_launched", false);
        prefs.edit().putBoolean("fw_launched", true).apply();
        // A splash is always built on the first launch, and on later ones unless the configuration
        // hides it; for example, a second launch with hiding enabled gives false || false, so
        // splash is null and nothing is overlaid.
        final ImageView splash = firstLaunch || !conf().isHideSplashscreenAfterFirstLaunch() ? new ImageView(this) : null;
        if (splash != null) {
            splash.setImageResource(R.drawable.icon);
            splash.setScaleType(ImageView.ScaleType.CENTER);
            splash.setBackgroundColor(Color.WHITE);
            ((ViewGroup) findViewById(R.id.fwRoot)).addView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        new Task<Void>() {
            @Override
            public Void execute() throws Exception {
                // A stored token skips the guest login entirely, so an existing session is kept.
                if (LoginModel.getInstance().getToken() == null && conf().getLoginConfiguration().isAutoLoginGuest()) {
                    LoginModel.getInstance().loginGuest();
                }
                return null;
            }
        }.executeAsync(new Task.ITaskListener<Void>() {
            @Override
            public void onStart() {}

            @Override
            public void onCancel() {}

            @Override
            public void onSuccess(Void result) {
                start();
            }

            @Override
            public void onError(Exception e) {
                // A failed guest login still goes on to start, so the splash is removed and the
                // app does not stay stuck on it.
                e.printStackTrace();
                start();
            }

            private void start() {
                // The splash is removed from whatever parent it was added to, the root view above.
                if (splash != null) {
                    ((ViewGroup) splash.getParent()).removeView(splash);
                }
                try {
                    // The first fragment class is instantiated reflectively; if that throws, the
                    // error is printed and the tutorial step below still runs.
                    showFragment(conf().getFirstFragment().newInstance(), false, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (firstLaunch) {
                    showConfiguredDialog(conf().getTutoScreenDialog());
                }
            }
        });
    }

    /** Switches the home pager to the menu tab and back. */
    public void toggle() {
        BaseFragment<?> fragment = getCurrentFragment();
        if (fragment instanceof MainTabsFragment) {
            ((MainTabsFragment) fragment).toggleMenu();
        }
    }
}
