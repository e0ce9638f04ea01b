/*
 * Checks the navigation bar of MenuActivity against the app configuration, whose items are keyed
 * by each configuration type's toString. For every type, the number of right-side items and the
 * search view's visibility must match the configured items, and the title or logo follow the
 * chosen type. Two actions are then followed: the first right item opens the user's own profile
 * feed and, under GROUP, the second opens a publish dialog. rightItem relies on each right item
 * being a frame whose first child is the clickable view.
 */
package com.galrolix.laporte;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration.TypeNavigationConfiguration;
import com.galrolix.framework.configuration.navigation.NavigationConfigurationItems;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.laporte.fragment.FeedProfileFragmentLPT;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Each configuration shapes the bar, and its actions reach their entry points. */
public class NavigationBarTest extends AppTestBase {

    @Test
    public void everyConfigurationShowsItsTitleSearchAndRightItems() {
        MenuActivity activity = startApp();
        ViewGroup right = activity.findViewById(R.id.fwNavRight);
        Map<String, NavigationConfigurationItems> map = GalrolixApp.getInstance().getConfiguration()
                .getNavigationConfiguration().getHashMap_navigationConfigurationItems();
        // Loops over every enum value, so a type with no entry in the map fails with a null items
        // object.
        for (TypeNavigationConfiguration type : TypeNavigationConfiguration.values()) {
            activity.setTypeNavigationConfiguration(type);
            NavigationConfigurationItems items = map.get(type.toString());
            // The right container must have exactly one child per configured right item.
            assertEquals(type.toString(), items.getRightNavigationConfigurationItems().size(), right.getChildCount());
            assertEquals(type.toString(), items.isDisplaySearchView(), activity.getSearchView().getVisibility() == View.VISIBLE);
        }
        activity.setTypeNavigationConfiguration(TypeNavigationConfiguration.EVENTS);
        // EVENTS shows the AGENDA title.
        assertEquals(Resources.StringResources.AGENDA, ((TextView) activity.findViewById(R.id.fwNavTitle)).getText().toString());
        // The string overload is used here; STANDARD has no title, so the logo must be visible.
        activity.setTypeNavigationConfiguration(TypeNavigationConfiguration.STANDARD.toString());
        assertEquals("no title: the logo shows", View.VISIBLE, activity.findViewById(R.id.fwNavLogo).getVisibility());
    }

    @Test
    public void notificationCenterOpensTheOwnProfileWhoseSecondRightActionPublishes() throws Exception {
        MenuActivity activity = startApp();
        // Logged in after start, so the profile id read below is Alice's.
        LoginModel.getInstance().login("alice@laporte.test", "alice");
        rightItem(activity, 0).performClick();
        waitUntil(() -> activity.getCurrentFragment() instanceof FeedProfileFragmentLPT);
        // The opened profile fragment's parameter must equal the logged-in profile id.
        assertEquals(Long.valueOf(LoginModel.getInstance().getProfileId()), activity.getCurrentFragment().getParameter());

        activity.setTypeNavigationConfiguration(TypeNavigationConfiguration.GROUP);
        rightItem(activity, 1).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Under GROUP, the second right item's dialog starts with the FEEDS_HEADER_STATUS entry.
        assertEquals(Resources.StringResources.FEEDS_HEADER_STATUS, list.getAdapter().getItem(0));
    }

    private static View rightItem(MenuActivity activity, int index) {
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.fwNavRight)).getChildAt(index);
        return frame.getChildAt(0);
    }
}
