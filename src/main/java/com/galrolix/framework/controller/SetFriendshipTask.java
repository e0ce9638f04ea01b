/*
 * Sends one subscription change for the current user to the "friendship" route and returns
 * nothing. Both public constructors turn their enum into its name, so the private constructor
 * stores the status only as a string.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.service.ro.FriendshipRO;

/** Subscribes (YES) or unsubscribes (NO) the current user to or from a profile. */
public class SetFriendshipTask extends BaseTask<Void> {

    private final Long profileId;
    private final String status;
    private final boolean allowNotif;

    public SetFriendshipTask(Long profileId, FriendshipRO.SubscriptionStatusRO status, boolean allowNotif, BaseActivity context) {
        this(profileId, status.name(), allowNotif, context);
    }

    public SetFriendshipTask(Long profileId, SubscriptionStatus status, boolean allowNotif, BaseActivity context) {
        this(profileId, status.name(), allowNotif, context);
    }

    /**
     * Both public constructors end here. A null status enum already fails in them at name(),
     * before this constructor runs.
     */
    private SetFriendshipTask(Long profileId, String status, boolean allowNotif, BaseActivity context) {
        super(context);
        setAllowBackupCache(false);
        this.profileId = profileId;
        this.status = status;
        this.allowNotif = allowNotif;
    }

    @Override
    public Void execute() throws Exception {
        // Nothing is read from the response, so the task yields null for any reply.
        call("friendship", "profileId", profileId, "status", status, "allowNotif", allowNotif);
        return null;
    }
}
