/*
 * A profile list fetched by its key in one request. Pagination is off, and the task gets neither
 * startIndex nor nbResult, so each load returns the whole list for that key.
 */
package com.galrolix.framework.component;

import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.GetProfileListFromKeyTask;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.vo.ProfileList;

/** The profile list registered under a key. */
public class ProfileListViewKey extends ProfileListView {

    private final String profileListKey;

    public ProfileListViewKey(String profileListKey, SlidePagerFragment fragment) {
        super(fragment, false);
        this.profileListKey = profileListKey;
    }

    @Override
    public BaseTask<ProfileList> getProfileListTask() {
        return new GetProfileListFromKeyTask(profileListKey, getActivity());
    }
}
