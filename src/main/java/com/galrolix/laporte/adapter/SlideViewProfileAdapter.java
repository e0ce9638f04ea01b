/*
 * Lists profile summaries through ProfileUserCellLPT rows. Each row is given this adapter and the
 * owner profile's id, so the row can remove itself once a follow change succeeds on the current
 * user's own list.
 */
package com.galrolix.laporte.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.GalrolixListAdapter;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileSummary;

import java.util.List;

public class SlideViewProfileAdapter extends GalrolixListAdapter<ProfileSummary>{
	
	public List<ProfileSummary> listItems;
	/**
	 * Owner profile of the list. It must be non-null before getView runs because its id is read
	 * for every row.
	 */
	public Profile profile;
	
	public SlideViewProfileAdapter(BaseActivity context, List<ProfileSummary> values, ImageModel imageModel, Profile profil) {
		super(context, values, imageModel);
		
		this.listItems = values;
		this.profile = profil;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
    	
        // A fresh cell is built for each position with null parameters, and convertView is
        // ignored.
        ProfileUserCellLPT profileSingleCell = new ProfileUserCellLPT(this.context, this.inflater, parent, this.imageModel, null);
        
        profileSingleCell.bind(listItems.get(position));
		// Setting the adapter lets the cell call removeAndNotifyDataSetChange on it after a
		// successful follow toggle.
		profileSingleCell.setAdapter(this);
		profileSingleCell.setProfileId(profile.getProfileId());
		
	    return profileSingleCell.getCellView();
	}

}
