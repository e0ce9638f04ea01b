package com.galrolix.framework.fragment;

import com.galrolix.framework.adapter.ProfileListAdapter;

/** A profile list whose rows carry subscription toggles; subclasses save the changed ones. */
public class ProfileSubscriptionFragment extends ProfileListFragment {

    @Override
    public void bind() {
        super.bind();
        adapter.setSubscription(true, ProfileListAdapter.SubscriptionMode.MULTI);
    }
}
