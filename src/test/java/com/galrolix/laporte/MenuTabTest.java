/*
 * Opens the slide menu of MenuActivity and drives its list, whose adapter wraps
 * SlideViewMenuAdapter with header views: header 0 is the banner view and header 1 the search
 * field. Wrapped row indexes select a screen, the share chooser and the toast of a configured
 * section.
 */
package com.galrolix.laporte;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.component.GalrolixSearchView;
import com.galrolix.framework.component.SlideHeaderView;
import com.galrolix.framework.configuration.MenuSection;
import com.galrolix.framework.fragment.ProfileListFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.laporte.adapter.SlideViewMenuAdapter;
import com.galrolix.laporte.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menu tab: banners, rows (a screen, the share chooser, the menu toast), search. */
public class MenuTabTest extends AppTestBase {

    @Test
    public void menuTab() {
        // Added to the configuration before startApp so the menu is built with the extra "Shop"
        // section, which row 8 later shows in a toast.
        GalrolixApp.getInstance().getConfiguration().getMenuSections1().add(new MenuSection("Shop", false, true, null, null, null, true));
        MenuActivity activity = startApp();
        activity.toggle();
        HeaderViewListAdapter menu = null;
        // The menu list is the one whose header adapter wraps SlideViewMenuAdapter; if none
        // matches, menu stays null and the next line throws.
        for (ListView lv : findAll(activity.getWindow().getDecorView(), ListView.class))
            if (lv.getAdapter() instanceof HeaderViewListAdapter && ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() instanceof SlideViewMenuAdapter)
                menu = (HeaderViewListAdapter) lv.getAdapter();
        SlideViewMenuAdapter rows = (SlideViewMenuAdapter) menu.getWrappedAdapter();
        SlideHeaderView banners = (SlideHeaderView) menu.getView(0, null, null);
        // The banner header should end with exactly one banner loaded.
        waitUntil(() -> banners.getChildCount() == 1);

        rows.getView(0, null, null).performClick();
        waitUntil(() -> activity.getCurrentFragment() instanceof ProfileListFragment);
        // Back from the opened list must return to HomeFragment.
        activity.onBackPressed();
        waitUntil(() -> activity.getCurrentFragment() instanceof HomeFragment);

        rows.getView(6, null, null).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The shared text inside the chooser's EXTRA_INTENT ends with "/app".
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/app"));

        rows.getView(8, null, null).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("\"Shop\""));

        // Header 1 is the search field; the IME search action submits it and opens the search
        // results fragment.
        EditText search = (EditText) menu.getView(1, null, null);
        search.setText("lyon");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> activity.getCurrentFragment() instanceof GalrolixSearchView.Results);
    }
}
