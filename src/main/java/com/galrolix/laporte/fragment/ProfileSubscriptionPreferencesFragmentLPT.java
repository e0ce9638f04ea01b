/*
 * Lets the user pick default subscription categories in the inherited profile list and save them
 * in one request. init adds a title header and a footer holding a Save button and a media-feeds
 * text to lvProfiles. bind then wires Save to send the adapter's pending changes through
 * SetFriendshipsTask, with a toast for success, error or no change. init must run before bind,
 * because bind dereferences the button created in init.
 */
package com.galrolix.laporte.fragment;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.SetFriendshipsTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.ProfileListFragment;
import com.galrolix.framework.fragment.ProfileSubscriptionFragment;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.galrolix.laporte.R;
import com.galrolix.laporte.main.LPTApp;
import com.galrolix.laporte.utils.LPTResources;

import java.util.ArrayList;
import java.util.HashMap;

public class ProfileSubscriptionPreferencesFragmentLPT extends ProfileSubscriptionFragment {

	/**
	 * btSave is created in init; btSeeMediaFeeds is never assigned in this class.
	 */
	private Button btSave, btSeeMediaFeeds;
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_profile_subscription_preferences;
	}
	
	@Override
	public void init() {
		super.init();

		getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.STANDARD);
		getBaseActivity().setNavigationBarTitle(LPTResources.StringResources.PREFERENCES);
		
		// Header title above the profile rows, centred black 18sp text on a transparent
		// background.
		TextView tvTitle = new TextView(getBaseActivity());
    tvTitle.setText(LPTResources.StringResources.SELECT_YOUR_DEFAULT_CATEGORIES);
    tvTitle.setGravity(Gravity.CENTER);
    tvTitle.setTextColor(Color.BLACK);
    tvTitle.setBackgroundColor(Color.TRANSPARENT);
    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				
		LinearLayout headerLinearLayout = new LinearLayout(getBaseActivity());
		
    LinearLayout.LayoutParams tvTitleLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    tvTitleLayoutParams.setMargins(LPTResources.NumberResources.PREFERENCES_TEXTVIEW_TITLE_PADDING_LEFT, LPTResources.NumberResources.PREFERENCES_TEXTVIEW_TITLE_PADDING_TOP, LPTResources.NumberResources.PREFERENCES_TEXTVIEW_TITLE_PADDING_RIGHT, LPTResources.NumberResources.PREFERENCES_TEXTVIEW_TITLE_PADDING_BOTTOM);
    headerLinearLayout.addView(tvTitle, tvTitleLayoutParams);
    
    // Header and footer are list rows, so they scroll with the profiles rather than staying fixed.
    lvProfiles.addHeaderView(headerLinearLayout);
    
    LinearLayout footerLinearLayout = new LinearLayout(getBaseActivity());
    footerLinearLayout.setOrientation(LinearLayout.VERTICAL);
    
    btSave  = new Button(getBaseActivity());
    btSave.setText(Resources.StringResources.SAVE);
    btSave.setGravity(Gravity.CENTER);
    btSave.setTextColor(Color.WHITE);
    btSave.setBackgroundColor(Resources.ColorResources.MAIN_COLOR);
    btSave.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

    LinearLayout.LayoutParams btSaveLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The button's top margin reuses the title's bottom padding value, not a button constant.
    btSaveLayoutParams.setMargins(LPTResources.NumberResources.PREFERENCES_BUTTON_PADDING_LEFT, LPTResources.NumberResources.PREFERENCES_TEXTVIEW_TITLE_PADDING_BOTTOM, LPTResources.NumberResources.PREFERENCES_BUTTON_PADDING_RIGHT, LPTResources.NumberResources.PREFERENCES_BUTTON_PADDING_BOTTOM);
		footerLinearLayout.addView(btSave, btSaveLayoutParams);
		
		TextView tvTitle2 = new TextView(getBaseActivity());
		tvTitle2.setText(LPTResources.StringResources.YOU_COULD_ALSO_SUBSCRIBE_TO_MEDIA_FEEDS);
		tvTitle2.setGravity(Gravity.CENTER);
		tvTitle2.setTextColor(Color.BLACK);
		tvTitle2.setBackgroundColor(Color.TRANSPARENT);
		tvTitle2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		LinearLayout.LayoutParams tvTitle2LayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The second text gets twice the title's top padding above it and no bottom margin, so it
		// sits directly at the end of the list.
		tvTitle2LayoutParams.setMargins(LPTResources.NumberResources.PREFERENCES_TEXTVIEW_TITLE_PADDING_LEFT, LPTResources.NumberResources.PREFERENCES_TEXTVIEW_TITLE_PADDING_TOP*2, LPTResources.NumberResources.PREFERENCES_TEXTVIEW_TITLE_PADDING_RIGHT, 0);
		footerLinearLayout.addView(tvTitle2, tvTitle2LayoutParams);
		    
    lvProfiles.addFooterView(footerLinearLayout);
	}

	@Override
  public void bind() {
		super.bind();
		
		
		btSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only the entries the adapter marks as changed are sent, one map per change; null
				// or empty means no request and a short no-change toast.
				ArrayList<HashMap<String, String>> subscribersChanged = adapter.getSubscriptionChanged();
				if (subscribersChanged != null && !subscribersChanged.isEmpty()) {
					// The request runs asynchronously, and the toasts go to whatever activity is
					// current when it finishes, not necessarily this fragment's.
					SetFriendshipsTask task = new SetFriendshipsTask(subscribersChanged, getBaseActivity());
					task.executeAsync(new Task.ITaskListener<Void>() {

						@Override
						public void onStart() {
						}
						
						@Override
						public void onSuccess(Void result) {
							Toast.makeText(Util.getCurrentActivity(), LPTResources.StringResources.PREFERENCES_UPDATED, Toast.LENGTH_LONG).show();
						}

						@Override
						public void onError(Exception exception) {
							Toast.makeText(Util.getCurrentActivity(), Resources.StringResources.SERVICE_ERROR, Toast.LENGTH_LONG).show();
						}
						
						@Override
						public void onCancel() {
						}
						
					});
				} else {
					Toast.makeText(Util.getCurrentActivity(), Resources.StringResources.NO_CHANGE_TO_SAVE, Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		//the media feeds button is not created in init()
		if (btSeeMediaFeeds != null) {
			btSeeMediaFeeds.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
			
			    // Opens the framework profile list for the RSS list key, with standard navigation
			    // and the media-feeds title.
			    getBaseActivity().showFragment(ProfileListFragment.createFragment(LPTApp.PROFILE_LIST_KEY_RSS, NavigationConfiguration.TypeNavigationConfiguration.STANDARD.toString(), LPTResources.StringResources.MEDIA_FEEDS), true, true);
				}
			});
		}
	}

}
