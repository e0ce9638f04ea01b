/*
 * Hosts framework screens: each BaseFragment is shown in one content frame. A fragment is either
 * launched in a new BaseActivity through an intent that carries its class name and parameter, or
 * swapped in place by showFragment, with an optional back stack. The navigation bar above the
 * frame is rebuilt from the configuration's NavigationConfigurationItems whenever a fragment calls
 * resetNavigationBar or a type is set. Its right items route taps to built-in actions or to the
 * current fragment's right-button listeners. The activity also handles picking and publishing
 * pictures and video, the login dialog and its session with zone choice, and a message badge kept
 * in step with shared preferences.
 */
package com.galrolix.framework.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.audio.AudioModel;
import com.galrolix.framework.component.GalrolixSearchView;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.configuration.Configuration;
import com.galrolix.framework.configuration.MenuElement;
import com.galrolix.framework.configuration.MenuSection;
import com.galrolix.framework.configuration.navigation.IconObject;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration.TypeNavigationConfiguration;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration.TypeNavigationItemAction;
import com.galrolix.framework.configuration.navigation.NavigationConfigurationItem;
import com.galrolix.framework.configuration.navigation.NavigationConfigurationItems;
import com.galrolix.framework.controller.GetProfileSearchTask;
import com.galrolix.framework.controller.ShowTalkbookTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.controller.UpdateProfileTask;
import com.galrolix.framework.fragment.AlbumFragment;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.SendPostFragment;
import com.galrolix.framework.fragment.SettingsFragment;
import com.galrolix.framework.fragment.SignUpFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.galrolix.stub.signin.NetworkSignIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Hosts one BaseFragment at a time under the navigation bar (left button, title or logo, search view, right items of the current NavigationConfigurationItems). */
public class BaseActivity extends FragmentActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Intent extra keys that carry the fragment class name and its parameter from intent() to
     * onCreate.
     */
    private static final String EXTRA_FRAGMENT = "fw_fragment", EXTRA_PARAMETER = "fw_parameter";
    /**
     * Request codes of the picker dialog's intents; onActivityResult handles these itself and does
     * not forward them to the fragment.
     */
    private static final int REQUEST_PICTURE = 7100, REQUEST_VIDEO = 7101;
    /**
     * Used when publishPictures opens the post form; its result reaches the current fragment
     * through the generic branch of onActivityResult.
     */
    public static final int REQUEST_POST = 90;
    /**
     * Characters drawn in the left PictoView: BACK when there is something to go back to or this
     * is not a MenuActivity, MENU otherwise.
     */
    private static final String BACK = "\u2190", MENU = "\u2630";

    private PictoView leftButton;
    /**
     * tvBadge is the badge of the last MESSAGE-type item built, or null when the current items
     * have none, in which case updateBadge does nothing.
     */
    private TextView tvTitle, tvBadge;
    private View ivLogo;
    private GalrolixSearchView searchView;
    private LinearLayout llRight;
    /**
     * Items of the current navigation type; null when the configuration map has neither the
     * requested key nor STANDARD.
     */
    private NavigationConfigurationItems navigationItems;
    /**
     * The current fragment's title, shown unless the navigation type supplies its own middle text.
     */
    private String title;
    /**
     * Colour of the left button and the right items: white on a coloured bar, the main colour on a
     * white bar.
     */
    private int foreground;

    public static void showActivity(Activity from, BaseFragment<?> fragment) {
        from.startActivity(intent(from, fragment));
    }

    public static void showActivityForResult(Activity from, BaseFragment<?> fragment, int requestCode) {
        from.startActivityForResult(intent(from, fragment), requestCode);
    }

    /**
     * The fragment is recreated by class name in onCreate, so it needs a public no-argument
     * constructor. Only a Bundle or Serializable parameter travels; any other type is dropped, and
     * the new fragment gets null.
     */
    private static Intent intent(Context from, BaseFragment<?> fragment) {
        Intent i = new Intent(from, BaseActivity.class).putExtra(EXTRA_FRAGMENT, fragment.getClass().getName());
        Object p = fragment.getParameter();
        if (p instanceof Bundle) {
            i.putExtra(EXTRA_PARAMETER, (Bundle) p);
        } else if (p instanceof Serializable) {
            i.putExtra(EXTRA_PARAMETER, (Serializable) p);
        }
        return i;
    }

    /**
     * Read from the app on every use, not cached in the activity.
     */
    static Configuration conf() {
        return GalrolixApp.getInstance().getConfiguration();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored: their parameters live only in memory.
        super.onCreate(null);
        setContentView(R.layout.fw_activity_base);
        leftButton = findViewById(R.id.fwNavLeft);
        tvTitle = findViewById(R.id.fwNavTitle);
        ivLogo = findViewById(R.id.fwNavLogo);
        searchView = findViewById(R.id.fwNavSearch);
        llRight = findViewById(R.id.fwNavRight);
        // Swaps the palette, e.g. true gives a main-colour bar with a white button, items and
        // title, and false gives a white bar with main-colour button and items and a black title.
        boolean colored = conf().isNavBarColored();
        foreground = colored ? Color.WHITE : Resources.ColorResources.MAIN_COLOR;
        findViewById(R.id.fwNavBar).setBackgroundColor(colored ? Resources.ColorResources.MAIN_COLOR : Color.WHITE);
        leftButton.setTextColor(foreground);
        tvTitle.setTextColor(colored ? Color.WHITE : Color.BLACK);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the root of a MenuActivity the left button toggles the menu. Anywhere else it
                // calls goBack directly, so the fragment's onKeyDown is not consulted as it is for
                // the back key.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0 && BaseActivity.this instanceof MenuActivity) {
                    ((MenuActivity) BaseActivity.this).toggle();
                } else {
                    goBack();
                }
            }
        });
        // The bar is built once before any fragment exists, so no fragment-supplied second-action
        // item can be added yet.
        setTypeNavigationConfiguration(TypeNavigationConfiguration.STANDARD);
        // Any preference change refreshes the badge; onDestroy unregisters this listener.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
        String fragmentClass = getIntent().getStringExtra(EXTRA_FRAGMENT);
        if (fragmentClass != null) {
            try {
                // Raw type because the parameter type is unknown here. Any failure (unknown class,
                // no public no-argument constructor, not a BaseFragment) finishes the activity
                // rather than leaving an empty frame.
                BaseFragment fragment = (BaseFragment) Class.forName(fragmentClass).newInstance();
                fragment.setParameter(getIntent().getExtras().get(EXTRA_PARAMETER));
                // The first screen is not put on the back stack, so back at this level reaches
                // goBack's root branch.
                showFragment(fragment, false, false);
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Util.setCurrentActivity(this);
        // Starts the audio service (it needs a current activity) and initialises the player plugins.
        AudioModel.getInstance().init(this);
    }

    @Override
    protected void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        updateBadge();
    }

    /**
     * The fragment in the content frame, or null before the first showFragment commits; it assumes
     * only BaseFragments are placed there.
     */
    public BaseFragment<?> getCurrentFragment() {
        return (BaseFragment<?>) getSupportFragmentManager().findFragmentById(R.id.fwContent);
    }

    /** Shows fragment in the content frame; does nothing for null. */
    public void showFragment(BaseFragment<?> fragment, boolean addToBackStack, boolean animate) {
        if (fragment == null) {
            return;
        }
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        // The same fade is used for enter, exit and both pop transitions.
        if (animate) {
            t.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        }
        // A back-stack entry is added only when a fragment is already shown, so popping never
        // returns to an empty frame.
        if (addToBackStack && getCurrentFragment() != null) {
            t.addToBackStack(null);
        }
        // commitAllowingStateLoss does not throw when run after onSaveInstanceState, e.g. from a
        // task callback; the transaction may then be lost on recreation, as onCreate does not
        // restore fragments anyway.
        t.replace(R.id.fwContent, fragment).commitAllowingStateLoss();
    }

    /** The screen of a menu element with its parameter (and analytics name), or null without one. */
    @SuppressWarnings("unchecked")
    public BaseFragment<?> instanciateFragment(MenuElement element) {
        if (element == null || element.getFragmentClass() == null) {
            return null;
        }
        try {
            // Needs a public no-argument constructor; any failure is logged and gives null, the
            // same as a missing class.
            BaseFragment fragment = (BaseFragment) element.getFragmentClass().newInstance();
            fragment.setParameter(element.getParameter());
            // Only sections carry an analytics view name override.
            if (element instanceof MenuSection) {
                fragment.setAnalyticsViewNameOverride(((MenuSection) element).getAnalyticsViewName());
            }
            return fragment;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Called by each fragment as its view is created: standard navigation, its title, back button. */
    public void resetNavigationBar(BaseFragment<?> fragment) {
        // BACK when a fragment is on the back stack or this is a plain BaseActivity; MENU only at
        // the root of a MenuActivity, which is the same condition the left button's click uses.
        title = fragment.getTitle();
        leftButton.setChar(getSupportFragmentManager().getBackStackEntryCount() > 0 || !(this instanceof MenuActivity) ? BACK : MENU);
        // Resets the bar to STANDARD, which also reapplies the new title; a fragment that wants
        // another type must set it after this call, or this call overwrites it.
        setTypeNavigationConfiguration(TypeNavigationConfiguration.STANDARD);
    }

    public PictoView getLeftButton() {
        return leftButton;
    }

    public GalrolixSearchView getSearchView() {
        return searchView;
    }

    public void setNavigationBarTitle(String title) {
        this.title = title;
        // Goes through applyTitle, so under ANY_TEXT middle text the bar keeps its configured text
        // and only stores this one.
        applyTitle();
    }

    public void setTypeNavigationConfiguration(TypeNavigationConfiguration type) {
        // The map is keyed by the enum's toString, the same form used for the STANDARD fallback.
        setTypeNavigationConfiguration(type.toString());
    }

    /** Rebuilds the bar from the items stored under key (STANDARD's when the key is missing). */
    public void setTypeNavigationConfiguration(String key) {
        Map<String, NavigationConfigurationItems> map = conf().getNavigationConfiguration().getHashMap_navigationConfigurationItems();
        // An unknown key falls back to STANDARD. If STANDARD is missing too, navigationItems stays
        // null, which hides the search view and leaves no configured right items.
        navigationItems = map.containsKey(key) ? map.get(key) : map.get(TypeNavigationConfiguration.STANDARD.toString());
        searchView.setVisibility(navigationItems != null && navigationItems.isDisplaySearchView() ? View.VISIBLE : View.GONE);
        llRight.removeAllViews();
        // Dropped along with the old views; set again only if a MESSAGE item is built below.
        tvBadge = null;
        // A new list, so adding or removing items never changes the configuration's own list.
        List<NavigationConfigurationItem> items = new ArrayList<>();
        if (navigationItems != null) {
            items.addAll(navigationItems.getRightNavigationConfigurationItems());
        }
        if (!GalrolixApp.getInstance().isWithNotificationCenter()) {
            // Removing through the iterator avoids ConcurrentModificationException while
            // NOTIFICATION_CENTER items are dropped.
            for (Iterator<NavigationConfigurationItem> it = items.iterator(); it.hasNext();) {
                if (it.next().getAction() == TypeNavigationItemAction.NOTIFICATION_CENTER) {
                    it.remove();
                }
            }
        }
        // A screen with a second action (own profile: publish) gets its item when the configuration has none.
        BaseFragment<?> current = getCurrentFragment();
        // True when a configured item already triggers the second right action; no extra publish
        // item is added then.
        boolean two = false;
        for (NavigationConfigurationItem item : items) {
            two |= item.getAction() == TypeNavigationItemAction.USE_RIGHT_ACTION_TWO;
        }
        // getRightButtonAction(true) asks the current fragment for its second action, and a
        // non-null listener means the screen has one. The added item has an empty label and type
        // NONE, so it gets no badge.
        if (!two && current != null && current.getRightButtonAction(true) != null) {
            items.add(new NavigationConfigurationItem("", new IconObject(PictoCollection.PUBLISH), TypeNavigationItemAction.USE_RIGHT_ACTION_TWO, NavigationConfiguration.TypeNavigationItemType.NONE));
        }
        for (final NavigationConfigurationItem item : items) {
            TextView tv = new TextView(this);
            String label = item.getLabel();
            // The picto string, followed by a space and the label only when there is a label, e.g.
            // label Inbox gives the picto then " Inbox".
            tv.setText(item.getIconObject().getPicto() + (TextUtils.isEmpty(label) ? "" : " " + label));
            tv.setTextColor(foreground);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            tv.setGravity(Gravity.CENTER);
            // 10 dp of horizontal padding in pixels; the badge gets a third, e.g. 30 px and 10 px
            // at density 3.0.
            int pad = (int) (10 * getResources().getDisplayMetrics().density);
            tv.setPadding(pad, 0, pad, 0);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // item is final, so each listener dispatches its own action.
                    onNavigationAction(item.getAction(), v);
                }
            });
            // The frame lets the badge overlap the top end corner of the item.
            FrameLayout frame = new FrameLayout(this);
            frame.addView(tv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (item.getType() == NavigationConfiguration.TypeNavigationItemType.MESSAGE) {
                // With several MESSAGE items, only the last one's badge stays in tvBadge and gets
                // updated.
                tvBadge = new TextView(this);
                tvBadge.setTextColor(Color.WHITE);
                tvBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                tvBadge.setBackgroundColor(Color.RED);
                tvBadge.setPadding(pad / 3, 0, pad / 3, 0);
                frame.addView(tvBadge, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            llRight.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Fills the new badge and applies the title again under the new middle-text setting.
        updateBadge();
        applyTitle();
    }

    private void applyTitle() {
        // ANY_TEXT takes the configured middle text; any other setting, or no items, takes the
        // fragment title.
        String text = navigationItems != null && navigationItems.getTypeNavigationMiddleText() == NavigationConfiguration.TypeNavigationMiddleText.ANY_TEXT
                ? navigationItems.getMiddleText() : title;
        boolean none = TextUtils.isEmpty(text);
        tvTitle.setText(text);
        tvTitle.setVisibility(none ? View.GONE : View.VISIBLE);
        // The logo shows only when there is no text and the configuration enables it, so both can
        // be hidden, e.g. an empty title with the logo disabled.
        ivLogo.setVisibility(none && conf().isDisplayLogoAlpha() ? View.VISIBLE : View.GONE);
    }

    /** The MESSAGE item shows the stored unread count. */
    private void updateBadge() {
        if (tvBadge == null) {
            return;
        }
        // Guests always get 0, which hides the badge. Otherwise the count is read from
        // notification_count in the default preferences, and a change there calls this method
        // again through onSharedPreferenceChanged.
        int count = LoginModel.getInstance().isGuest() ? 0 : PreferenceManager.getDefaultSharedPreferences(this).getInt("notification_count", 0);
        tvBadge.setText(String.valueOf(count));
        tvBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    private void onNavigationAction(TypeNavigationItemAction action, View v) {
        // Read once per tap, so the default branch acts on whatever fragment is shown at that
        // moment.
        BaseFragment<?> fragment = getCurrentFragment();
        try {
            switch (action) {
                case NOTIFICATION_CENTER:
                    // The task class comes from the configuration and needs a public constructor
                    // taking BaseActivity; reflection errors fall into the catch below.
                    conf().getNavigationConfiguration().getNotificationCenterTask().getConstructor(BaseActivity.class).newInstance(this).executeAsync(null);
                    break;
                case SHOW_TALKBOOK:
                    // Guests get the login dialog instead of the talkbook.
                    if (LoginModel.getInstance().isGuest()) {
                        showLoginDialog();
                    } else {
                        new ShowTalkbookTask(this).executeAsync(null);
                    }
                    break;
                case ADD_PICTURE:
                    showSelectPictureDialog(null);
                    break;
                case MESSAGE_SETTINGS:
                    showFragment(new SettingsFragment(), true, true);
                    break;
                default:
                    // USE_RIGHT_ACTION, ADD_FUNCTION (MyFunctionsFragment's add form) and USE_RIGHT_ACTION_TWO
                    View.OnClickListener l = fragment == null ? null : fragment.getRightButtonAction(action == TypeNavigationItemAction.USE_RIGHT_ACTION_TWO);
                    // The second action is asked for only with USE_RIGHT_ACTION_TWO; with no
                    // fragment or no listener the tap does nothing.
                    if (l != null) {
                        l.onClick(v);
                    }
            }
        } catch (Exception e) {
            // Any Exception from an action, including reflection, is only logged.
            e.printStackTrace();
        }
    }

    /** Camera, gallery (several pictures when multi-picture publishing is on) or video when enabled. */
    public void showSelectPictureDialog(DialogInterface.OnCancelListener onCancelListener) {
        // Order matters because which is the index of the tapped entry: 0 camera, 1 gallery, and 2
        // video, which exists only when video upload is enabled.
        ArrayList<String> items = new ArrayList<>();
        items.add(getString(R.string.fw_take_picture));
        items.add(getString(R.string.fw_pick_gallery));
        if (GalrolixApp.getInstance().isUploadVideoEnabled()) {
            items.add(getString(R.string.fw_pick_video));
        }
        new AlertDialog.Builder(this).setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = which == 0 ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        : new Intent(Intent.ACTION_GET_CONTENT).setType(which == 1 ? "image/*" : "video/*");
                if (which == 1 && conf().isPublishMultiPicture()) {
                    i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                }
                // Video gets its own request code, so onActivityResult can pass the video flag to
                // publishPictures.
                startActivityForResult(i, which == 2 ? REQUEST_VIDEO : REQUEST_PICTURE);
            }
        }).setOnCancelListener(onCancelListener).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The support FragmentActivity marks requests started from a fragment with bits above the
        // low 16, and super has already delivered those to that fragment, so they stop here.
        if ((requestCode >> 16) != 0) {
            return;
        }
        if (requestCode == REQUEST_PICTURE || requestCode == REQUEST_VIDEO) {
            // A cancelled pick or a result without data publishes nothing.
            if (resultCode == RESULT_OK && data != null) {
                publishPictures(data, requestCode == REQUEST_VIDEO);
            }
            return;
        }
        BaseFragment<?> fragment = getCurrentFragment();
        if (fragment == null) {
            return;
        }
        // Other results, e.g. REQUEST_POST from the post form, go to the current fragment, which
        // also refreshes its data on RESULT_OK.
        fragment.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            fragment.updateData();
        }
    }

    /** Picked pictures (at most the configured number; camera shots kept in the gallery folder) go to the shown album, else, like a picked video, to the post form on the shown profile's wall. */
    private void publishPictures(Intent data, boolean video) {
        ArrayList<String> uris = new ArrayList<>();
        // max <= 0 means no limit, e.g. max 3 with five picked items keeps the first three.
        int max = GalrolixApp.getInstance().getMaxImageNumberForPicker();
        // A multiple selection arrives as ClipData and a single pick as getData. A camera shot
        // without an output URI comes back as a Bitmap in the "data" extra.
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount() && (max <= 0 || i < max); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri().toString());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData().toString());
        } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            // The bitmap is written as JPEG at quality 90 into the configured folder under the
            // app's external pictures directory, named with the current milliseconds; mkdirs is
            // harmless when the folder already exists.
            File dir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), String.valueOf(conf().getGalleryFolderName()));
            dir.mkdirs();
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                uris.add(Uri.fromFile(file).toString());
            } catch (Exception e) {
                // A write failure leaves uris empty, so the method returns below without
                // publishing.
                e.printStackTrace();
            }
        }
        if (uris.isEmpty()) {
            return;
        }
        BaseFragment<?> current = getCurrentFragment();
        // Pictures go straight into a shown album; a video never does.
        if (current instanceof AlbumFragment && !video) {
            ((AlbumFragment) current).addPictures(uris);
            return;
        }
        // Only a Long parameter is passed on as target; any other parameter, or no fragment,
        // passes null.
        Object target = current == null ? null : current.getParameter();
        SendPostFragment post = SendPostFragment.createFragment(target instanceof Long ? (Long) target : null);
        // The form's parameter is used as a Bundle here, so createFragment has to give it one.
        post.getParameter().putStringArrayList(SendPostFragment.EXTRA_PICTURES, uris);
        post.getParameter().putBoolean(SendPostFragment.EXTRA_VIDEO, video);
        // The form opens in a new BaseActivity, and its REQUEST_POST result comes back to the
        // fragment shown here.
        showActivityForResult(this, post, REQUEST_POST);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The current fragment sees every key first; returning true consumes it.
        BaseFragment<?> fragment = getCurrentFragment();
        if (fragment != null && fragment.onKeyDown(keyCode, event)) {
            return true;
        }
        // Non-back keys the fragment did not consume get the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        goBack();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Routed through onKeyDown, so the fragment can intercept this back press the same way as
        // the hardware key.
        onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Pops the back stack; at the root, asks before leaving the launcher when configured. */
    private void goBack() {
        // popBackStack is asynchronous, so the previous fragment comes back after this method
        // returns.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else if (this instanceof MenuActivity && conf().isAskBeforeExit()) {
            new AlertDialog.Builder(this).setMessage(R.string.fw_exit_confirm)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setNegativeButton(android.R.string.cancel, null).show();
        } else {
            finish();
        }
    }

    /** Email / password log-in; on success the welcome dialog on the user's first log-in, then the screen reloads. */
    public void showLoginDialog() {
        // The form is built in code and passed to connectButton, which appends one button per
        // enabled network after the dialog is shown.
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText email = new EditText(this);
        email.setHint(R.string.fw_email);
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        final EditText password = new EditText(this);
        password.setHint(R.string.fw_password);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        form.addView(email);
        form.addView(password);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.fw_login).setView(form)
                .setPositiveButton(R.string.fw_login, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null done makes openSession reload the current fragment after success.
                        openSession(new LogIn() {
                            @Override
                            public void run() throws Exception {
                                // The email is trimmed, but the password is passed exactly as
                                // typed.
                                LoginModel.getInstance().login(email.getText().toString().trim(), password.getText().toString());
                            }
                        }, getString(R.string.fw_login_error), null);
                    }
                }).setNeutralButton(R.string.fw_sign_up, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int w) {
                        // Sign-up is pushed on the back stack over the current screen.
                        showFragment(new SignUpFragment(), true, true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
        // Each enabled network adds a connect button under the fields of the dialog already on
        // screen.
        if (conf().getFacebookConfiguration().isConnectEnabled()) {
            connectButton(form, dialog, "FACEBOOK", "Facebook", conf().getFacebookConfiguration().getFacebookId());
        }
        if (conf().getTwitterConfiguration().isConnectEnabled()) {
            connectButton(form, dialog, "TWITTER", "Twitter", conf().getTwitterConfiguration().getConsumerKey());
        }
    }

    /** Connect through the network's sign-in (a stand-in), then open that network account's session. */
    private void connectButton(LinearLayout form, final Dialog login, final String network, String label, String appId) {
        Button b = new Button(this);
        b.setText(getString(R.string.fw_connect_with, label));
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login dialog closes before the network sign-in starts.
                login.dismiss();
                NetworkSignIn.signIn(BaseActivity.this, network, appId, new NetworkSignIn.Callback() {
                    @Override
                    public void onSignedIn(String account) {
                        openSession(new LogIn() {
                            @Override
                            public void run() throws Exception {
                                // The same account string is passed as both arguments of
                                // loginNetwork.
                                LoginModel.getInstance().loginNetwork(network, account, account);
                            }
                        }, getString(R.string.fw_login_error), null);
                    }
                });
            }
        });
        form.addView(b);
    }

    /**
     * Runs on the task's background thread; an exception thrown here reaches onError, which shows
     * the caller's error text.
     */
    public interface LogIn {
        void run() throws Exception;
    }

    /** Runs a LoginModel log-in off the UI thread. */
    public void openSession(final LogIn logIn, final String error, final Runnable done) {
        new Task<List<ProfileSummary>>() {
            @Override
            public List<ProfileSummary> execute() throws Exception {
                // Log-in runs first, so getMyProfile below sees the newly opened session.
                logIn.run();
                // No zone step when zones are not needed or the profile already has a parent; null
                // then skips the zone dialog.
                if (!conf().isNeedZone() || LoginModel.getInstance().getMyProfile().getParent() != null) {
                    return null;
                }
                List<ProfileSummary> zones = new ArrayList<>();
                // The search runs synchronously inside this background task, with an empty query
                // and the zone profile type. In country zone mode, only zones without a parent
                // name are offered.
                for (IProfileListElement e : new GetProfileSearchTask("", GalrolixApp.PROFILE_TYPE_ZONE, null, true, 0, 0, null, null, BaseActivity.this).execute().getElements()) {
                    if (!conf().isCountryZoneMode() || ((ProfileSummary) e).getParentName() == null) {
                        zones.add((ProfileSummary) e);
                    }
                }
                return zones;
            }
        }.executeAsync(new Task.ITaskListener<List<ProfileSummary>>() {
            @Override
            public void onStart() {}

            @Override
            public void onCancel() {}

            @Override
            public void onSuccess(final List<ProfileSummary> zones) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseActivity.this);
                // The welcome flag is kept per profile id, so each account sees the welcome dialog
                // once; the flag is saved before the dialog is shown.
                String key = "fw_welcomed_" + LoginModel.getInstance().getProfileId();
                if (!prefs.getBoolean(key, false)) {
                    prefs.edit().putBoolean(key, true).apply();
                    showConfiguredDialog(conf().getWelcomeScreenDialog());
                }
                if (zones != null && !zones.isEmpty()) {
                    String[] names = new String[zones.size()];
                    for (int i = 0; i < names.length; i++) {
                        names[i] = zones.get(i).getDisplayName();
                    }
                    // Not cancelable, so a zone must be picked; its id is saved as parentId
                    // through UpdateProfileTask.
                    new AlertDialog.Builder(BaseActivity.this).setTitle(R.string.fw_pick_zone).setCancelable(false).setItems(names, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            Map<String, String> fields = new HashMap<>();
                            fields.put("parentId", zones.get(which).getProfileId().toString());
                            new UpdateProfileTask(fields, BaseActivity.this).executeAsync(null);
                        }
                    }).show();
                }
                BaseFragment<?> fragment = getCurrentFragment();
                // A caller's done replaces the default reload. Otherwise a reloadable fragment is
                // detached and attached again, which rebuilds its view for the new session.
                if (done != null) {
                    done.run();
                } else if (fragment != null && fragment.canBeReload()) {
                    getSupportFragmentManager().beginTransaction().detach(fragment).attach(fragment).commitAllowingStateLoss();
                }
            }

            @Override
            public void onError(Exception e) {
                // Any failure of the log-in or the zone search shows only the caller's error text.
                Toast.makeText(BaseActivity.this, error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /** Creates a configured dialog class with its (Context) constructor and shows it. */
    protected void showConfiguredDialog(Class<? extends Dialog> dialogClass) {
        // A null class, e.g. no configured welcome dialog, shows nothing.
        if (dialogClass == null) {
            return;
        }
        try {
            // Needs a public constructor taking Context; any failure is logged and no dialog
            // appears.
            dialogClass.getConstructor(Context.class).newInstance(this).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
