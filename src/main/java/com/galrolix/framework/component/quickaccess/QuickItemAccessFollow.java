/*
 * Tile that toggles whether the user follows the bound profile. A click disables the tile and
 * sends the opposite subscription status through an async task. On success, it updates the
 * profile's status and public subscriber count locally, then rebinds every tile of the parent bar
 * so they all read the new values. Error and cancel only re-enable the tile, and an error also
 * shows a toast.
 */
package com.galrolix.framework.component.quickaccess;

import android.content.Context;
import android.view.ViewParent;
import android.widget.Toast;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.controller.SetFriendshipTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.service.ro.FriendshipRO;
import com.galrolix.framework.utils.Resources;

/** Follow / unfollow toggle; the follower count of the bar follows. Hidden for guests and oneself. */
public class QuickItemAccessFollow extends QuickItemAccessIcon {

    public QuickItemAccessFollow(Context context) {
        super(context, null, false);
    }

    private boolean followed() {
        // Any status other than YES counts as not followed, so the next click follows.
        return profile.getSubscriptionStatus() == SubscriptionStatus.YES;
    }

    @Override
    protected String getIcon() {
        return followed() ? PictoCollection.CHECK : PictoCollection.FOLLOW;
    }

    @Override
    protected String getTitle() {
        return followed() ? Resources.StringResources.UNFOLLOW : Resources.StringResources.FOLLOW;
    }

    @Override
    protected boolean isVisible() {
        // profile is checked first, so a null profile hides the tile before followed() would read
        // it.
        return profile != null && !LoginModel.getInstance().isGuest() && !ProfileModel.getInstance().isMe(profile.getProfileId());
    }

    @Override
    protected GoogleAnalyticsModel.Event getGAIEvent() {
        return null;
    }

    @Override
    protected void onClickAction() {
        // Captured before the request, so the callbacks apply the toggle against the state at
        // click time.
        final boolean was = followed();
        // Disabled while the request runs, so a second click can't send a second toggle before
        // this one ends.
        setEnabled(false);
        new SetFriendshipTask(profile.getProfileId(), was ? FriendshipRO.SubscriptionStatusRO.NO : FriendshipRO.SubscriptionStatusRO.YES, !was, (BaseActivity) getContext())
                .executeAsync(new Task.ITaskListener<Void>() {
                    @Override
                    public void onStart() {}

                    @Override
                    public void onSuccess(Void v) {
                        profile.setSubscriptionStatus(was ? SubscriptionStatus.NO : SubscriptionStatus.YES);
                        Integer n = profile.getPublicSubscribersCount();
                        if (n != null) {
                            // The count is clamped at zero: unfollowing with a count of 5 gives 4,
                            // and with 0 it stays 0. A null count is left as is.
                            profile.setPublicSubscribersCount(Math.max(0, n + (was ? -1 : 1)));
                        }
                        setEnabled(true);
                        ViewParent bar = getParent();
                        // Rebinding the whole bar lets sibling tiles that read the profile show
                        // the new count; outside a bar, only this tile refreshes.
                        if (bar instanceof QuickAccessBar) {
                            ((QuickAccessBar) bar).bind(profile);
                        } else {
                            bind(profile);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        setEnabled(true);
                        // The profile is left unchanged on error, so the tile keeps showing the
                        // state from before the click.
                        Toast.makeText(getContext(), Resources.StringResources.SERVICE_ERROR, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCancel() {
                        setEnabled(true);
                    }
                });
    }
}
