/*
 * Builds a cover-style profile header view showing a profile's cover image, thumbnail, names,
 * follower count and follow, about and share buttons. The constructor inflates the layout and
 * looks up the child views. bindProperties then stores the profile, starts the two image loads,
 * fills the texts and attaches each click handler. The profile and followersCount fields are
 * shared state: the follow handler shifts the count before the request, and setFollowers rereads
 * it from the profile to refresh the score and title. bind must supply the hosting fragment before
 * the About button is clicked, because its handler opens the new screen through that fragment.
 */
package com.galrolix.laporte.ActionHeader;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galrolix.framework.ActionHeader.IActionHeader;
import com.galrolix.framework.ActionHeader.IProfileHeader;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.TextPictoView;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.SetFriendshipTask;
import com.galrolix.framework.controller.ShareTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.service.ro.FriendshipRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.galrolix.framework.v2.imageloader.ImageLoader;
import com.galrolix.laporte.R;
import com.galrolix.laporte.fragment.AboutPlaceFragment;
import com.galrolix.laporte.fragment.ProfileListSubscribeFragmentLPT;
import com.galrolix.laporte.utils.LPTResources;

public class ProfileHeaderCoverLPT extends RelativeLayout implements IActionHeader, IProfileHeader{
	
	protected ImageView ivCover;
	protected ImagePictoView ivFavorite;			
	protected GalrolixTextView tvDisplayName;
	protected GalrolixTextView tvProfileName;
	protected LinearLayout llBtFollowers;
	protected LinearLayout llBtAbout;
	protected LinearLayout llBtFollow;
	protected GalrolixTextView tvScore;
	protected GalrolixTextView tvTitle;
	protected GalrolixTextView tvFollow;
	protected TextPictoView tvShare;	
	
	/**
	 * Host fragment given by bind; the About click handler reaches the activity through it.
	 */
	protected BaseFragment<?> fragment;
	
	protected Profile profile;
	/**
	 * Working copy of the profile's public subscriber count; getScore and getFollowersTitle reload
	 * it from the profile, and the follow listener adjusts it before writing it back.
	 */
	private int followersCount = 0;
	
	public ProfileHeaderCoverLPT(Context context) {
		this(context, null);
	}
	
	public ProfileHeaderCoverLPT(Context context, AttributeSet attr) {
		super(context, attr);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated layout directly to this view, so the findViewById calls below
        // resolve inside it.
        inflater.inflate(R.layout.place_header_cci, this, true);
        
        ivCover = findViewById(R.id.iv_cover);
        ivFavorite = findViewById(R.id.iv_favorite);
        ivFavorite.setRemoveImageWhenViewDetached(false);
        tvDisplayName = findViewById(R.id.tv_display_name);
        tvProfileName = findViewById(R.id.tv_profile_name);
        llBtFollowers = findViewById(R.id.ll_bt_followers);
        llBtAbout = findViewById(R.id.ll_bt_about);
        llBtFollow = findViewById(R.id.ll_bt_follow);
        tvScore = findViewById(R.id.tv_score);
        tvTitle = findViewById(R.id.tv_title);
        tvFollow = findViewById(R.id.tv_bt_follow);   
        tvShare = findViewById(R.id.tvShare);
        
    }

