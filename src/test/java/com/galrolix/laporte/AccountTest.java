/*
 * Runs account flows against the backend started by AppTestBase: a guest using the log-in prompt,
 * failing and then succeeding, logging out and getting guest-only state back; sign-up with a
 * missing field followed by a country choice; and social network connect. Each step drives real
 * views and dialogs, then waits on the main looper for background results before asserting on
 * LoginModel, toasts, dialogs, cache files and tracker hits. The fill helper types values into the
 * latest alert dialog's text fields in order and confirms it; connect uses it after choosing a
 * network.
 */
package com.galrolix.laporte;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.controller.GetTalkbookTask;
import com.galrolix.framework.fragment.SettingsFragment;
import com.galrolix.framework.fragment.SignUpFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.galrolix.GalrolixNetworkException;
import com.galrolix.framework.utils.Resources;
import com.galrolix.laporte.component.WelcomeDialogLPT;
import com.galrolix.laporte.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;

/** Guest prompt, log in, welcome, log out, sign up, country, network connect. */
public class AccountTest extends AppTestBase {

    @Test
    public void guestPromptLogIn() throws Exception {
        MenuActivity activity = startApp();
        View root = activity.getWindow().getDecorView();
        // Page 1 of the first ViewPager shows the log-in prompt to a guest, as the wait below
        // expects.
        findAll(root, ViewPager.class).get(0).setCurrentItem(1);
        waitUntil(() -> shown(root, "Log in to see this page") != null);
        TextView prompt = shown(root, "Log in to see this page");
        // The prompt background must be a ColorDrawable, otherwise the cast fails the test.
        assertEquals(Resources.ColorResources.MAIN_COLOR, ((ColorDrawable) prompt.getBackground()).getColor());
        prompt.performClick();
        // A wrong password must leave the prompt usable, which is why the same prompt is clicked
        // again below.
        fill(getLatestAlertDialog(), "alice@laporte.test", "wrong");
        waitUntil(() -> "Wrong email or password".equals(ShadowToast.getTextOfLatestToast()));
        prompt.performClick();
        fill(getLatestAlertDialog(), "alice@laporte.test", "alice");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof WelcomeDialogLPT);
        // The seeded user alice maps to profile id 10 on the server.
        assertEquals("10", LoginModel.getInstance().getProfileId());
        // A view reading 2 appears for the logged user; the guest check further down expects it to
        // be absent.
        waitUntil(() -> shown(root, "2") != null);
        // This succeeds while logged in; the same task must throw GalrolixNetworkException for a
        // guest.
        new GetTalkbookTask(activity).execute();

        activity.showFragment(new SettingsFragment(), true, false);
        waitUntil(() -> activity.getCurrentFragment() instanceof SettingsFragment);
        shown(activity.getCurrentFragment().getView(), "Log out").performClick();
        assertTrue(LoginModel.getInstance().isGuest());
        // Log-out must delete every cache file whose name starts with gx-.
        assertEquals(0, activity.getCacheDir().list((d, n) -> n.startsWith("gx-")).length);

        // A fresh activity checks the state left behind by log-out, rather than the settings
        // screen's own state.
        MenuActivity guest = startApp();
        View g = guest.getWindow().getDecorView();
        assertThrows(GalrolixNetworkException.class, () -> new GetTalkbookTask(guest).execute());
        findAll(g, ViewPager.class).get(0).setCurrentItem(3);
        waitUntil(() -> shown(g, "Log in to see this page") != null);
        assertNull(shown(g, "2"));
        // Each tracker records its hits in a sent list, newest last.
        List<Map<String, String>> ga = GalrolixApp.getInstance().getDefaultTracker().sent, piwik = GalrolixApp.getInstance().getPiwikTracker().sent;
        // Google hits carry the user id under the key &uid and Piwik hits under uid; after
        // log-out, neither may carry one.
        assertFalse(ga.get(ga.size() - 1).containsKey("&uid"));
        assertNull(piwik.get(piwik.size() - 1).get("uid"));
        ((ViewGroup) ((ViewGroup) guest.findViewById(R.id.fwNavRight)).getChildAt(1)).getChildAt(0).performClick();
        assertTrue(getLatestAlertDialog().isShowing());
        assertEquals("Log in", shadowOf(getLatestAlertDialog()).getTitle());
    }

    @Test
    public void signUpThenCountry() {
        MenuActivity activity = startApp();
        activity.showLoginDialog();
        // The neutral button of the log-in dialog opens the sign-up form.
        getLatestAlertDialog().getButton(BUTTON_NEUTRAL).performClick();
        waitUntil(() -> activity.getCurrentFragment() instanceof SignUpFragment);
        View form = activity.getCurrentFragment().getView();
        shown(form, "Terms of use").performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/cgu.html"));
        List<EditText> fields = findAll(form, EditText.class);
        // The form has seven text fields; only the first six are filled, in form order.
        assertEquals(7, fields.size());
        // Index 3 is left empty, so the first attempt fails with a toast ending in the last-name
        // label; index 4 stays empty and is still accepted.
        String[] values = {"eve@laporte.test", "secret", "Eve", "", "", "Lyon"};
        for (int i = 0; i < values.length; i++) fields.get(i).setText(values[i]);
        shown(form, "Sign up").performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(Resources.StringResources.LASTNAME));
        fields.get(3).setText("Dupont");
        shown(form, "Sign up").performClick();
        // After sign-up the app returns to Home and shows a list dialog, which is used below to
        // pick a country.
        waitUntil(() -> activity.getCurrentFragment() instanceof HomeFragment && getLatestAlertDialog().isShowing());
        assertEquals("Eve Dupont", LoginModel.getInstance().getMyProfile().getDisplayName());
        // Clicks the first list entry; the assertion below expects the profile's parent to become
        // Belgique.
        getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        waitUntil(() -> LoginModel.getInstance().getMyProfile().getParent() != null);
        assertEquals("Belgique", LoginModel.getInstance().getMyProfile().getParent().getDisplayName());
    }

    @Test
    public void networkConnect() {
        MenuActivity activity = startApp();
        // An empty account id is refused like a wrong password, and the user stays a guest.
        connect(activity, "Facebook", "");
        waitUntil(() -> "Wrong email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(LoginModel.getInstance().isGuest());
        connect(activity, "Facebook", "fb-alice");
        // The account fb-alice is linked to the seeded profile 10.
        waitUntil(() -> "10".equals(LoginModel.getInstance().getProfileId()));
        connect(activity, "Twitter", "tw-eve");
        // Connecting with tw-eve yields a profile whose display name is the account id itself.
        waitUntil(() -> "tw-eve".equals(LoginModel.getInstance().getMyProfile().getDisplayName()));
    }

    /**
     * Opens the log-in dialog, taps the network's connect button, then fills and confirms the
     * dialog that appears next.
     */
    private static void connect(MenuActivity activity, String network, String account) {
        activity.showLoginDialog();
        shown(getLatestAlertDialog().getWindow().getDecorView(), "Connect with " + network).performClick();
        fill(getLatestAlertDialog(), account);
    }

    private static void fill(AlertDialog d, String... values) {
        // The fields are looked up again for each value. There must be at least as many fields as
        // values, or get(i) throws.
        for (int i = 0; i < values.length; i++) findAll(d.getWindow().getDecorView(), EditText.class).get(i).setText(values[i]);
        d.getButton(BUTTON_POSITIVE).performClick();
    }
}
