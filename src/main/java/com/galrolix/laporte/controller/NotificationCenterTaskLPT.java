/*
 * Builds this app's notification-center menu. generateDialog adds the menu labels in a fixed order
 * and stores each label's index in a matching int field. It then posts work to the UI thread that,
 * for a logged-in non-guest with a stored profile id, starts a ShowProfileTask for that id. The
 * constructors hand their argument straight to the parent task. getEmptyView supplies a plain
 * placeholder view.
 */
package com.galrolix.laporte.controller;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.controller.NotificationCenterTask;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.fragment.FeedProfileFragment;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Resources;
import com.galrolix.laporte.utils.LPTResources;

import java.util.ArrayList;
import java.util.List;

public class NotificationCenterTaskLPT  extends NotificationCenterTask{

	/**
	 * Index of each entry in the list built by generateDialog; -1 is the starting value, held
	 * until generateDialog places the entry.
	 */
	private int myProfile = -1;
	private int myPhotoAlbum = -1;
	private int myClubs = -1;
	private int myFederations = -1;
	private int myEvents = -1;
	private int myFollowings = -1;
	private int myMessages = -1;
	private int shareApp = -1;
	private int weShootTV = -1;
	private int shootAndShare = -1;
	private int faq = -1;
	private int myFavourites = -1;
	private int suggestedPages = -1;
	
	
	public NotificationCenterTaskLPT(BaseActivity context) {
		// The cast picks the Long overload, since a bare null would match the Long, String and
		// ProfileSummary constructors alike and not compile.
		this(context,(Long)null);
	}
	
	public NotificationCenterTaskLPT(BaseActivity context, ProfileSummary profile) {
		super(context,profile);
	}
	
	public NotificationCenterTaskLPT(BaseActivity context, Long profileId) {
		super(context,profileId);
	}
	
	public NotificationCenterTaskLPT(BaseActivity context,String key) {
		super(context, key);
	}

	@Override
	protected void generateDialog() {
		// position counts the items added so far, so each field gets the index its label ends up
		// at. With ABOUT_ME present, faq is 0, myProfile 1, myPhotoAlbum 2 and myMessages 9.
		// Without it, myPhotoAlbum is 1 and myMessages 8.
		int position = 0;
		final List<String> itemsList = new ArrayList<String>();
		itemsList.add(Resources.StringResources.USEFUL_LINKS);
		faq = position++;
		// ABOUT_ME is left out only while the current fragment is a FeedProfileFragment whose Long
		// parameter equals the logged-in profile id.
		if(!(context.getCurrentFragment() instanceof FeedProfileFragment) || (!(context.getCurrentFragment().getParameter() instanceof Long))
				|| !context.getCurrentFragment().getParameter().toString().equals(LoginModel.getInstance().getProfileId())){
			itemsList.add(LPTResources.StringResources.ABOUT_ME);
			myProfile = position++;
		}
		itemsList.add(LPTResources.StringResources.MY_PHOTO_ALBUM);
		myPhotoAlbum = position++;
		itemsList.add(Resources.StringResources.MY_FRIENDS);
		// The MY_FRIENDS label is the entry whose index goes into myFollowings.
		myFollowings = position++;
		itemsList.add(LPTResources.StringResources.MY_CLUBS);
		myClubs = position++;
		itemsList.add(LPTResources.StringResources.MY_FEDERATIONS);
		myFederations = position++;
		itemsList.add(Resources.StringResources.MY_EVENTS);
		myEvents = position++;
		itemsList.add(LPTResources.StringResources.MY_FAVOURITES);
		myFavourites = position++;
		itemsList.add(LPTResources.StringResources.SUGGESTED_PAGES);
		suggestedPages = position++;
		addMessageItem(itemsList);
		// myMessages takes the next index whatever addMessageItem did to the list.
		myMessages = position++;
		final String[] items = itemsList.toArray(new String[itemsList.size()]);
		// Posted to the UI thread, so the profile task is started from there and not from the
		// caller's thread.
		getContext().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Guests and a missing id skip the load; Long.valueOf throws NumberFormatException
				// if the stored id is not numeric.
				if(!LoginModel.getInstance().isGuest()){
					String profileID = LoginModel.getInstance().getProfileId();
					if(profileID != null)
						new ShowProfileTask(Long.valueOf(profileID),null,getContext()).executeAsync(null);
				}
			}
		});
	}
	
	/**
	 * Returns a TextView that fills its parent, with the given text centred on a white background.
	 */
	protected View getEmptyView(String textToDisplay) {
		TextView tvEmpty = new TextView(getContext());
		tvEmpty.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		tvEmpty.setText(textToDisplay);
		tvEmpty.setBackgroundColor(Color.WHITE);
		tvEmpty.setGravity(Gravity.CENTER);
		return tvEmpty;
		
	}
}
