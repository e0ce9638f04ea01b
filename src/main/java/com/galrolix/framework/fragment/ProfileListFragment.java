/*
 * Shows a list of profiles and pages through it as the user scrolls. Parameters arrive in a Bundle
 * built by createParameter; init() reads them, sets up the list with a "no result" header and a
 * scroll listener, and applies the navigation type and title. load() fetches the first page
 * through loadList(): either the profiles of a list key or, with no key but a profile id, the
 * profiles subscribed to that id. bind() wraps the result in a ProfileListAdapter. When the user
 * reaches the bottom of a list whose profile count fills whole pages, the scroll listener calls
 * addData(); the loading flag keeps requests from overlapping.
 */
package com.galrolix.framework.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.ProfileListAdapter;
import com.galrolix.framework.controller.GetProfileListFromKeyTask;
import com.galrolix.framework.controller.GetProfileSubscribedTask;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.service.ro.FriendshipRO;

import java.util.Iterator;

/** A list of profiles (a profile list key, else the followers of the profile id; subscriptions in subclasses), loaded by pages of nbResult while scrolling. */
public class ProfileListFragment extends BaseFragment<Bundle> {

    /**
     * Bundle keys read by init(); subclasses build their parameters with the same keys.
     */
    protected static final String EXTRA_LIST_KEY = "profileListKey", EXTRA_TYPE_NAVIGATION = "typNavigation",
            EXTRA_TITLE_NAVIGATION = "titleNavigation", EXTRA_PROFILE_ID = "profileId", EXTRA_FORCE_TALK = "forceTalk",
            EXTRA_SUBSCRIPTION_STATUS = "subscriptionStatus", EXTRA_SUBSCRIBE_TYPE = "subscribeType", EXTRA_DISPLAY_HEADER = "displayHeader";

    /**
     * loading stops the scroll listener from asking for another page until addData() clears it.
     * emptyListMessage lets subclasses hide the "no result" text. displaySections set to false
     * strips section rows.
     */
    protected boolean loading, loadingNext, emptyListMessage = true, displaySections = true;
    /**
     * startIndex counts the profile rows loaded so far, not section rows; nbResult is the page
     * size.
     */
    protected int startIndex, nbResult = 20;
    protected ProfileList profileList;
    protected Long profileId;
    protected SubscriptionStatus subscriptionStatusFilter;
    protected String subscribeStatus, profileListKey;
    protected ListView lvProfiles;
    protected ProfileListAdapter adapter;
    private View pbBottom;
    private TextView tvEmpty;

    public static ProfileListFragment createFragment(String profileListKey, String typeNavigation, String title) {
        ProfileListFragment fragment = new ProfileListFragment();
        fragment.setParameter(createParameter(profileListKey, typeNavigation, title));
        return fragment;
    }

    public static Bundle createParameter(String profileListKey, String typeNavigation, String title) {
        Bundle b = new Bundle();
        b.putString(EXTRA_LIST_KEY, profileListKey);
        b.putString(EXTRA_TYPE_NAVIGATION, typeNavigation);
        b.putString(EXTRA_TITLE_NAVIGATION, title);
        return b;
    }

    /**
     * profileId and subscriptionStatus are stored only when non-null, so init() can tell a missing
     * value from a set one. A null forceTalk is stored as false.
     */
    public static Bundle createParameter(String profileListKey, Long profileId, Boolean forceTalk, SubscriptionStatus subscriptionStatus, String subscribeType) {
        Bundle b = new Bundle();
        b.putString(EXTRA_LIST_KEY, profileListKey);
        if (profileId != null) {
            b.putLong(EXTRA_PROFILE_ID, profileId);
        }
        b.putBoolean(EXTRA_FORCE_TALK, Boolean.TRUE.equals(forceTalk));
        if (subscriptionStatus != null) {
            b.putString(EXTRA_SUBSCRIPTION_STATUS, subscriptionStatus.toString());
        }
        b.putString(EXTRA_SUBSCRIBE_TYPE, subscribeType);
        return b;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fw_fragment_list;
    }

