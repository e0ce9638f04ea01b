package com.galrolix.laporte;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.component.GalrolixSearchView;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.SlideHeaderView;
import com.galrolix.framework.configuration.MenuSection;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.fragment.ProfileListFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.laporte.adapter.SlideViewMenuAdapter;
import com.galrolix.laporte.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J05: the menu tab: banners, search, the app's rows; each opens its screen, shares the app or says it is not there yet. */
public class MenuTabTest extends AppTestBase {

    @Test
    public void menuTabOpensSectionsSharesTheAppAndSearches() {
        GalrolixApp.getInstance().getConfiguration().getMenuSections1()
                .add(new MenuSection("Shop", false, true, new PictoConfiguration(PictoCollection.ADD), null, null, true));
        MenuActivity activity = startApp();
        ViewPager pager = findAll(activity.getWindow().getDecorView(), ViewPager.class).get(0);
        activity.toggle();
        assertEquals(4, pager.getCurrentItem());
        ListView menu = null;
        for (ListView lv : findAll(pager, ListView.class))
            if (lv.getAdapter() instanceof HeaderViewListAdapter && ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() instanceof SlideViewMenuAdapter) menu = lv;
        SlideViewMenuAdapter rows = (SlideViewMenuAdapter) ((HeaderViewListAdapter) menu.getAdapter()).getWrappedAdapter();
        assertEquals(9, rows.getCount());
        SlideHeaderView banners = (SlideHeaderView) menu.getAdapter().getView(0, null, menu);
        waitUntil(() -> banners.getChildCount() == 1);
        assertEquals("Menu banner", banners.getChildAt(0).getContentDescription());

        rows.getView(0, null, menu).performClick();
        waitUntil(() -> activity.getCurrentFragment() instanceof ProfileListFragment);
        activity.onBackPressed();
        waitUntil(() -> activity.getCurrentFragment() instanceof HomeFragment);

        rows.getView(6, null, menu).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("/app"));

        rows.getView(8, null, menu).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("\"Shop\""));

        EditText search = (EditText) menu.getAdapter().getView(1, null, menu);
        search.setText("lyon");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> activity.getCurrentFragment() instanceof GalrolixSearchView.Results);
    }
}
