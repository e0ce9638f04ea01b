package com.galrolix.laporte.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.component.FeedListView;
import com.galrolix.framework.component.HeaderHomeView;
import com.galrolix.framework.component.HeaderStatusView;
import com.galrolix.framework.component.NotificationListView;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.ProfileListViewEvents;
import com.galrolix.framework.component.ProfileListViewKey;
import com.galrolix.framework.component.ProfileSuggestedListViewKey;
import com.galrolix.framework.component.SlideHeaderView;
import com.galrolix.framework.component.SlidePageView;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.GetEventListTask;
import com.galrolix.framework.controller.GetUnreadNotificationCount;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.FeedFragmentBase;
import com.galrolix.framework.fragment.MainTabsFragment;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.laporte.adapter.cell.SearchProfileFullCellLPT;
import com.galrolix.laporte.component.ProfileListViewSearchLPT;
import com.galrolix.laporte.component.ProfileSuggestedListEventViewKey;
import com.galrolix.laporte.main.LPTApp;
import com.galrolix.laporte.utils.LPTResources;

import java.util.LinkedHashMap;

/**
 * HomeFragment class, override MainTabsFragment
 */
public class HomeFragment extends MainTabsFragment {

    /**
     * onCreateView method, called on view creation
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is created first; the navigation style and the cleared left button are
        // applied to the activity after it.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.STANDARD);
        getBaseActivity().getLeftButton().setChar(null);

        // Guests never request the unread count, so the stored notification count is left
        // untouched for them.
        if(!LoginModel.getInstance().isGuest())
            updateNotificationCount();

        return rootView;
    }

    /**
     * Tabs appear in the order they are added: news feed, events, pro pages, notifications. Back
     * navigation relies on the news feed being at index 0.
     */
    @Override
    public void initTabLayout(){
        super.initTabLayout();

        // Home news feed. It is not reloaded on resume and shows a home header and a status header
        // above the items.
        FeedListView feedListViewHome = new FeedListView(this, "v2-feed", false, null, true, null, null, true, null, null, null, null, FeedItemAdapter.FeedDatetimeType.Header, false, null, FeedFragmentBase.Type.FEEDS, null);
        feedListViewHome.setReloadOnResume(false);
        feedListViewHome.setHeaderAdClass(HeaderHomeView.class);
        feedListViewHome.setHeader2AdClass(HeaderStatusView.class);
        pages.add(new SlidePagerFragment.PageElement(SlidePagerFragment.PageElementType.PICTO, PictoCollection.PICTO_HOME2, "Home - News", feedListViewHome));

        ProfileSuggestedListEventViewKey profileListViewKeySuggestedEvent = new ProfileSuggestedListEventViewKey(LPTApp.PROFILE_TYPE_EVENT, this);
        profileListViewKeySuggestedEvent.setProfileBaseCell(SearchProfileFullCellLPT.class);
        profileListViewKeySuggestedEvent.setGoogleAnalyticName("Events & Competitions - Suggested");
        profileListViewKeySuggestedEvent.setReloadOnSelection(true);
        // The suggested events, around me, future and past views are all disabled for guests.
        profileListViewKeySuggestedEvent.setWorkOnGuest(false);


        ProfileListViewSearchLPT profileListViewSearchEvent = new ProfileListViewSearchLPT(this, LPTApp.PROFILE_TYPE_EVENT, true);
        profileListViewSearchEvent.setAllZones(true);
        profileListViewSearchEvent.setWorkOnGuest(false);
        profileListViewSearchEvent.setGoogleAnalyticName("Events & Competitions - Around Me");

        ProfileListViewEvents profileListViewKeyEventFuture = new ProfileListViewEvents(LPTApp.PROFILE_TYPE_EVENT, GetEventListTask.EventMode.EVENT_MODE_AFTER, true,this);
        profileListViewKeyEventFuture.setWorkOnGuest(false);
        profileListViewKeyEventFuture.setGoogleAnalyticName("Events & Competitions - Future");

        ProfileListViewEvents profileListViewKeyEventPast = new ProfileListViewEvents(LPTApp.PROFILE_TYPE_EVENT, GetEventListTask.EventMode.EVENT_MODE_BEFORE, true,this);
        profileListViewKeyEventPast.setWorkOnGuest(false);
        profileListViewKeyEventPast.setGoogleAnalyticName("Events & Competitions - Past");

        // A LinkedHashMap keeps insertion order, so the sub-pages show in the order they are put.
        // Putting the same view twice would replace the earlier entry.
        LinkedHashMap<SlidePageView, String> events = new LinkedHashMap<>();
        events.put(profileListViewKeySuggestedEvent, LPTResources.StringResources.HIGHLIGHTED_EVENTS);
        events.put(profileListViewSearchEvent, LPTResources.StringResources.AROUND_ME);
        events.put(profileListViewKeyEventFuture, Resources.StringResources.EVENT_SWITCH_AFTER);
        events.put(profileListViewKeyEventPast, Resources.StringResources.EVENT_SWITCH_BEFORE);


        // The events tab title is the EVENTS string followed by " : ".
        pages.add(new SlidePagerFragment.PageElement(SlidePagerFragment.PageElementType.PICTO, PictoCollection.PICTO_AGENDA, events,  Resources.StringResources.EVENTS + " : "));


        ProfileSuggestedListViewKey profileListViewKeySuggested = new ProfileSuggestedListViewKey(LPTApp.PROFILE_TYPE_PLACE, this);
        profileListViewKeySuggested.setProfileBaseCell(SearchProfileFullCellLPT.class);
        profileListViewKeySuggested.setGoogleAnalyticName("Page - Suggested");
        profileListViewKeySuggested.setReloadOnSelection(true);

        ProfileListViewKey profileListViewKeySports = new ProfileListViewKey(LPTApp.PROFILE_LIST_SKILLS, this);
        profileListViewKeySports.setProfileBaseCell(SearchProfileFullCellLPT.class);
        profileListViewKeySports.setGoogleAnalyticName("Pages - Sports and disciplines");

        ProfileListViewKey profileListViewKeyCategories = new ProfileListViewKey("CATEGORIES_PLACES", this);
        profileListViewKeyCategories.setProfileBaseCell(SearchProfileFullCellLPT.class);
        profileListViewKeyCategories.setGoogleAnalyticName("Pages - Organisations");

        ProfileListViewKey profileListViewKeyChampions = new ProfileListViewKey("CHAMPIONS_USERS", this);
        profileListViewKeyChampions.setProfileBaseCell(SearchProfileFullCellLPT.class);
        profileListViewKeyChampions.setGoogleAnalyticName("Pages - Champions");

        // The place search is tied to "CATEGORIES_PLACES", and its placeholder invites searching
        // by category.
        ProfileListViewSearchLPT profileListViewSearchClub = new ProfileListViewSearchLPT(this, LPTApp.PROFILE_TYPE_PLACE, true, true, "CATEGORIES_PLACES");
        profileListViewSearchClub.setAllZones(true);
        profileListViewSearchClub.setSearchPlaceHolder(LPTResources.StringResources.CLIK_TO_SEARCH_BY_CATEGORY);
        profileListViewSearchClub.setWorkOnGuest(false);
        profileListViewSearchClub.setGoogleAnalyticName("Pages - Around Me");

        // Pro page sub-pages in display order: suggested, sports, categories, champions, around
        // me.
        LinkedHashMap<SlidePageView, String> clubs = new LinkedHashMap<>();
        clubs.put(profileListViewKeySuggested, LPTResources.StringResources.SUGGESTED);
        clubs.put(profileListViewKeySports, LPTResources.StringResources.SPORTS);
        clubs.put(profileListViewKeyCategories, LPTResources.StringResources.CATEGORIES);
        clubs.put(profileListViewKeyChampions, LPTResources.StringResources.CHAMPIONS);
        clubs.put(profileListViewSearchClub, LPTResources.StringResources.AROUND_ME);

        pages.add(new SlidePagerFragment.PageElement(SlidePagerFragment.PageElementType.PICTO, PictoCollection.NEWSPAPER, clubs, Resources.StringResources.BROWSE_PRO_PAGES + " : "));

        NotificationListView notificationListView = new NotificationListView(this, true);
        notificationListView.setHeaderAdClass(HeaderStatusView.class);
        notificationListView.setReloadOnSelection(true);
        // The notifications tab uses the badge picto style and reloads whenever it is selected.
        PageElement notificationPage = new PageElement(SlidePagerFragment.PageElementType.PICTO_BADGE, PictoCollection.PLANET, "Notifications", notificationListView, true);
        pages.add(notificationPage);

        setHomeSlideMenuHeaderAdClass(SlideHeaderView.class);
    }

