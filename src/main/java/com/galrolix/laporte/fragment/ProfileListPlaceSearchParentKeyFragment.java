package com.galrolix.laporte.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.component.ProfileListViewSearch;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.laporte.main.LPTApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-page pager searching places under a parent key, titled with the parent's name.
 */
public class ProfileListPlaceSearchParentKeyFragment extends SlidePagerFragment {

    private String parentKey;
    private ProfileListViewSearch profileListViewSearch;

    public static final String EXTRA_PARENT_KEY = "parentKey";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        // parentKey is read before super.init so it is already set when the base class
        // initialises.
        parentKey = ((Bundle)getParameter()).getString(EXTRA_PARENT_KEY);

        super.init();

        // The title is cleared until bind replaces it with the parent name.
        getBaseActivity().setNavigationBarTitle("");
    }

    @Override
    public void bind() {
        super.bind();

        // profileListViewSearch is assigned in getPageElements, which must have run before bind.
        getBaseActivity().setNavigationBarTitle(profileListViewSearch.getParentName());
    }

    @Override
    protected List<PageElement> getPageElements() {

        // Kept in a field because bind reads the parent name from this view.
        profileListViewSearch = new ProfileListViewSearch(this, LPTApp.PROFILE_TYPE_PLACE, true, true, null);
        profileListViewSearch.setParentKey(parentKey);
        List<PageElement> pages = new ArrayList<>();
        pages.add(new PageElement(null, null,  profileListViewSearch));


        return pages;
    }


    /**
     * Shared by createFragment. A null parentKey is stored as is and read back as null in init.
     */
    public static Bundle createParameter(String parentKey){
        Bundle data = new Bundle();
        data.putString(EXTRA_PARENT_KEY, parentKey);
        return data;
    }

    public static ProfileListPlaceSearchParentKeyFragment createFragment(String parentKey){
        ProfileListPlaceSearchParentKeyFragment fragment = new ProfileListPlaceSearchParentKeyFragment();
        fragment.setParameter(createParameter(parentKey));
        return fragment;
    }
}
