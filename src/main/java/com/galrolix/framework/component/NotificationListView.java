/*
 * A feed page of the user's notifications that never loads for guests, because feedTask returns no
 * task for them. Each page asks for PAGE items starting at startIndex. After binding for a
 * signed-in user, the notification_count value in the default shared preferences is reset to 0.
 */
package com.galrolix.framework.component;

import android.preference.PreferenceManager;

import com.galrolix.framework.controller.GetNotificationsTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.FeedItem;

import java.util.List;

/** The user's notifications, newest first. */
public class NotificationListView extends FeedPageView {

    public NotificationListView(SlidePagerFragment fragment, boolean paginated) {
        super(fragment);
        this.paginated = paginated;
        setWorkOnGuest(false);
    }

    @Override
    Task<List<FeedItem>> feedTask(int startIndex) {
        return LoginModel.getInstance().isGuest() ? null : new GetNotificationsTask(null, startIndex, PAGE, getActivity());
    }

    @Override
    public void bind() {
        super.bind();
        if (!LoginModel.getInstance().isGuest()) {
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putInt("notification_count", 0).apply();
        }
    }
}
