/*
 * Shows a profile's feed with a quick-access bar of follower, photo and follow items scrolled in
 * as a header above it. init creates and styles the bar, bind adds it as a scrollable header and
 * then spaces all scrollable headers, and bindActionHeader feeds the current profile into it.
 * quickAccessBar is only assigned in init, so init must run before either bind step.
 * rebindSubscriptionStatusHeaders refetches the profile by profileId in the background and, on
 * success, replaces the shared profile field and rebinds the bar. profile, profileId and
 * scrollableHeaders come from FeedProfileFragment.
 */
package com.galrolix.laporte.fragment;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.component.quickaccess.QuickAccessBar;
import com.galrolix.framework.component.quickaccess.QuickItemAccessFollow;
import com.galrolix.framework.component.quickaccess.QuickItemAccessFollower;
import com.galrolix.framework.component.quickaccess.QuickItemAccessPhoto;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.fragment.FeedProfileFragment;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.laporte.R;

public class RSSFragmentLPT extends FeedProfileFragment {

    /**
     * Null until init runs; each init call replaces it with a new bar.
     */
    private QuickAccessBar quickAccessBar;

    @Override
    protected FeedItemAdapter.FeedDatetimeType getFeedTimeType() {
        return null;
    }

    @Override
    protected void initNavigation() {
        getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.STANDARD);
    }

    @Override
    public void init() {
        super.init();

        quickAccessBar = new QuickAccessBar(getBaseActivity());
        initQuickAccessBar();
    }

    /**
     * Items are added in the order follower, photo, follow, and each gets the same two color pairs
     * and mixed-case title, so a style change to one should be mirrored in all three.
     */
    private void initQuickAccessBar() {
        // init quick access bar
        quickAccessBar.setHeight(Resources.NumberResources.QUICK_ACCESS_USER_HEIGHT);
        // This height comes from the framework Resources class, not from LPTResources.
        quickAccessBar.setBorder(true);

        // init quick accesses
        QuickItemAccessFollower quickItemAccessFollower = new QuickItemAccessFollower(getBaseActivity());
        quickItemAccessFollower.setBackgroundColors(Color.WHITE, Resources.ColorResources.MAIN_COLOR);
        quickItemAccessFollower.setContentColors(Color.BLACK, Color.WHITE);
        quickItemAccessFollower.setHasUpperCaseTitle(false);
        quickAccessBar.addQuickItemAccess(quickItemAccessFollower);
        QuickItemAccessPhoto quickItemAccessPhoto = new QuickItemAccessPhoto(getBaseActivity());
        quickItemAccessPhoto.setBackgroundColors(Color.WHITE, Resources.ColorResources.MAIN_COLOR);
        quickItemAccessPhoto.setContentColors(Color.BLACK, Color.WHITE);
        quickItemAccessPhoto.setHasUpperCaseTitle(false);
        quickAccessBar.addQuickItemAccess(quickItemAccessPhoto);
        QuickItemAccessFollow quickItemAccessFollow = new QuickItemAccessFollow(getBaseActivity());
        quickItemAccessFollow.setBackgroundColors(Color.WHITE, Resources.ColorResources.MAIN_COLOR);
        quickItemAccessFollow.setContentColors(Color.BLACK, Color.WHITE);
        quickItemAccessFollow.setHasUpperCaseTitle(false);
        quickAccessBar.addQuickItemAccess(quickItemAccessFollow);
    }

    @Override
    public void bind() {
        super.bind();

        // add quick access
        addScrollableHeader(quickAccessBar);

        // getDimension returns density-scaled pixels as a float and the cast truncates, so 12.75
        // px becomes 12; the call comes after addScrollableHeader so the margin pass handles the
        // headers as they stand once the bar is added.
        applyMargin((int) getBaseActivity().getResources().getDimension(R.dimen.feed_place_margined));
    }

    @Override
    public void bindActionHeader() {
        super.bindActionHeader();

        // Binds whatever profile holds at call time, so after the reload below it shows the
        // refreshed profile.
        quickAccessBar.bind(profile);
    }

    /**
     * Reload the profile
     */
    @Override
    public void rebindSubscriptionStatusHeaders() {
        // Keyed by the inherited profileId; nothing here waits for the result, so this method
        // returns before profile changes.
        GetProfileFromIdTask profileFromId = new GetProfileFromIdTask(profileId, getBaseActivity());
        profileFromId.executeAsync(new Task.ITaskListener<ProfileEntity>() {
            @Override
            public void onStart() {}

            @Override
            public void onSuccess(ProfileEntity result) {
                // Only a successful load replaces profile and rebinds the headers; on start, error
                // or cancel the previous profile stays as it was.
                profile = ProfileModel.getInstance().getProfileFromEntity(result);
                bindActionHeader();
            }

            @Override
            public void onError(Exception e) {}

            @Override
            public void onCancel() {}
        });
    }

    @Override
    protected boolean canBeEmpty() {
        return true;
    }

    /**
     * Apply a margin to Headers scrollable
     * @param margin
     */
    @Override
    protected void applyMargin(int margin) {
        // Sets, not adds, the vertical margins and zeroes the horizontal ones: the first header
        // gets no top margin, each later one gets margin on top, and only the last gets margin
        // below. With three headers and margin 16 that gives top/bottom 0/0, 16/0 and 16/16; a
        // single header is both first and last, so 0/16; an empty list does nothing. Headers whose
        // params are neither LinearLayout nor RelativeLayout params, or are null, stay unchanged.
        int size = scrollableHeaders.size();
        for (int i = 0; i < size; i++) {
            View view = scrollableHeaders.get(i);
            boolean isLastView = i == size - 1;
            boolean isFirstView = i == 0;

            ViewGroup.LayoutParams vlp = view.getLayoutParams();
            if (vlp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) vlp;
                llp.setMargins(0, isFirstView ? 0 : margin, 0, isLastView ? margin : 0);
                // Setting the params again makes the view request a new layout; only editing llp
                // would leave the old layout in place.
                view.setLayoutParams(llp);
            } else if (vlp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) vlp;
                rlp.setMargins(0, isFirstView ? 0 : margin, 0, isLastView ? margin : 0);
                view.setLayoutParams(rlp);
            }
        }
    }
}
