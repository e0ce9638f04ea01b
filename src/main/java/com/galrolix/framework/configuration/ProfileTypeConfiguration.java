package com.galrolix.framework.configuration;

import android.view.View;

import com.galrolix.framework.adapter.cell.ProfileBaseCell;
import com.galrolix.framework.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/** How profiles of one type key are listed (cell), opened (fragment, header) and pictured, and what users may do with them (follow, search, post). */
public class ProfileTypeConfiguration {

    private final Class<? extends ProfileBaseCell> cellClass;
    private final Class<? extends BaseFragment> fragmentClass;
    private final Class<? extends View> headerClass;
    private final boolean event, subscribable;
    private final PictoConfiguration pictoConfiguration;
    private final String postType;
    private final List<ProfileTypeSection> sections = new ArrayList<>();
    private PictoConfiguration pictoLike, pictoDislike;
    private String mapMarkerPicto;
    private Integer mapMarkerColor;
    private boolean category;
    private boolean searchEnabled = true;

    /** Only the event and subscribable flags are read by this framework. */
    public ProfileTypeConfiguration(Class<? extends ProfileBaseCell> cellClass, Class<? extends BaseFragment> fragmentClass,
                                    Class<? extends BaseFragment> fragmentClass2, Class<? extends View> headerClass, Class<?> infoClass,
                                    boolean user, boolean page, boolean event, boolean zone, boolean talkable,
                                    boolean resource, boolean withFunctions, boolean article, boolean group,
                                    boolean subscribable, boolean geolocated, PictoConfiguration pictoConfiguration,
                                    boolean withParent, String postType) {
        this.cellClass = cellClass;
        this.fragmentClass = fragmentClass;
        this.headerClass = headerClass;
        this.event = event;
        this.subscribable = subscribable;
        this.pictoConfiguration = pictoConfiguration;
        this.postType = postType;
    }

    public Class<? extends ProfileBaseCell> getProfileBaseCell() {
        return cellClass;
    }

    public Class<? extends BaseFragment> getFragmentClass() {
        return fragmentClass;
    }

    /** Header view shown on top of the profile screen (built with the activity as Context), or null. */
    public Class<? extends View> getHeaderClass() {
        return headerClass;
    }

    public boolean isEvent() {
        return event;
    }

    public boolean isSubscribable() {
        return subscribable;
    }

    public PictoConfiguration getPictoConfiguration() {
        return pictoConfiguration;
    }

    public String getPostType() {
        return postType;
    }

    /** Member-list sections in the order they were added. */
    public List<ProfileTypeSection> getSections() {
        return sections;
    }

    public void addSection(ProfileTypeSection section) {
        sections.add(section);
    }

    /** Picto of the "followed" state, or null. */
    public PictoConfiguration getPictoLike() {
        return pictoLike;
    }

    public void setPictoLike(PictoConfiguration pictoLike) {
        this.pictoLike = pictoLike;
    }

    /** Picto of the "not followed" state, or null. */
    public PictoConfiguration getPictoDislike() {
        return pictoDislike;
    }

    public void setPictoDislike(PictoConfiguration pictoDislike) {
        this.pictoDislike = pictoDislike;
    }

    /** Map marker glyph, or null for the type's own picto. */
    public String getMapMarkerPicto() {
        return mapMarkerPicto;
    }

    public void setMapMarkerPicto(String mapMarkerPicto) {
        this.mapMarkerPicto = mapMarkerPicto;
    }

    /** Map marker colour, or null for the default. */
    public Integer getMapMarkerColor() {
        return mapMarkerColor;
    }

    public void setMapMarkerColor(int mapMarkerColor) {
        this.mapMarkerColor = mapMarkerColor;
    }

    /** A category of other profiles (its members are listed by category). */
    public boolean isCategory() {
        return category;
    }

    public void setCategory(boolean category) {
        this.category = category;
    }

    public boolean isSearchEnabled() {
        return searchEnabled;
    }

    public void setSearchEnabled(boolean searchEnabled) {
        this.searchEnabled = searchEnabled;
    }
}
