/*
 * Sends a whole list of subscription changes in a single "friendships" call. A null or empty list
 * sends nothing.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.ProfileListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/** Sends a batch of subscription changes, each a map with "profileId" and "status" ("YES"/"NO"), optionally "allowNotif" ("true"/"false"). */
public class SetFriendshipsTask extends BaseTask<Void> {

    private final ArrayList<HashMap<String, String>> changes;

    public SetFriendshipsTask(ArrayList<HashMap<String, String>> changes, BaseActivity context) {
        super(context);
        setAllowBackupCache(false);
        this.changes = changes;
    }

    @Override
    public Void execute() throws Exception {
        if (changes != null && !changes.isEmpty()) {
            call("friendships", "changes", changes);
            // When the list is the adapter's own change list, it is told that the batch was saved.
            // This happens only after call returns, so if call throws, saved() is skipped and the
            // changes stay unmarked.
            if (changes instanceof ProfileListAdapter.SubscriptionChanges) {
                ((ProfileListAdapter.SubscriptionChanges) changes).saved();
            }
        }
        return null;
    }
}
