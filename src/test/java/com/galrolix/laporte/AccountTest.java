package com.galrolix.laporte;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.fragment.SettingsFragment;
import com.galrolix.framework.fragment.SignUpFragment;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.laporte.component.WelcomeDialogLPT;
import com.galrolix.laporte.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J06: log in from the guest prompt, welcome dialog, log out, sign up, network connect, a country for zone-less users. */
public class AccountTest extends AppTestBase {

    @Test
    public void guestPromptLogsInWithTheWelcomeDialogThenLogsOut() {
        MenuActivity activity = startApp();
        findAll(activity.getWindow().getDecorView(), ViewPager.class).get(0).setCurrentItem(1);
        waitUntil(() -> prompt(activity) != null);
        TextView prompt = prompt(activity);
        assertEquals(Resources.ColorResources.MAIN_COLOR, ((ColorDrawable) prompt.getBackground()).getColor());
        prompt.performClick();
        logIn("alice@laporte.test", "alice");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof WelcomeDialogLPT);
        assertEquals("10", LoginModel.getInstance().getProfileId());

        activity.showFragment(new SettingsFragment(), true, false);
        waitUntil(() -> activity.getCurrentFragment() instanceof SettingsFragment);
        button(activity.getCurrentFragment().getView(), "Log out").performClick();
        assertTrue(LoginModel.getInstance().isGuest());
        assertEquals(MenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signUpWithTheSubscriptionFormThenPickACountry() {
        MenuActivity activity = startApp();
        activity.showLoginDialog();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitUntil(() -> activity.getCurrentFragment() instanceof SignUpFragment);
        View form = activity.getCurrentFragment().getView();
        button(form, "Terms of use").performClick();
        assertEquals("http://www.vendor.example/img/app/cgu/cgu.html", shadowOf(activity).getNextStartedActivity().getDataString());
        List<EditText> fields = findAll(form, EditText.class);
        assertEquals("email, password, first and last name, function, city, biography", 7, fields.size());
        String[] values = {"eve@laporte.test", "secret", "Eve", "", "", "Lyon"};
        for (int i = 0; i < values.length; i++) fields.get(i).setText(values[i]);
        button(form, "Sign up").performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(Resources.StringResources.LASTNAME));
        fields.get(3).setText("Dupont");
        button(form, "Sign up").performClick();
        waitUntil(() -> activity.getCurrentFragment() instanceof HomeFragment && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(LoginModel.getInstance().isLogged());
        assertEquals("Eve Dupont", LoginModel.getInstance().getMyProfile().getDisplayName());
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        waitUntil(() -> LoginModel.getInstance().getMyProfile().getParent() != null);
        assertEquals("Belgique", LoginModel.getInstance().getMyProfile().getParent().getDisplayName());
    }

    @Test
    public void facebookAndTwitterConnectOpenTheNetworkAccounts() {
        MenuActivity activity = startApp();
        connect(activity, "Connect with Facebook", "fb-alice");
        waitUntil(() -> "10".equals(LoginModel.getInstance().getProfileId()));
        connect(activity, "Connect with Twitter", "tw-newcomer");
        waitUntil(() -> LoginModel.getInstance().isLogged() && !"10".equals(LoginModel.getInstance().getProfileId()));
        assertEquals("tw-newcomer", LoginModel.getInstance().getMyProfile().getDisplayName());
    }

    @Test
    public void refusedCredentialsKeepTheGuestSession() {
        MenuActivity activity = startApp();
        activity.showLoginDialog();
        logIn("alice@laporte.test", "wrong");
        waitUntil(() -> "Wrong email or password".equals(ShadowToast.getTextOfLatestToast()));
        activity.openSession(() -> LoginModel.getInstance().signUp("bob@laporte.test", "secret", "Bob", "Twin"), "taken", null);
        waitUntil(() -> "taken".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(LoginModel.getInstance().isGuest());
    }

    private static void connect(MenuActivity activity, String label, String account) {
        activity.showLoginDialog();
        button(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), label).performClick();
        AlertDialog signIn = ShadowAlertDialog.getLatestAlertDialog();
        findAll(signIn.getWindow().getDecorView(), EditText.class).get(0).setText(account);
        signIn.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void logIn(String email, String password) {
        Dialog d = ShadowAlertDialog.getLatestAlertDialog();
        List<EditText> f = findAll(d.getWindow().getDecorView(), EditText.class);
        f.get(0).setText(email);
        f.get(1).setText(password);
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static Button button(View root, String text) {
        for (Button b : findAll(root, Button.class)) if (text.equals(b.getText().toString())) return b;
        throw new AssertionError(text);
    }

    private static TextView prompt(MenuActivity activity) {
        for (TextView tv : findAll(activity.getWindow().getDecorView(), TextView.class))
            if (tv.isShown() && "Log in to see this page".equals(tv.getText().toString())) return tv;
        return null;
    }
}
