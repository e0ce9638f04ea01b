/*
 * Builds the event profile screen on top of the framework's event feed fragment. init wires the
 * layout, parameters and feed source, then creates a quick access bar with three items.
 * bindInfoHeaders rebuilds the header strip in this order: cover, that bar bound to the profile,
 * the info view, a status view or a separator, and the functions header. The status view appears
 * when the profile allows posting, or when the logged-in user is one of its admins or its owner.
 * bindBlocs fills the info view with the profile's details.
 */
package com.galrolix.laporte.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.galrolix.framework.component.HeaderStatusView;
import com.galrolix.framework.component.ProfileInfoView;
import com.galrolix.framework.component.quickaccess.QuickAccessBar;
import com.galrolix.framework.component.quickaccess.QuickItemAccessFollow;
import com.galrolix.framework.component.quickaccess.QuickItemAccessPhoto;
import com.galrolix.framework.fragment.FeedEventFragment;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Resources;
import com.galrolix.laporte.R;
import com.galrolix.laporte.component.quickaccess.QuickItemAccessFollowerLPT;

import java.lang.reflect.InvocationTargetException;

public class FeedEventFragmentLPT extends FeedEventFragment {


    /**
     * Created in init and reused on every bindInfoHeaders call, where it is rebound to the current
     * profile and added as a scrollable header again.
     */
    private QuickAccessBar quickAccessBar;

    @SuppressLint("NewApi")
    @Override
    public void init() {
        super.init();

        // Points the inherited onCreate field at the view from onCreateView; mainLayout is then
        // looked up through getView(), so init must run after the fragment view exists.
        onCreate = this.onCreateView;

        mainLayout = getView().findViewById(R.id.mainLayout);
        initParameter();
        initSource();

        // Must exist before initQuickAccessBar configures it and before bindInfoHeaders binds and
        // adds it.
        quickAccessBar = new QuickAccessBar(getBaseActivity());
        initQuickAccessBar();
    }

    @Override
    public void bind() {
        super.bind();
        applyMargin(0);
    }

    /**
     * Sets height and border, then adds the followers, photos and follow items in that order. Each
     * item gets white and the dark main colour as its background pair, and the same two colours
     * swapped as its content pair.
     */
    private void initQuickAccessBar() {
        quickAccessBar.setHeight(Resources.NumberResources.QUICK_ACCESS_USER_HEIGHT);
        quickAccessBar.setBorder(true);

        QuickItemAccessFollowerLPT qiaFollowers = new QuickItemAccessFollowerLPT(getBaseActivity());
        qiaFollowers.setBackgroundColors(Color.WHITE, Resources.ColorResources.MAIN_COLOR_DARK);
        qiaFollowers.setContentColors(Resources.ColorResources.MAIN_COLOR_DARK, Color.WHITE);
        quickAccessBar.addQuickItemAccess(qiaFollowers);

        QuickItemAccessPhoto qiaPhotos = new QuickItemAccessPhoto(getBaseActivity());
        qiaPhotos.setBackgroundColors(Color.WHITE, Resources.ColorResources.MAIN_COLOR_DARK);
        qiaPhotos.setContentColors(Resources.ColorResources.MAIN_COLOR_DARK, Color.WHITE);
        quickAccessBar.addQuickItemAccess(qiaPhotos);

        QuickItemAccessFollow qiaFollows = new QuickItemAccessFollow(getBaseActivity());
        qiaFollows.setBackgroundColors(Color.WHITE, Resources.ColorResources.MAIN_COLOR_DARK);
        qiaFollows.setContentColors(Resources.ColorResources.MAIN_COLOR_DARK, Color.WHITE);
        quickAccessBar.addQuickItemAccess(qiaFollows);
    }

    @Override
    protected void bindInfoHeaders(){

        // Cleared first so each bind starts from an empty strip instead of keeping views from the
        // previous pass.
        llAlwaysDisplayed.removeAllViews();

        //cover
        bindProfileHeaderCover();

        quickAccessBar.bind(profile);
        addScrollableHeader(quickAccessBar);

        //description
        bindProfileInfoView();

        // Status view or separator
        isFeedsEnabled = profile.getPostEnabled();
        // A profile with posting switched off can still count as enabled, but only for a logged-in
        // user; guests skip this block, which also keeps their profile id from being parsed.
        if (!isFeedsEnabled && !LoginModel.getInstance().isGuest()) {
            // Parsed into a Long so equals compares its value with the admin and owner ids; the id
            // string must be a decimal number or parseLong throws.
            Long myId = Long.parseLong(LoginModel.getInstance().getProfileId());
            // Stops at the first admin whose id matches. For example, with id 7 and admins [3, 7],
            // the flag turns on at the second entry. A null or empty admin list leaves the flag
            // false unless the owner check matches.
            if (profile.getAdmins() != null && profile.getAdmins().size() > 0) {
                for (ProfileSummary admin : profile.getAdmins()) {
                    if (admin.getProfileId().equals(myId)) {
                        isFeedsEnabled = true;
                        break;
                    }
                }
            }
            if (profile.getOwnerId() != null && profile.getOwnerId().equals(myId)) {
                isFeedsEnabled = true;
            }
        }

        if (isFeedsEnabled) {
            try {
                // Built through its Context constructor. If reflection fails, the stack trace is
                // printed and neither a status view nor a separator is added.
                HeaderStatusView statusView = HeaderStatusView.class.getDeclaredConstructor(Context.class).newInstance(getActivity());
                statusView.setProfile(profile);
                statusView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                addScrollableHeader(statusView);
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        } else {
            // Inflated with no parent, so the layout attributes on the XML root are not turned
            // into layout params.
            View separator = LayoutInflater.from(getActivity()).inflate(R.layout.header_separator, null);
            addScrollableHeader(separator);
        }



        bindProfileFunctionsHeader();

    }

    @Override
    protected void bindBlocs() {

        profileInfoView.addBlocInProfile("", true);

        profileInfoView.addBlocGoogleMap(profile);

        profileInfoView.addBlocDate();

        profileInfoView.addSeparator();
        profileInfoView.addBlocFriends(profile.getPublicFriends());
        // Description and description2 both go in as NONE items, and website and blog both as
        // WEBSITE items; addBlocPhone is called on the fragment itself, between them.
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.NONE,profile.getDescription());
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.NONE,profile.getDescription2());
        addBlocPhone();
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.EMAIL,profile.getEmail());
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.WEBSITE,profile.getWebsite());
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.WEBSITE,profile.getBlog());

        profileInfoView.addBlocInProfile("", true);

        //Others Profiles
        if(sectionProfiles != null && !sectionProfiles.isEmpty()) {
            profileInfoView.addSeparator();
            profileInfoView.addOtherProfile(sectionProfiles);
        }

        // Called after every bloc has been added, so the check sees the full set.
        profileInfoView.checkOldBlocEmpty();
    }
}
