/*
 * Shows one search result with a thumbnail, up to four lines of text and an optional follow
 * button. bind fills the views from the bound profile. The thumbnail is loaded through
 * ImageLoader, and any listener registered for the previous image URI is removed first. The follow
 * button toggles the subscription through SetFriendshipTask and redraws its picto in each task
 * callback. A click on the row opens the profile and uses the pending share URL only once.
 */
package com.galrolix.laporte.adapter.cell;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.cell.SearchProfileBaseCell;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.SetFriendshipTask;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.MapModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.ProfileListSearchItem;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.v2.imageloader.ImageLoader;
import com.galrolix.laporte.R;

public class SearchProfileFullCellLPT extends SearchProfileBaseCell {
	
	protected GalrolixTextView tvThirdText;
	protected GalrolixTextView tvFourthText;
	protected PictoView btFavorite;

	public SearchProfileFullCellLPT(BaseActivity activity, LayoutInflater inflater,
			ViewGroup parent, ImageModel imageModel, Bundle parameters) {
		// Inflates the search cell layout; the three extra views are looked up once here and
		// reused by every bind.
		super(activity, R.layout.profile_search_cell_lpt , inflater, parent, imageModel, parameters);
		
		tvThirdText = getCellView().findViewById(R.id.tvThirdText);
		tvFourthText = getCellView().findViewById(R.id.tvFourthText);
		btFavorite = getCellView().findViewById(R.id.btFavorite);
	}
	
	@Override
	public void bind(ProfileSummary profileSummary) {
		super.bind(profileSummary);
		
		ProfileTypeConfiguration confType = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile);
		
