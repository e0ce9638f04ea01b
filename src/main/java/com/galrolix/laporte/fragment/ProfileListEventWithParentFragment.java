package com.galrolix.laporte.fragment;

import android.os.Bundle;

import com.galrolix.framework.component.ProfileListViewEvents;
import com.galrolix.framework.controller.GetEventListTask;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;

import java.util.ArrayList;
import java.util.List;

/**
 * ProfileListEventWithParentFragment class, override SlidePagerFragment
 */
public class ProfileListEventWithParentFragment extends SlidePagerFragment {

    protected Profile profile;
    protected Long parentOrSubscribedId;
    protected GetEventListTask.EventMode eventMode;

    private static final String EXTRA_PARENTID = "parentOrSubscribedId";
    private final static String EXTRA_EVENT_MODE = "EventMode";

    /**
     * init method, load parameter on fragment initialisation
     */
    @Override
    public void init() {
        // Parameters must come from createFragment. A missing id reads as 0. A missing mode makes
        // valueOf throw.
        parentOrSubscribedId = ((Bundle)getParameter()).getLong(EXTRA_PARENTID);
        eventMode = GetEventListTask.EventMode.valueOf(((Bundle)getParameter()).getString(EXTRA_EVENT_MODE));
        super.init();
    }

    /**
     * load method, fetch the parent profile
     */
    @Override
    public void load() throws Exception {
        super.load();
        // The parent profile is fetched synchronously with execute().
        profile = ProfileModel.getInstance().getProfileFromEntity(new GetProfileFromIdTask(parentOrSubscribedId, getBaseActivity()).execute());
    }

    /**
     * bind method, populate the created views with data
     */
    @Override
    public void bind() {
        super.bind();
        // If the lookup produced no profile, the navigation title is left unchanged.
        if(profile != null)
            getBaseActivity().setNavigationBarTitle(profile.getDisplayName());
    }

    /**
     * getPageElements method
     * @return a single page listing the events of the parent profile
     */
    @Override
    protected List<PageElement> getPageElements() {
        List<PageElement> pages = new ArrayList<>();
        // Single page listing the events of the parent or subscribed profile, filtered by
        // eventMode.
        pages.add(new PageElement(null, "Events - Future and Past",  new ProfileListViewEvents(null, parentOrSubscribedId, eventMode, false, this)));
        return pages;
    }


    /**
     * createFragment method, static function that return the current fragment instance with parameter from input
     * @param parentOrSubscribedId
     * @param eventMode
     * @return
     */
    public static ProfileListEventWithParentFragment createFragment(Long parentOrSubscribedId, GetEventListTask.EventMode eventMode){
        // A null parentOrSubscribedId throws on unboxing in putLong. eventMode is stored as a
        // string and must read back through valueOf in init.
        ProfileListEventWithParentFragment fragment = new ProfileListEventWithParentFragment();
        Bundle data = new Bundle();
        data.putLong(EXTRA_PARENTID, parentOrSubscribedId);
        data.putString(EXTRA_EVENT_MODE, eventMode.toString());
        fragment.setParameter(data);
        return fragment;
    }
}
