/*
 * Shows one profile as a page. The profile is fetched by id during load, before the inherited feed
 * load, so that feedTask can ask for that profile's posts, or return null when there is no profile
 * or feeds are disabled. On bind, when a profile was found, several header views are added above
 * the feed through addScrollableHeader: a cover chosen by the profile type's configuration, an
 * optional title, subclass blocs and a functions bar. addScrollableHeader records each view, so a
 * repeated bind does not add it twice, and applyMargin later pads those recorded views in the
 * order they were added.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.galrolix.framework.ActionHeader.IActionHeader;
import com.galrolix.framework.ActionHeader.IProfileHeader;
import com.galrolix.framework.ActionHeader.ProfileFunctionsHeader;
import com.galrolix.framework.controller.GetFeedTask;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.model.vo.Profile;

import java.util.ArrayList;
import java.util.List;

/** A profile page. */
public class FeedContentListView extends FeedPageView {

    /**
     * Set by loadProfile. It stays null without an id, and then bind adds no headers and feedTask
     * returns null.
     */
    public Profile profile;
    protected Long profileId;
    /**
     * When false, feedTask returns null, so FeedPageView loads an empty list and keeps the empty
     * message hidden.
     */
    protected boolean isFeedsEnabled = true;
    /**
     * Built on the first bind that has a profile, then reused and rebound on later binds.
     */
    protected View profileHeader;
    protected ProfileFunctionsHeader profileFunctionsHeader;
    private final boolean showTitleHeader;
    /**
     * Every view this class put above the feed, in adding order. The list is used both to skip
     * duplicates and to pick each view's padding in applyMargin.
     */
    private final List<View> scrollableHeaders = new ArrayList<>();
    private GalrolixTextView title;

    public FeedContentListView(SlidePagerFragment fragment, Long profileId, boolean showTitleHeader) {
        super(fragment);
        this.profileId = profileId;
        this.showTitleHeader = showTitleHeader;
    }

    /**
     * Subclasses return false to drop the cover, and getProfileHeader then returns null.
     */
    protected boolean displayProfileHeaderCover() {
        return true;
    }

    @Override
    public void init() {
        // super.init creates the list and adapter first. The functions header is only built here;
        // bind adds it only when the profile has functions.
        super.init();
        initInfoHeaders();
    }

    protected void initInfoHeaders() {
        profileFunctionsHeader = new ProfileFunctionsHeader(getActivity());
    }

    /** A new cover header of the profile's type, or null (no cover, no profile yet, or none configured). */
    protected View getProfileHeader() {
        if (!displayProfileHeaderCover() || profile == null) {
            return null;
        }
        // The header class comes from the configuration for this profile's type, and a null class
        // means no cover.
        Class<? extends View> c = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile).getHeaderClass();
        try {
            return c == null ? null : c.getDeclaredConstructor(Context.class).newInstance(getActivity());
        } catch (ReflectiveOperationException e) {
            // A header class without a usable (Context) constructor stops the page with an
            // exception rather than showing no cover.
            throw new IllegalStateException(c + " needs a public (Context) constructor", e);
        }
    }

    @Override
    public void load() throws Exception {
        // The order matters: super.load calls feedTask, which reads profile, so the profile must
        // be loaded first.
        loadProfile();
        super.load();
    }

    protected void loadProfile() throws Exception {
        if (profileId != null) {
            profile = ProfileModel.getInstance().getProfileFromEntity(new GetProfileFromIdTask(profileId, getActivity()).execute());
        }
    }

    @Override
    Task<List<FeedItem>> feedTask(int startIndex) {
        // A null task tells FeedPageView that this page has no feed, so it shows an empty list
        // without the empty message.
        return isFeedsEnabled && profile != null ? new GetFeedTask(profile.getProfileId(), null, startIndex, PAGE, getActivity()) : null;
    }

    @Override
    public void bind() {
        // bindInfoHeaders reads profile without a null check, so it runs only when a profile was
        // loaded.
        if (profile != null) {
            bindInfoHeaders();
        }
        super.bind();
    }

    protected void bindInfoHeaders() {
        if (profileHeader == null) {
            profileHeader = getProfileHeader();
        }
        // A header can implement either interface, both, or neither, and gets only the bindings it
        // implements.
        if (profileHeader instanceof IActionHeader) {
            ((IActionHeader) profileHeader).bind(fragment);
        }
        if (profileHeader instanceof IProfileHeader) {
            ((IProfileHeader) profileHeader).bindProperties(profile, null, true, fragment.getImageModel());
        }
        if (profileHeader != null) {
            addScrollableHeader(profileHeader);
        }
        if (showTitleHeader) {
            if (title == null) {
                title = new GalrolixTextView(getActivity());
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }
            // The title view is reused, but its text is reset on each bind, so it follows a
            // reloaded profile.
            title.setText(profile.getDisplayName());
            addScrollableHeader(title);
        }
        bindBlocs();
        // The functions bar is added only when the profile lists at least one function.
        if (profile.getProfileFunctions() != null && !profile.getProfileFunctions().isEmpty()) {
            profileFunctionsHeader.bind(fragment);
            profileFunctionsHeader.bindProperties(profile);
            addScrollableHeader(profileFunctionsHeader);
        }
    }

    /** Fills the information blocs; nothing by default. */
    protected void bindBlocs() {
    }

    /** Adds the view above the feed, once. */
    protected void addScrollableHeader(View header) {
        // Re-binding after a refresh passes the same views again; this check stops them from being
        // added to the list twice.
        if (scrollableHeaders.contains(header)) {
            return;
        }
        scrollableHeaders.add(header);
        list.addHeaderView(header);
    }

    /** Spacing between the headers: none above the first, margin above the others and below the last. */
    protected void applyMargin(int margin) {
        for (int i = 0; i < scrollableHeaders.size(); i++) {
            View h = scrollableHeaders.get(i);
            // With three headers and margin 16, the first gets top 0 and keeps its bottom, the
            // second gets top 16, and the third gets top 16 and bottom 16. A single header gets
            // top 0 and bottom 16.
            h.setPadding(h.getPaddingLeft(), i == 0 ? 0 : margin, h.getPaddingRight(), i == scrollableHeaders.size() - 1 ? margin : h.getPaddingBottom());
        }
    }

    protected int getMarginToApply() {
        // Eight density-independent pixels in screen pixels, truncated: density 2.0 gives 16,
        // density 1.5 gives 12.
        return (int) (8 * getActivity().getResources().getDisplayMetrics().density);
    }
}