		//FAVORITE BUTTON
		if (confType.isSubscribable() 
				&& !ProfileModel.getInstance().isMe(profile.getProfileId())) {
			
			btFavorite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickAction();
				}
			});
			
			btFavorite.setVisibility(View.VISIBLE);
			updateBtnFavorite(profile.getSubscriptionStatus());
			
		} else {
			btFavorite.setVisibility(View.GONE);
		}
		
		//PROFILE THUMBNAIL + CATEGORY
		wivProfile.setImageDrawable(null);
		// The profile type's picto is applied after the image is cleared, so it shows until the
		// loaded bitmap replaces it.
		wivProfile.applyPictoConf(GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType()).getPictoConfiguration());
		final ImageLoader.ImageLoaderListener listener = new ImageLoader.ImageLoaderListener() {			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onFinished(BitmapDrawable bitmapDrawable) {
				wivProfile.setImageDrawable(bitmapDrawable);
			}
		};
		
		//Remove old listener
		if (imageLoaderListener != null && currentImageUri != null) {
			// The listener for the previous URI is detached first, so a load still running for a
			// profile this cell used to show cannot set its bitmap over the new one.
			ImageLoader.getInstance().removeListener(currentImageUri, getActivity(), imageLoaderListener);
		}
		
		//Add new listener
		imageLoaderListener = listener;
		currentImageUri = profile.getThumbnailUri();
		ImageLoader.getInstance().load(currentImageUri, getActivity(), imageLoaderListener);

		if (!wivProfile.isRounded()) {
			wivProfile.setBackgroundResource(R.drawable.profile_border);
		}
		
		//THIRD TEXT
		String thirdTxt = getThirdText();
		// Null and "" both hide the view. The text is still set afterwards, so a hidden view holds
		// the empty or null value.
		if (thirdTxt == null || thirdTxt.length() == 0) {
			tvThirdText.setVisibility(View.GONE);
		} else {
			tvThirdText.setVisibility(View.VISIBLE);
		}
		
		tvThirdText.setText(thirdTxt);
		
		//FOURTH TEXT
		
		String fourthText = getFourthText();
		
		// An empty fourth text only hides the view, so it keeps whatever text it had before. A
		// non-empty one is parsed as HTML.
		if(fourthText == null || fourthText.length() == 0) {
		    tvFourthText.setVisibility(View.GONE);
        } else{
		    tvFourthText.setVisibility(View.VISIBLE);
            tvFourthText.setText(Html.fromHtml(fourthText));
        }
        // Each of the four lines is kept to one line.
        tvDisplayName.setMaxLines(1);
        tvSecondText.setMaxLines(1);
        tvThirdText.setMaxLines(1);
        tvFourthText.setMaxLines(1);
	}
	
	

	@Override
	protected String getSecondText() {
		
		// Events show their date range from start, end and full-day flag. Other profiles show the
		// parent name, which may be null.
		ProfileTypeConfiguration ptc = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType());
		
		String rText;
		//EVENT
		if (ptc.isEvent()) {
			rText = DateModel.getEventString(profile.getStartDate(), profile.getEndDate(), profile.getFullDay());
		} else { 
			//PROFILE 
			rText = profile.getParentName();
		}
			
		return rText;
	}

	@Override
	protected String getThirdText(){
		
		// Starts empty, so results that are not ProfileListSearchItem, or have a null distance,
		// end up with the third line hidden in bind.
		String rText = "";
		if (profile instanceof ProfileListSearchItem) {
			
			Long distance = ((ProfileListSearchItem) profile).getDistance();
			if (distance != null) {
				rText = MapModel.getInstance().getDistanceFormatted(distance);
			}
		}
		return rText;
	}
	
	protected String getFourthText(){
		
		return profile.getProfileName();
	}
	
	protected void updateBtnFavorite(SubscriptionStatus status) {
		
		// Only YES draws the like picto; NO and null both draw the dislike picto.
		if(status == SubscriptionStatus.YES) {
			btFavorite.applyPictoConf(getPictoConfigurationLike());
		}
		else {
			btFavorite.applyPictoConf(getPictoConfigurationDislike());
		}
		
	}
	
	protected PictoConfiguration getPictoConfigurationLike() {
		
		ProfileTypeConfiguration confType = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile);
		// If the profile type has no like picto, a HEART in the main colour is used.
		return confType.getPictoLike() != null ? confType.getPictoLike() : new PictoConfiguration(PictoCollection.HEART, Resources.ColorResources.MAIN_COLOR);
	}
	
	protected PictoConfiguration getPictoConfigurationDislike() {
		
		ProfileTypeConfiguration confType = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile);
		// If the profile type has no dislike picto, a thin empty heart in the feed footer colour
		// is used.
		return confType.getPictoDislike() != null ? confType.getPictoDislike() : new PictoConfiguration(PictoCollection.HEART_EMPTY_THIN, Resources.ColorResources.PICTO_FEED_FOOTER);
	}
	
	@Override
	protected void onClick() {
		
		// forceTalk picks FORCE_TALK mode, otherwise DEFAULT is used.
		ShowProfileTask.ShowMode mode = forceTalk ? ShowProfileTask.ShowMode.FORCE_TALK : ShowProfileTask.ShowMode.DEFAULT;
		ShowProfileTask task = new ShowProfileTask(profile.getProfileId(), null, getActivity(), mode, this.shareUrl);
		// The share URL goes to this one task only. It is cleared on the cell and on the
		// activity's search view before the task runs, so a later click opens the profile without
		// it.
		this.shareUrl = null;
		this.activity.getSearchView().setShareUrl(null);
		task.executeAsync(null);
	}
	
	protected void onClickAction() {

		// listener follow
		Task.ITaskListener<Void> listenerFollow = new Task.ITaskListener<Void>() {
			
			@Override
			public void onStart() {
				// The button is disabled and shows the opposite status until the task reports
				// back; the stored status does not change yet.
				btFavorite.setEnabled(false);
				SubscriptionStatus status = SubscriptionStatus.YES;
				if (profile.getSubscriptionStatus() == SubscriptionStatus.YES) {
					status = SubscriptionStatus.NO;
				}
				updateBtnFavorite(status);
			}
			
			@Override
			public void onSuccess(Void result) {
				
				// The stored status is flipped only after success; error and cancel redraw the
				// picto from the unchanged value.
				if (profile.getSubscriptionStatus() != SubscriptionStatus.YES) {
					profile.setSubscribed(true);
					profile.setSubscriptionStatus(SubscriptionStatus.YES);
				} else {
					profile.setSubscribed(false);
					profile.setSubscriptionStatus(SubscriptionStatus.NO);
				}
				
				btFavorite.setEnabled(true);
				updateBtnFavorite(profile.getSubscriptionStatus());
			}
			
			@Override
			public void onError(Exception e) {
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

}
