/*
 * Lists the skill profiles that a given profile is subscribed to, built on the subscribers list
 * view. bind always gets a non-null list, adds the header image once and attaches an LPT adapter
 * tied to the profile id. getProfileListTask builds the paged fetch with the profile type fixed to
 * SKILL and the backup cache turned off.
 */
package com.galrolix.laporte.component.quickaccess;

import android.widget.AbsListView;

import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.GetProfileSubscribersTask;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.service.ro.FriendshipRO;
import com.galrolix.laporte.adapter.ProfileListAdapterLPT;
import com.galrolix.laporte.component.ProfileListViewUserSubscribers;

public class FeedUserDisciplinesListView2 extends ProfileListViewUserSubscribers {

	private static final String SKILL = "SKILL";

	public FeedUserDisciplinesListView2(final boolean displaySections,
			final FriendshipRO.SubscriptionStatusRO status, final String itemProfileType, final Long profileId,
			final SubscriptionModel.SortField sortField, final SlidePagerFragment parentFragment, final String emptyListMessage) {
		super(displaySections, status, itemProfileType, profileId, sortField,
				parentFragment, emptyListMessage);
	}

	@Override
	public void bind() {

		// An empty ProfileList stands in for a missing one, so the adapter and the empty-list
		// check still run.
		if (profileList == null) {
			profileList = new ProfileList();
		}
		// Fast scrolling and its always-visible handle both follow the list's own flag.
		lvProfiles.setFastScrollEnabled(profileList.isDisplayFastScroll());
		lvProfiles.setFastScrollAlwaysVisible(profileList.isDisplayFastScroll());

		// add header if specified
		if (headerAdResourceId != null && ivHeader == null) {
			createHeaderImageView(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			lvProfiles.addHeaderView(ivHeader);
		}

		// The LPT adapter also needs the profile id and the fragment, both set before it is
		// attached to the list view.
		adapter = new ProfileListAdapterLPT(getActivity(), profileList, fragment.getImageModel(), getProfileBaseCell(), showMode);
		((ProfileListAdapterLPT)adapter).setProfileId(profileId);
		adapter.setFragment(fragment);

        lvProfiles.setAdapter(adapter);

		checkEmptyList();
	}


	@Override
	public BaseTask<ProfileList> getProfileListTask() {
		// Overwrites the inherited type key on every call, so the task always asks for SKILL
		// profiles.
		profileTypeKey = SKILL;
		// Paging comes from the inherited startIndex and nbResult fields.
		final GetProfileSubscribersTask getProfileSubscribersTask = new GetProfileSubscribersTask(
				profileId, displaySections, subscriptionStatus, profileTypeKey, parentId, startIndex,
				nbResult, sortField, fragment.getBaseActivity());
		getProfileSubscribersTask.setAllowBackupCache(false);
		return getProfileSubscribersTask;
	}
}