	@Override
	public void bindProperties(final Profile profile, Drawable image, Boolean displayClick, ImageModel imageModel) {
		
		this.profile = profile;
		
		// Cover and thumbnail load asynchronously; each image view is filled only when its load
		// reports finished.
		ImageLoader.getInstance().load(profile.getCoverUrl(), getContext(), new ImageLoader.ImageLoaderListener() {

			@Override
			public void onStart() {
				
			}

			@Override
			public void onFinished(BitmapDrawable bd) {
				ivCover.setImageDrawable(bd);				
			}
		});
			
		// Styles the thumbnail picto right away, before the thumbnail bitmap arrives.
		ivFavorite.applyPictoConf(getPictoConfiguration(profile));
		ImageLoader.getInstance().load(profile.getThumbnailUrl(), getContext(), new ImageLoader.ImageLoaderListener() {

			@Override
			public void onStart() {
				
			}

			@Override
			public void onFinished(BitmapDrawable bd) {
				
				ivFavorite.setImageDrawable(bd);				
			}
		});					
		
		tvDisplayName.setText(profile.getDisplayName());
	    tvProfileName.setText(profile.getProfileName());
	    
	    //FOLLOWERS
	    setFollowers();
	    
	    llBtFollowers.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// With no followers the click does nothing, so an empty list is never opened.
				if (followersCount > 0) {
					
					String title;

					// The guest check runs first, so a guest never compares ids; when the shown
					// profile is the logged-in user's own, the list gets the my-followers title
					// instead of the follower or followers label.
					if ( !LoginModel.getInstance().isGuest() && profile.getProfileId().equals(Long.valueOf(LoginModel.getInstance().getProfileId())) ) {
						title = getTitleNavigationForMyProfile();
					}
					else {
						title = getFollowersTitle();
					}
					
					ProfileListSubscribeFragmentLPT listFragment = ProfileListSubscribeFragmentLPT.createFragment(null, profile.getProfileId(), false, SubscriptionStatus.YES,
							"subscribed", null, true, false, NavigationConfiguration.TypeNavigationConfiguration.NONE.toString(),
							title,
							false);	
					Util.getCurrentBaseActivity().showFragment(listFragment, true, true);
				}
			}
		});
	    
	    //FOLLOW
	    setFollow();
	    
	    llBtFollow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The follower count is updated before the request and reverted on cancel or error
				Task.ITaskListener<Void> listenerFollow = new Task.ITaskListener<Void>() {

					@Override
					public void onStart() {
						// The button stays disabled until the task ends, so a second click cannot
						// start another request while this one runs.
						llBtFollow.setEnabled(false);
						// The status before the request decides the direction: a subscribed user
						// is unfollowing, so the count drops by one; otherwise it rises, e.g. 4
						// becomes 5 on follow.
						if (profile.getSubscriptionStatus() == SubscriptionStatus.YES) {
							followersCount --;
							profile.setPublicSubscribersCount(followersCount);
						}
						else {
							followersCount ++;
							
							profile.setPublicSubscribersCount(followersCount);
						}
						setFollowers();						
					}

					@Override
					public void onCancel() {
						// Undoes onStart; the status has not changed yet, so the same test picks
						// the opposite adjustment, e.g. a follow that took 4 to 5 goes back to 4.
						if (profile.getSubscriptionStatus() == SubscriptionStatus.YES) {
							followersCount ++;
							profile.setPublicSubscribersCount(followersCount);
						}
						else {
							followersCount --;
							profile.setPublicSubscribersCount(followersCount);
						}
						setFollowers();	
						llBtFollow.setEnabled(true);
					}

					@Override
					public void onSuccess(Void result) {
						// The status flips only here, which is why onStart and both revert paths
						// can test the status as it was before the request; the toast appears only
						// for a new follow.
						if (profile.getSubscriptionStatus() != SubscriptionStatus.YES) {
							profile.setSubscribed(true);
							profile.setSubscriptionStatus(SubscriptionStatus.YES);
							makeToast();
						} else {
							profile.setSubscribed(false);
							profile.setSubscriptionStatus(SubscriptionStatus.NO);
						}
						// Refreshes the button text for the new status; the count was already set
						// in onStart.
						setFollow();
						llBtFollow.setEnabled(true);
						
					}

					@Override
					public void onError(Exception e) {
						if (profile.getSubscriptionStatus() == SubscriptionStatus.YES) {
							followersCount ++;
							profile.setPublicSubscribersCount(followersCount);
						}
						else {
							followersCount --;
							profile.setPublicSubscribersCount(followersCount);
						}
						setFollowers();	
						llBtFollow.setEnabled(true);
					}
					
				};
				
				
				// Not subscribed sends a YES request and subscribed sends NO; the context is cast
				// to BaseActivity, so this header must be hosted in one.
				if (profile.getSubscriptionStatus() != SubscriptionStatus.YES) {						
					
					new SetFriendshipTask(
							profile.getProfileId(), FriendshipRO.SubscriptionStatusRO.YES, true, (BaseActivity)getContext())
									.executeAsync(listenerFollow);

				} else {
					
					new SetFriendshipTask(
							profile.getProfileId(), FriendshipRO.SubscriptionStatusRO.NO, false, (BaseActivity)getContext())
									.executeAsync(listenerFollow);					
				}
			}			
		});
	    
	    tvShare.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shares the bound profile from the current activity, passing no result listener.
				ShareTask task = new ShareTask(Util.getCurrentBaseActivity(), profile, null, false); 
				task.executeAsync(null);
			}
		});
	    	    
	    bindAboutBt(profile);
	}
	
	/**
	 * Wires the About button to open an AboutPlaceFragment for the profile; subclasses override it
	 * to open a different screen.
	 */
	public void bindAboutBt ( final Profile profile ) {
		llBtAbout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				AboutPlaceFragment apf = new AboutPlaceFragment();
				apf.setCurrentProfileId(profile.getProfileId());
				fragment.getBaseActivity().showFragment(apf, true, true);
			}
		});		
	}
	
	private PictoConfiguration getPictoConfiguration(ProfileSummary profile) {

		// Starts from the picto configuration of the profile's type, wrapped in a new instance,
		// then sets text and background colors for the cover header on that instance.
		PictoConfiguration pictoConf = new PictoConfiguration(ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile).getPictoConfiguration());
		pictoConf.setPictoTextColor(LPTResources.ColorResources.PROFILE_HEADER_COVER_PICTO_COLOR);
		pictoConf.setPictoBackgroundColor(Resources.ColorResources.PROFILE_HEADER_COVER_PICTO_BACKGROUND_COLOR);

		return pictoConf;
	}
	
	private void setFollowers() {		
		
		// getScore reloads the count from the profile and getFollowersTitle reloads it again, so
		// both texts show the profile's current value.
		tvScore.setText(getScore());
		tvTitle.setText(getFollowersTitle());
	}
	
	public String getFollowersTitle() {
		
	    followersCount = getFollowersCount();
		
	    // Plural only above one: 0 or 1 gives the singular label, 2 gives the plural.
	    if (followersCount > 1) {
	    	return Resources.StringResources.FOLLOWERS;
	    } else {
	    	return Resources.StringResources.FOLLOWER;
	    }
	    
	}
	
	private String getScore() {
		followersCount = getFollowersCount();
		return Integer.toString(followersCount);
	}
	
	private Integer getFollowersCount() {
				
		return profile.getPublicSubscribersCount();
	}
	
	public String getTitleNavigationForMyProfile() {
		return Resources.StringResources.MY_FOLLOWERS;
	}
	
	private void setFollow() {
		tvFollow.setText(getFollowTitle());
		
	}
	
	public String getFollowTitle() {
				
		// Subscribed shows UNFOLLOW; any other status, including null, shows FOLLOW.
		if (profile.getSubscriptionStatus() == SubscriptionStatus.YES) {
	    	return Resources.StringResources.UNFOLLOW;
	    } else {
	    	return Resources.StringResources.FOLLOW;
	    }
		
	}

	@Override
	public void bind(BaseFragment<?> fragment) {
		this.fragment = fragment;	
	}
	
	/**
	 * Posts the toast through runOnUiThread so it is shown on the main thread whichever thread
	 * runs onSuccess; the context must be an Activity.
	 */
	private void makeToast( ) {
		
		
		((Activity) getContext()).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(getContext(), getToastText(), Toast.LENGTH_LONG).show();
			}
		});
	}
	private String getToastText() {
		// Inserts the profile's display name into the follow toast format string.
		return String.format(Resources.StringResources.QUICK_ITEM_ACCESS_FOLLOW_TOAST_TEXT, profile.getDisplayName());	
    }
	

}
