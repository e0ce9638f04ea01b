package com.galrolix.framework.component;

import com.galrolix.framework.adapter.cell.ProfileBaseCell;
import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.GetProfileOwnedTask;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.vo.ProfileList;

/** The pages a user owns or administers. */
public class ProfileListViewOwned extends ProfileListView {

    private final Long profileId;

    /** cell: the row cell (null: each profile type's own); headerAdResourceId: an image above the list. */
    public ProfileListViewOwned(Long profileId, boolean paginated, Class<? extends ProfileBaseCell> cell, Integer headerAdResourceId, SlidePagerFragment fragment) {
        super(fragment, paginated);
        this.profileId = profileId;
        this.headerAdResourceId = headerAdResourceId;
        setProfileBaseCell(cell);
    }

    @Override
    public BaseTask<ProfileList> getProfileListTask() {
        return new GetProfileOwnedTask(profileId, getActivity());
    }
}
