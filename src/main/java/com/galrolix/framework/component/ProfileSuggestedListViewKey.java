/*
 * Builds, for the inherited list view, the task that fetches the profiles suggested for one
 * profile type key.
 */
package com.galrolix.framework.component;

import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.GetSuggestedProfileFromKeyTask;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.vo.ProfileList;

/** Profiles of one type suggested to the user. */
public class ProfileSuggestedListViewKey extends ProfileListView {

    private final String profileTypeKey;

    public ProfileSuggestedListViewKey(String profileTypeKey, SlidePagerFragment fragment) {
        super(fragment, false);
        this.profileTypeKey = profileTypeKey;
    }

    @Override
    public BaseTask<ProfileList> getProfileListTask() {
        // Unlike the paged views, no startIndex or nbResult goes into this task, so the request
        // carries no page bounds.
        return new GetSuggestedProfileFromKeyTask(getActivity(), profileTypeKey);
    }
}
