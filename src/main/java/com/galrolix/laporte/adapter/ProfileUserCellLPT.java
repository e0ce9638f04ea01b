/*
 * Shows one profile row whose button follows or unfollows that profile, and can drop the row from
 * its list afterwards. A click on the button builds a SetFriendshipTask that asks for the opposite
 * of the profile's current subscription. A listener then drives the button state through the
 * task's start, success, error and cancel callbacks. On success the row is removed from the
 * adapter it was given, but only when the profileId passed in through setProfileId is the current
 * user's.
 */
package com.galrolix.laporte.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.GalrolixListAdapter;
import com.galrolix.framework.adapter.cell.ProfileUserCell;
import com.galrolix.framework.controller.SetFriendshipTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileModel;

public class ProfileUserCellLPT extends ProfileUserCell {

	/**
	 * Id of the profile that owns the list, set by the adapter; it is compared with the current
	 * user in onSuccess.
	 */
	private Long profileId;
	
	public ProfileUserCellLPT(BaseActivity activity, LayoutInflater inflater,
			ViewGroup parent, ImageModel imageModel, Bundle parameters) {
		super(activity, inflater, parent, imageModel, parameters);
	}
	
	public ProfileUserCellLPT(BaseActivity activity, LayoutInflater inflater,
			ViewGroup parent, ImageModel imageModel, Bundle parameters, boolean enableFunctions) {
		
		 super(activity, inflater, parent, imageModel,
				parameters, enableFunctions);
	}

	@Override
	protected void onClickAction() {
		
		// listener follow
		Task.ITaskListener<Void> listenerFollow = new Task.ITaskListener<Void>() {
			
			@Override
			public void onStart() {
				// Disabling the button blocks a second toggle while the task runs, and the
				// opposite status is drawn straight away. For example, a YES profile shows the NO
				// picto before the server answers.
				btFavorite.setEnabled(false);
				SubscriptionStatus status = SubscriptionStatus.YES;
				if (profile.getSubscriptionStatus() == SubscriptionStatus.YES) {
					status = SubscriptionStatus.NO;
				}
				updateBtnFavorite(status);                                            
			}
			
			@Override
			public void onSuccess(Void result) {
				
				// The stored status is flipped only here, after success, so onError and onCancel
				// can redraw from the unchanged value.
				if (profile.getSubscriptionStatus() != SubscriptionStatus.YES) {
					profile.setSubscribed(true);
					profile.setSubscriptionStatus(SubscriptionStatus.YES);
				} else {
					profile.setSubscribed(false);
					profile.setSubscriptionStatus(SubscriptionStatus.NO);
				}
				
				btFavorite.setEnabled(true);
				updateBtnFavorite(profile.getSubscriptionStatus());
				
				// When the list belongs to the current user, the toggled profile is taken out of
				// the adapter. The adapter type decides whether it gets its own remove-and-notify
				// method or a direct removal from getItems followed by notifyDataSetChanged.
				if (ProfileModel.getInstance().isMe(profileId)) {
					if (getAdapter() instanceof ProfileListAdapterLPT) {
						((ProfileListAdapterLPT)getAdapter()).removeAndNotifyDataSetChange(profile);
					} else {
                        ((GalrolixListAdapter)getAdapter()).getItems().remove(profile);
						getAdapter().notifyDataSetChanged();
					}
				}
			}
			
			@Override
			public void onError(Exception e) {
                // The status was never changed, so this puts back the picto that onStart swapped.
                updateBtnFavorite(profile.getSubscriptionStatus());
                btFavorite.setEnabled(true);
			}

			@Override
			public void onCancel() {
				btFavorite.setEnabled(true);
				updateBtnFavorite(profile.getSubscriptionStatus());
			}
		};

		SubscriptionStatus mySubscription = profile.getSubscriptionStatus();
		
		// YES becomes NO with notifications off; any other status, null included, becomes YES with
		// notifications on.
		SubscriptionStatus newStatus = SubscriptionStatus.YES;
		Boolean allowNotif = true;
		
		if (mySubscription == SubscriptionStatus.YES) {
			newStatus = SubscriptionStatus.NO;
			allowNotif = false;
		}
		
		SetFriendshipTask task = new SetFriendshipTask(this.profile.getProfileId(), newStatus, allowNotif, getActivity());
		task.executeAsync(listenerFollow);
	}

	public void setProfileId(Long profileId) {
		this.profileId = profileId;
	}

	
}
