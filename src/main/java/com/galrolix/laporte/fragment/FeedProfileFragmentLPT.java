/*
 * Shows a user's profile feed below a stack of headers. The stack holds a profile header, an album
 * slider when the profile has media, an info view when it has a description or public friends, and
 * then a status view or a separator. init creates the three header views; bind adds them and fills
 * them through bindInfosHeaders. The same method runs again after updateData or refreshData fetch
 * the profile in the background, and after any activity result. A user viewing their own profile
 * gets a navigation style with a publish action.
 */
package com.galrolix.laporte.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.galrolix.framework.ActionHeader.AlbumSliderHeader;
import com.galrolix.framework.ActionHeader.IProfileHeader;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.component.HeaderStatusView;
import com.galrolix.framework.component.ProfileInfoView;
import com.galrolix.framework.configuration.ActionHeaderView;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.fragment.FeedFragmentBase;
import com.galrolix.framework.fragment.FeedProfileFragment;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.laporte.ActionHeader.ProfileHeaderCCI;
import com.galrolix.laporte.R;
import com.galrolix.laporte.controller.PublishTaskLPT;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class FeedProfileFragmentLPT extends FeedProfileFragment {

    /**
     * The three header views are created in init; bindInfosHeaders does nothing while
     * profileHeaderCCI is still null.
     */
    private ProfileHeaderCCI profileHeaderCCI;
    private AlbumSliderHeader albumSliderHeader;
    protected ProfileInfoView profileInfoView;

    /**
     * Set in bind from ProfileModel.isMe for the displayed profile.
     */
    private boolean itsMe = false;

    @Override
    protected int getLayoutId() {
        return R.layout.feeds_profile;
    }

    @Override
    protected boolean canBeEmpty() {
        return true;
    }

    @Override
    protected void initSource(){
        // The source name joins a fixed prefix with the id, so profile 42 gives
        // "v2-feed-profile-42". profileId must be set before this runs or toString throws.
        super.initSource("v2-feed-profile-"+profileId.toString(),false,false,false,false, null, null, null, FeedItemAdapter.FeedDatetimeType.Header,false,null, FeedFragmentBase.Type.FEEDS);
    }

    @Override
    protected void initNavigation() {
        // Guests, and users viewing someone else's profile, get the standard bar; the || stops
        // before the id parse for guests. Only a logged-in user on their own profile reaches the
        // else branch.
        if(LoginModel.getInstance().isGuest() || !profileId.equals(Long.valueOf(LoginModel.getInstance().getProfileId()))){
            getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.STANDARD);
        }else {
            rightButtonActionTwo = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast to Long picks the PublishTaskLPT constructor overload that takes a
                    // Long, passed as null.
                    new  PublishTaskLPT(getBaseActivity(),(Long) null).executeAsync(null);
                }
            };
            getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.MY_PROFILE);
        }
    }

    @Override
    public void init(){
        super.init();
        profileHeaderCCI = new ProfileHeaderCCI(getBaseActivity());
        albumSliderHeader = new AlbumSliderHeader(getBaseActivity());
        profileInfoView = new ProfileInfoView(getBaseActivity(),getImageModel());
    }

    @Override
    public void bind(){

        itsMe = ProfileModel.getInstance().isMe(profile.getProfileId());

        // Headers are added before super.bind runs. The slider and the info view are added only
        // when their show checks hold for the profile at this moment; later rebinds run those
        // checks again against whatever profile is current then.
        addScrollableHeader(profileHeaderCCI);
        if(showAlbumSliderHeader()){
            addScrollableHeader(albumSliderHeader);
        }
        if(showProfileInfoView()){
            addScrollableHeader(profileInfoView);
        }
        super.bind();

        bindInfosHeaders();

        // Status view or separator
        isFeedsEnabled = profile.getPostEnabled();
        // Posting switched off still counts as enabled when the logged-in user is one of the
        // admins or the owner; guests skip this block and the id parse.
        if (!isFeedsEnabled && !LoginModel.getInstance().isGuest()) {
            Long myId = Long.parseLong(LoginModel.getInstance().getProfileId());
            if (profile.getAdmins() != null && profile.getAdmins().size() > 0) {
                for (ProfileSummary admin : profile.getAdmins()) {
                    // The first matching admin ends the loop. For example, with id 12 and admins
                    // [12, 5], the flag turns on at the first entry.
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
                // If reflective construction fails, the trace is printed and no status view or
                // separator is added.
                HeaderStatusView statusView = HeaderStatusView.class.getDeclaredConstructor(Context.class).newInstance(getActivity());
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
            // Inflated without a parent, so the XML root's layout attributes are not applied.
            View separator = LayoutInflater.from(getActivity()).inflate(R.layout.header_separator, null);
            addScrollableHeader(separator);
        }

        applyMargin(0);
    }

    public  void bindInfosHeaders(){
        if(profileHeaderCCI!=null){
            profileHeaderCCI.bind(this);
            profileHeaderCCI.bindProperties(profile, null, true, getImageModel());
            if(showAlbumSliderHeader()) {
                albumSliderHeader.bind(this);
                albumSliderHeader.bindProperties(profile,getImageModel());
            }
            if(showProfileInfoView()) {
                profileInfoView.bind(this);
                profileInfoView.bindProperty(profile);
                bindProfileInfoBloc();
            }
        }
    }

    protected void bindProfileInfoBloc(){
        // Cleared first because this runs again on every reload and activity result; each time,
        // the blocs are rebuilt from the current profile.
        profileInfoView.clearBlocks();
        profileInfoView.addBlocInProfile("", false);
        profileInfoView.addBlocFriends(profile.getPublicFriends());
        profileInfoView.checkOldBlocEmpty();
    }

    @Override
    protected void setProfileHeader(){
        super.setProfileHeader();
        // Only views that implement IProfileHeader are kept in profileHeaders; other returned
        // views are left out of that list.
        List<View> views = addHeaders(ActionHeaderView.Type.FEEDS_PROFILE);
        for(View view:views){
            if (view instanceof IProfileHeader) {
                profileHeaders.add((IProfileHeader)view);
            }
        }
    }

    @Override
    public void updateData(){
        super.updateData();

        reloadProfileAndHeaders();
    }

    @Override
    public void refreshData(){
        super.refreshData();

        reloadProfileAndHeaders();
    }

    /**
     * Fetches the profile by id in the background; on success it replaces profile and rebinds the
     * header views. The start, cancel and error callbacks do nothing, so a failed fetch keeps the
     * previous profile and headers.
     */
    private void reloadProfileAndHeaders() {
        GetProfileFromIdTask getProfileTask = new GetProfileFromIdTask(profileId, getBaseActivity());
        getProfileTask.executeAsync(new Task.ITaskListener<ProfileEntity>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onSuccess(ProfileEntity result) {
                profile = ProfileModel.getInstance().getProfileFromEntity(result);
                bindInfosHeaders();
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    @Override
    public void rebindSubscriptionStatusHeaders(){
        // Only refreshes the profile object from ProfileModel; no header view is rebound here.
        profile = ProfileModel.getInstance().getProfile(profile.getProfileId());
    }

    /**
     * Left empty, so any margin request on this fragment, including bind's applyMargin(0), changes
     * nothing.
     */
    @Override
    protected void applyMargin(final int marginTop) {

    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        // Rebinds the headers for every result, ignoring the request code, result code and data,
        // and without calling the parent implementation.
        bindInfosHeaders();
    }

    protected boolean showAlbumSliderHeader(){
        return this.profile != null && this.profile.getMedias() != null && !this.profile.getMedias().isEmpty();
    }

    protected boolean showProfileInfoView(){
        // TextUtils.isEmpty treats null and "" alike, so a profile with no description and a null
        // or empty friends list hides the info view; either one being present shows it.
        return this.profile != null &&
                (!TextUtils.isEmpty(this.profile.getDescription()) || (this.profile.getPublicFriends() != null && !this.profile.getPublicFriends().isEmpty()));
    }

}
