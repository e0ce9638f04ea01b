package com.galrolix.laporte;

import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.component.SlidingTabLayout;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.FeedItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J11: the unread count is stored and badged on the tab; the tab lists the notifications and reloads when selected. */
public class NotificationsTabTest extends AppTestBase {

    @Test
    public void notificationsTabBadgesTheUnreadCountThenListsAndReloads() throws Exception {
        LoginModel.getInstance().login("alice@laporte.test", "alice");
        MenuActivity activity = startApp();
        SlidingTabLayout tabs = findAll(activity.getWindow().getDecorView(), SlidingTabLayout.class).get(0);
        waitUntil(() -> shows(tabs, "2"));
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity).getInt("notification_count", 0));

        ViewPager pager = findAll(activity.getWindow().getDecorView(), ViewPager.class).get(0);
        pager.setCurrentItem(3);
        waitUntil(() -> notifications(pager).size() == 3);
        assertEquals("unread ones are marked", 2, notifications(pager).stream().filter(n -> !n.isRead()).count());
        assertEquals("started following you", notifications(pager).get(0).getText());
        waitUntil(() -> !shows(tabs, "2"));
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(activity).getInt("notification_count", -1));

        pager.setCurrentItem(0);
        pager.setCurrentItem(3);
        waitUntil(() -> notifications(pager).stream().allMatch(FeedItem::isRead));
    }

    @Test
    public void guestsKeepNoCountAndSeeNoNotifications() {
        MenuActivity activity = startApp();
        ViewPager pager = findAll(activity.getWindow().getDecorView(), ViewPager.class).get(0);
        pager.setCurrentItem(3);
        waitUntil(() -> true);
        assertTrue(notifications(pager).isEmpty());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("notification_count"));
    }

    private static boolean shows(View root, String text) {
        for (TextView tv : findAll(root, TextView.class)) if (tv.getVisibility() == View.VISIBLE && text.contentEquals(tv.getText())) return true;
        return false;
    }

    private static List<FeedItem> notifications(View root) {
        List<FeedItem> l = new ArrayList<>();
        for (ListView lv : findAll(root, ListView.class)) {
            ListAdapter a = lv.getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++)
                if (a.getItem(i) instanceof FeedItem && ((FeedItem) a.getItem(i)).getType() == FeedItem.FeedItemType.NOTIFICATION) l.add((FeedItem) a.getItem(i));
        }
        return l;
    }
}
