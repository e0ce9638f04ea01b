package com.galrolix.laporte.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.adapter.cell.ProfileCoverCell;
import com.galrolix.framework.component.ProfileListViewKey;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.laporte.main.LPTApp;
import com.galrolix.laporte.utils.LPTResources;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-page pager listing partner profiles with cover cells.
 */
public class PartnersFragment extends SlidePagerFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The STANDARD configuration is passed by its string form, unlike HomeFragment, which
        // passes the enum value.
        getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.STANDARD.toString());
        return rootView;
    }

    @Override
    public String getTitle() {
        return LPTResources.StringResources.PARTNERS;
    }

    @Override
    protected List<PageElement> getPageElements() {

        ProfileListViewKey profileListViewKeyPartners = new ProfileListViewKey(LPTApp.PROFILE_LIST_PARTNERS, this);
        profileListViewKeyPartners.setProfileBaseCell(ProfileCoverCell.class);

        // One page only, holding the partner list under the PARTNERS title.
        List<PageElement> pages = new ArrayList<>();
        pages.add(new PageElement(LPTResources.StringResources.PARTNERS, "Partners",  profileListViewKeyPartners));

        return pages;
    }
}