    @Override
    public void init() {
        // The empty-list text sits in a non-selectable header view, so it can show above the list
        // even when the adapter has no rows.
        lvProfiles = getView().findViewById(R.id.lvProfiles);
        pbBottom = getView().findViewById(R.id.pbBottom);
        tvEmpty = new TextView(getActivity());
        tvEmpty.setText(R.string.fw_no_result);
        tvEmpty.setPadding(32, 32, 32, 32);
        tvEmpty.setVisibility(View.GONE);
        FrameLayout header = new FrameLayout(getActivity());
        header.addView(tvEmpty);
        lvProfiles.addHeaderView(header, null, false);
        Bundle b = getParameter();
        if (b != null) {
            profileListKey = b.getString(EXTRA_LIST_KEY);
            // getLong returns 0 for a missing key, so the key's presence is checked first; without
            // it profileId stays null.
            if (b.containsKey(EXTRA_PROFILE_ID)) {
                profileId = b.getLong(EXTRA_PROFILE_ID);
            }
            if (b.getString(EXTRA_SUBSCRIPTION_STATUS) != null) {
                subscriptionStatusFilter = SubscriptionStatus.valueOf(b.getString(EXTRA_SUBSCRIPTION_STATUS));
            }
            subscribeStatus = b.getString(EXTRA_SUBSCRIBE_TYPE);
            // Sections are shown when the key is absent.
            displaySections = b.getBoolean(EXTRA_DISPLAY_HEADER, true);
            if (b.getString(EXTRA_TYPE_NAVIGATION) != null) {
                getBaseActivity().setTypeNavigationConfiguration(b.getString(EXTRA_TYPE_NAVIGATION));
            }
            if (b.getString(EXTRA_TITLE_NAVIGATION) != null) {
                setTitle(b.getString(EXTRA_TITLE_NAVIGATION));
                getBaseActivity().setNavigationBarTitle(getTitle());
            }
        }
        lvProfiles.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {}

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Fires only when all of these hold: the last row is visible, no page is in
                // flight, a first page exists, and the loaded rows fill whole pages. With nbResult
                // 20, 40 rows ask for more, while 35 rows mean the last page was short.
                if (total > 0 && first + visible >= total && !loading && profileList != null && isFullPage(startIndex)) {
                    loading = true;
                    displayBottomProgressBar(true);
                    addData();
                }
            }
        });
    }

    @Override
    public void load() throws Exception {
        startIndex = 0;
        profileList = loadList();
    }

    /** First page, off the UI thread. */
    protected ProfileList loadList() throws Exception {
        // With no list key but a profile id, this fetches the first page (offset 0, nbResult rows)
        // of that profile's subscribers with status YES, sorted by display name. Otherwise it
        // fetches the list of the key.
        ProfileList list = profileListKey == null && profileId != null
                ? new GetProfileSubscribedTask(profileId, displaySections, FriendshipRO.SubscriptionStatusRO.YES, null, null, 0, nbResult,
                SubscriptionModel.SortField.DISPLAY_NAME, getBaseActivity()).execute()
                : new GetProfileListFromKeyTask(profileListKey, getBaseActivity()).execute();
        // Without sections, every element that is not a ProfileListItem is removed, leaving only
        // profile rows.
        if (!displaySections && list != null) {
            for (Iterator<IProfileListElement> it = list.getElements().iterator(); it.hasNext();) {
                if (!(it.next() instanceof ProfileListItem)) {
                    it.remove();
                }
            }
        }
        // Paging counts profile rows only, so a page of 20 profiles plus section headers still
        // gives 20.
        startIndex = count(list);
        return list;
    }

    /** Next page; the base list of a key comes in one page. */
    public void addData() {
        // The base version only ends the request the scroll listener started. It clears loading
        // and hides the bottom spinner, which lets the next scroll ask again.
        loading = false;
        displayBottomProgressBar(false);
    }

    @Override
    public void bind() {
        // A null result becomes an empty list, so the adapter and the empty message still have a
        // list to work with.
        if (profileList == null) {
            profileList = new ProfileList();
        }
        adapter = new ProfileListAdapter(getBaseActivity(), profileList, getImageModel());
        adapter.setFragment(this);
        lvProfiles.setAdapter(adapter);
        refreshList(false);
    }

    protected void refreshList(boolean notify) {
        if (notify && adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The message shows only when it is enabled and the list exists and is empty.
        tvEmpty.setVisibility(emptyListMessage && profileList != null && profileList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    protected boolean isFullPage(int startIndex) {
        // Zero never counts, so an empty first page never triggers paging.
        return startIndex > 0 && startIndex % nbResult == 0;
    }

    protected void displayBottomProgressBar(boolean display) {
        if (pbBottom != null) {
            pbBottom.setVisibility(display ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Counts only ProfileListItem elements; a null list counts 0.
     */
    private static int count(ProfileList list) {
        int n = 0;
        if (list != null) {
            for (IProfileListElement e : list.getElements()) {
                if (e instanceof ProfileListItem) {
                    n++;
                }
            }
        }
        return n;
    }
}
