/*
 * Extends the framework profile list adapter with an owner profile id and with removal of one
 * profile followed by a redraw. Each time a row is built, the id is pushed into the row's
 * ProfileUserCellLPT. setProfileId should therefore be called before the list draws, or later
 * redraws will pick the new value up.
 */
package com.galrolix.laporte.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.ProfileListAdapter;
import com.galrolix.framework.adapter.cell.ProfileBaseCell;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileSummary;

/** Profile list of one owner. */
public class ProfileListAdapterLPT extends ProfileListAdapter {

    /**
     * This is null until setProfileId is called, and it is passed on as is, so cells can receive
     * null.
     */
    private Long profileId;

    public ProfileListAdapterLPT(BaseActivity activity, ProfileList profileList, ImageModel imageModel,
                                 Class<? extends ProfileBaseCell> cellClass, ShowProfileTask.ShowMode showMode) {
        super(activity, profileList, imageModel, cellClass, showMode);
    }

    public void setProfileId(Long profileId) {
        this.profileId = profileId;
    }

    /**
     * The profile is removed from the backing element list by equality. If it is absent, nothing
     * is removed, but the list still redraws.
     */
    public void removeAndNotifyDataSetChange(ProfileSummary profile) {
        elements().remove(profile);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        // Rows whose tag is another cell type, or that have no tag at all, are returned unchanged.
        if (row.getTag() instanceof ProfileUserCellLPT) {
            ((ProfileUserCellLPT) row.getTag()).setProfileId(profileId);
        }
        return row;
    }
}