    /**
     * Back key handling. The current sub-page gets the key first. Otherwise the pager jumps to the
     * first tab. It returns false only when already on the first tab, so the caller handles back
     * as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(getSelectedPageElement() != null){

                if(getSelectedPageElement().getPageView(currentPosition.get(getSelectedPageElement())) != null){

                    //let the current page view handle the key first
                    if(getSelectedPageElement().getPageView(currentPosition.get(getSelectedPageElement())).onKeyDown(keyCode, event))
                        return true;
                    else {
                        return checkViewPager();
                    }
                }else{
                    return checkViewPager();
                }

            }
            return checkViewPager();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true when it moved the pager to tab 0 and so consumed the key. Returns false when
     * already there.
     */
    private boolean checkViewPager() {
        if(viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fetches the unread count asynchronously and stores it under "notification_count". On error
     * or cancel the previously stored value stays unchanged.
     */
    private void updateNotificationCount(){
        GetUnreadNotificationCount task = new GetUnreadNotificationCount(getBaseActivity());
        task.executeAsync(new Task.ITaskListener<Integer>() {

            @Override
            public void onStart() {}

            @Override
            public void onCancel() {}

            @Override
            public void onSuccess(Integer nb) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("notification_count", nb);
                // commit writes synchronously on the thread that runs the success callback.
                editor.commit();
            }

            @Override
            public void onError(Exception exception) {}
        });
    }

}
