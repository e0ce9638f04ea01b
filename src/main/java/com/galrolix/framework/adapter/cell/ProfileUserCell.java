/*
 * Profile row with a follow toggle. bind decides whether the button shows, re-enables it and draws
 * it for the profile's subscription status. A tap runs onClickAction, which sends a
 * SetFriendshipTask and, while it runs, disables the button and draws the requested status. On
 * completion the button is restored from the status stored in the summary, which changes only when
 * the request succeeds. The full and zone rows reuse this behaviour with a different second line.
 */
package com.galrolix.framework.adapter.cell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.SetFriendshipTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Resources;

/** Profile row with a follow button (like / dislike picto of the profile type), shown for subscribable profiles other than the user's own when functions are enabled. */
public class ProfileUserCell extends ProfileBaseCell {

    protected View btFavorite;
    /**
     * False hides the button for every profile; the five-argument constructor, the one create
     * uses, passes true.
     */
    private final boolean enableFunctions;

    public ProfileUserCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel, Bundle parameters) {
        this(activity, inflater, parent, imageModel, parameters, true);
    }

    public ProfileUserCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel,
                           Bundle parameters, boolean enableFunctions) {
        super(activity, R.layout.fw_cell_profile, inflater, parent, imageModel, parameters);
        this.enableFunctions = enableFunctions;
        btFavorite = getCellView().findViewById(R.id.btFavorite);
        btFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAction();
            }
        });
    }

    @Override
    public void bind(ProfileSummary profile) {
        super.bind(profile);
        boolean show = enableFunctions && ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile).isSubscribable()
                && !ProfileModel.getInstance().isMe(profile.getProfileId());
        btFavorite.setVisibility(show ? View.VISIBLE : View.GONE);
        // A recycled cell may still be disabled by a request made for another profile. Binding
        // re-enables it, and that request's callbacks then leave the button alone.
        btFavorite.setEnabled(true);
        updateBtnFavorite(profile.getSubscriptionStatus());
    }

    /** Follows or unfollows the profile; the button shows the new state while the request runs. */
    protected void onClickAction() {
        // The tapped summary is captured, so the callbacks update it even if the cell is rebound
        // in the meantime.
        final ProfileSummary target = profile;
        // Any status other than YES, including null, makes the tap a follow; YES makes it an
        // unfollow.
        final boolean follow = target.getSubscriptionStatus() != SubscriptionStatus.YES;
        final SubscriptionStatus newStatus = follow ? SubscriptionStatus.YES : SubscriptionStatus.NO;
        new SetFriendshipTask(target.getProfileId(), newStatus, follow, getActivity()).executeAsync(new Task.ITaskListener<Void>() {
            @Override
            public void onStart() {
                btFavorite.setEnabled(false);
                // The button is drawn from newStatus before the server answers and is disabled to
                // block a second tap.
                updateBtnFavorite(newStatus);
            }

            @Override
            public void onSuccess(Void result) {
                // Only success writes the new status into the summary. On error or cancel it keeps
                // the old one, so done redraws the previous state.
                target.setSubscriptionStatus(newStatus);
                done();
            }

            @Override
            public void onError(Exception e) {
                Toast.makeText(getActivity(), Resources.StringResources.SERVICE_ERROR, Toast.LENGTH_SHORT).show();
                done();
            }

            @Override
            public void onCancel() {
                done();
            }

            private void done() {
                // Compared by identity: if the cell now shows another profile, the button belongs
                // to that profile and is not touched.
                if (profile == target) {
                    btFavorite.setEnabled(true);
                    updateBtnFavorite(target.getSubscriptionStatus());
                }
            }
        });
    }

    protected void updateBtnFavorite(SubscriptionStatus status) {
        ProfileTypeConfiguration conf = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile);
        // The profile type's own like or dislike picto wins. Without one, a filled heart in the
        // main colour marks following and a thin empty heart marks everything else, null included.
        PictoConfiguration picto = status == SubscriptionStatus.YES
                ? (conf.getPictoLike() != null ? conf.getPictoLike() : new PictoConfiguration(PictoCollection.HEART, Resources.ColorResources.MAIN_COLOR))
                : (conf.getPictoDislike() != null ? conf.getPictoDislike() : new PictoConfiguration(PictoCollection.HEART_EMPTY_THIN, Resources.ColorResources.PICTO_FEED_FOOTER));
        ((PictoView) btFavorite).applyPictoConf(picto);
    }
}
