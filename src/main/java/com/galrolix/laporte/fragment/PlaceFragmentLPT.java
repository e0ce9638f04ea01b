package com.galrolix.laporte.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.component.HeaderStatusView;
import com.galrolix.framework.component.ProfileInfoView;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.fragment.PlaceFragment;
import com.galrolix.framework.fragment.RequestOwnerFragment;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Resources;
import com.galrolix.laporte.R;
import com.galrolix.laporte.component.ProfileInfoViewLPT;
import com.galrolix.laporte.main.LPTApp;
import com.galrolix.laporte.utils.LPTResources;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * Place page that adds a second info view, with administrator and profile blocs, above the
 * standard place header.
 */
public class PlaceFragmentLPT extends PlaceFragment {

    private ProfileInfoViewLPT profileInfoView2;

    @Override
    protected FeedItemAdapter.FeedDatetimeType getFeedTimeType() {
        return null;
    }

    @Override
    protected void initPlaceHeader() {
        super.initPlaceHeader();

        // The second info view is created here. bindPlaceHeader and both bloc methods need it
        // non-null, so this must run before binding.
        profileInfoView2 = new ProfileInfoViewLPT(getBaseActivity(), getImageModel());
    }

    @Override
    public void bindPlaceHeader() {

        // The second info view is bound before the standard one, so its header is added first.
        bindProfileInfoView2();
        bindProfileInfoView();

        // Posting starts from the profile flag. A logged-in admin or owner can still post when the
        // flag is off.
        isFeedsEnabled = profile.getPostEnabled();

        if (!isFeedsEnabled && !LoginModel.getInstance().isGuest()) {

            // Throws NumberFormatException if the logged-in profile id is not numeric.
            Long myId = Long.parseLong(LoginModel.getInstance().getProfileId());

            //check if admin
            if (profile.getAdmins() != null && profile.getAdmins().size() > 0) {
                for (ProfileSummary admin : profile.getAdmins()) {
                    if (admin.getProfileId().equals(myId)) {
                        isFeedsEnabled = true;
                        break;
                    }
                }
            }
            //check if owner
            if (profile.getOwnerId() != null && profile.getOwnerId().equals(myId)) {
                isFeedsEnabled = true;
            }
        }

        // Only one of the status header or the separator is added. If the reflective construction
        // fails, the exception is printed and neither is added.
        if (isFeedsEnabled){
            try {
                // The status header is built through its Context constructor, using the current
                // activity.
                HeaderStatusView postView = HeaderStatusView.class.getDeclaredConstructor(Context.class).newInstance(getActivity());

                postView.setProfile(profile);

                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT
                );
                postView.setLayoutParams(params);

                addScrollableHeader(postView);

            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        else {
            // When posting is off, a separator takes the status header's place.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.header_separator, null);
            addScrollableHeader(view);
        }

    }

    @Override
    public void bind() {
        super.bind();
        // applyMargin is an empty override here, so this call has no effect in this class.
        applyMargin(getMarginToApply());
        // The title is the parent's display name, so the profile must have a parent when bound.
        getBaseActivity().setNavigationBarTitle(profile.getParent().getDisplayName());

    }

    /**
     * Profile information, public skill friends, then one comma-joined line of related place
     * categories.
     */
    @Override
    protected void bindBlocs() {

        getProfileInfoView2().addBlocInProfile(Resources.StringResources.PROFILE_INFORMATION, true);
        getProfileInfoView2().addBlocFriends(profile.getPublicFriends(LPTApp.PROFILE_TYPE_SKILL));
        getProfileInfoView2().addBlocItemInSection(ProfileInfoView.BlocItemType.NONE,  generateListOfSecondaryCategories(profile.getPublicFriends(LPTApp.PROFILE_TYPE_CATEGORY_PLACE)));//List of all categories having relation with the current place
        getProfileInfoView2().checkOldBlocEmpty();
    }

    protected void bindProfileInfoView2() {
        profileInfoView2.bind(this);

        profileInfoView2.bindProperty(profile);

        addScrollableHeader(profileInfoView2);


        bindBlocs2();
    }
    /**
     * Administrator section. Without an owner it shows a link to request ownership, with request
     * code 99. Otherwise it shows the owner's name linking to the owner's profile.
     */
    protected void bindBlocs2() {
        getProfileInfoView2().addBlocInProfile(Resources.StringResources.ADMINISTRATOR, true, false);



        if(profile.getOwnerId() == null){
            getProfileInfoView2().addBlocItemInSection(ProfileInfoView.BlocItemType.NONE,  null, LPTResources.StringResources.NO_ADMINISTRATOR + " <a href=\"\">"+ LPTResources.StringResources.CLICK_HERE+ "</a>.", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    RequestOwnerFragment fragment = RequestOwnerFragment.createFragment(profile.getProfileId(), profile.getDisplayName());
                    BaseActivity.showActivityForResult(getBaseActivity(), fragment ,99);
                }
            });

        }else{
            // When ownerId is set, getOwner() must also be non-null.
            getProfileInfoView2().addBlocItemInSection(ProfileInfoView.BlocItemType.NONE,  null, LPTResources.StringResources.PAGE_MANAGED_BY + " <a href=\"\">"+ profile.getOwner().getDisplayName() + "</a>.", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new ShowProfileTask(profile.getOwnerId(), null, profile.getProfileId(), PlaceFragmentLPT.this.getClass(), getBaseActivity()).executeAsync(null);
                }
            });
        }

        getProfileInfoView2().checkOldBlocEmpty();
    }

    public ProfileInfoView getProfileInfoView2() {
        return profileInfoView2;
    }

    public void setProfileInfoView2(ProfileInfoViewLPT profileInfoView2) {
        this.profileInfoView2 = profileInfoView2;
    }

    /**
     * Deliberately empty so no margin is applied to this page.
     */
    @Override
    protected void applyMargin(int margin) {}

    /**
     * Joins display names with ", ", skipping the separator after the last element; for example
     * ["A", "B", "C"] gives "A, B, C". An empty list gives "". A null list throws
     * NullPointerException.
     */
    private String generateListOfSecondaryCategories(List<ProfileSummary> listCategories){

        String result = "";
        for (ProfileSummary profileSummary : listCategories){
            result += profileSummary.getDisplayName();
            // The last element is matched by reference, so the same object also placed earlier in
            // the list gets no comma after it either.
            if (listCategories.get(listCategories.size() - 1) != profileSummary){
                result += ", ";
            }
        }
        return  result;
    }
}
