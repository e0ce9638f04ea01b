package com.galrolix.framework.component;

import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.GetFacebookFriendsTask;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.vo.ProfileList;

/** The user's Facebook friends who use the app, each with a follow toggle in its cell. */
public class FacebookFriendsProfileListView extends ProfileListView {

    public FacebookFriendsProfileListView(SlidePagerFragment fragment) {
        super(fragment, false);
        setWorkOnGuest(false);
    }

    /** Starts the search now; the page shows the result when it is built. */
    public void searchFriends() {
        setLoaded(false);
        if (getView() != null) {
            start();
        }
    }

    @Override
    public BaseTask<ProfileList> getProfileListTask() {
        return new GetFacebookFriendsTask(getActivity());
    }
}
