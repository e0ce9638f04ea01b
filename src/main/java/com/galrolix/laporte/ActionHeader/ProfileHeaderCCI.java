/*
 * Header view for a single profile, with a picture, names, follower and following counts and three
 * action buttons. bindProperties fills the views from a Profile and sets every click handler. It
 * also records in itsMe whether the profile belongs to the signed-in user, and that flag later
 * decides what the picture, middle and right buttons do. The handlers navigate through the
 * fragment stored by bind, so bind must be called before any click. The right button opens a
 * settings menu on the user's own profile, or otherwise toggles following through
 * SetFriendshipTask, whose success callback flips the local subscription state and adjusts the
 * follower count shown.
 */
package com.galrolix.laporte.ActionHeader;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galrolix.framework.ActionHeader.IActionHeader;
import com.galrolix.framework.ActionHeader.IProfileHeader;
import com.galrolix.framework.activity.PhotosViewerActivity;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.IWebImageControl;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.SetFriendshipTask;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.controller.ShowTalkbookTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.fragment.AlbumFragment;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.FeedProfileFragment;
import com.galrolix.framework.fragment.MyFunctionsFragment;
import com.galrolix.framework.fragment.MyInformationFragment;
import com.galrolix.framework.fragment.ProfileListFragment;
import com.galrolix.framework.fragment.SettingsFragment;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.service.ro.FriendshipRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.galrolix.framework.v2.imageloader.ImageLoader;
import com.galrolix.laporte.R;
import com.galrolix.laporte.fragment.AboutUserFragment;
import com.galrolix.laporte.fragment.ProfileListSubscribeFragmentLPT;
import com.galrolix.laporte.main.LPTApp;

import java.util.Locale;

public class ProfileHeaderCCI extends RelativeLayout implements IWebImageControl, IProfileHeader, IActionHeader {

    private GalrolixTextView tvDisplayName;
    private ImagePictoView wivProfile;
    private GalrolixTextView tvProfileName;
    private GalrolixTextView tvParentDisplayName, nbFollowers;
    private LinearLayout llBtLeft;
    private LinearLayout llBtMiddle;
    private LinearLayout llBtRight;
    private PictoView pvBtRight;
    private GalrolixTextView tvBtRight;
    private BaseFragment<?> fragment;

    /**
     * Set on each bindProperties call and read when clicks happen, so the handlers use the status
     * of the most recently bound profile.
     */
    private boolean itsMe = false;
    /**
     * Follower count shown in nbFollowers; bindFollowersCount seeds it and the follow task's
     * success callback adds or subtracts one, so the followers click handler sees the updated
     * value.
     */
    private int numberFollowers = 0;

    public ProfileHeaderCCI(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.profile_header_cci, this, true);

        tvDisplayName = findViewById(R.id.tvDisplayName);
        wivProfile = findViewById(R.id.wivProfile);
        wivProfile.setRemoveImageWhenViewDetached(false);
        tvProfileName = findViewById(R.id.tvProfileName);
        tvParentDisplayName = findViewById(R.id.tvParentDisplayName);
        nbFollowers = findViewById(R.id.nbFollowers);
        llBtLeft = findViewById(R.id.llBtLeft);
        llBtMiddle = findViewById(R.id.llBtMiddle);
        llBtRight = findViewById(R.id.llBtRight);
        pvBtRight = findViewById(R.id.pvBtRight);
        tvBtRight = findViewById(R.id.tvBtRight);
    }

    public ProfileHeaderCCI(Context context) {
        this(context, null);
    }

    @Override
    public void bindProperties(final Profile profile, Drawable image, Boolean displayClick, ImageModel imageModel) {

        if (profile != null) {
            itsMe = ProfileModel.getInstance().isMe(profile.getProfileId());

            // A caller-supplied image is shown as it is; only when there is none is the type's
            // picto configuration applied and the thumbnail fetched through ImageLoader.
            if (image == null) {
                wivProfile.applyPictoConf(LPTApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType()).getPictoConfiguration());
                ImageLoader.getInstance().load(profile.getThumbnailUri(), getContext(), new ImageLoader.ImageLoaderListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinished(BitmapDrawable bmd) {
                        wivProfile.setImageDrawable(bmd);
                    }
                });
            } else
                wivProfile.setImageDrawable(image);
            tvDisplayName.setText(profile.getDisplayName());

            bindFollowersCount(profile);
            bindFollowingCount(profile);

            //parent info
            if (profile.getParent() != null) {
                tvParentDisplayName.setText(profile.getParent().getDisplayName());
                tvParentDisplayName.setVisibility(View.VISIBLE);
            } else
                tvParentDisplayName.setVisibility(View.GONE);

            // Only null hides this line; an empty name stays visible with empty text.
            if (profile.getProfileName() != null) {
                tvProfileName.setText(profile.getProfileName().toUpperCase(Locale.getDefault()));
                tvProfileName.setVisibility(View.VISIBLE);
            } else
                tvProfileName.setVisibility(View.GONE);


            wivProfile.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // On the user's own profile, a tap opens the edit screen; on other profiles it
                    // opens the full-size photo only when the profile returned by ProfileModel has
                    // a non-empty original URL, and otherwise the tap does nothing.
                    if (itsMe) {
                        MyInformationFragment infoFrag = new MyInformationFragment();
                        fragment.getBaseActivity().showFragment(infoFrag, true, true);
                    } else {
                        Profile profileFull = ProfileModel.getInstance().getProfile(profile.getProfileId());
                        if (profileFull != null && !TextUtils.isEmpty(profileFull.getOriginalUrl())) {
                            PhotosViewerActivity.openPhotosViewerActivity(profileFull.getOriginalUrl(), Util.getCurrentActivity());
                        }
                    }

                }
            });

            bindLeftButton(profile);
            bindMiddleButton(profile);
            bindRightButton(profile);
        }

    }

    /**
     * Only YES counts as following; every other status, null included, shows the follow label.
     */
    public void setFollowState(SubscriptionStatus subscriptionStatus) {
        if (subscriptionStatus == SubscriptionStatus.YES) {
            setFollowState(true);
        } else {
            setFollowState(false);
        }
    }

    public void setFollowState(boolean following) {
        if (following) {
            tvBtRight.setText(Resources.StringResources.UNFOLLOW);
        } else {
            tvBtRight.setText(Resources.StringResources.FOLLOW);
        }

    }

    @Override
    public void setImageDrawable(Drawable resultWebImage) {
        wivProfile.setImageDrawable(resultWebImage);
    }

    @Override
    public void bind(BaseFragment<?> fragment) {
        this.fragment = fragment;
    }

    private void bindFollowersCount(final Profile profile) {
        numberFollowers = profile.getPublicSubscribersCount();

        // Counts 0 and 1 use the singular label and 2 or more the plural; for example, 1 gives
        // R.string.follower and 3 gives R.string.followers.
        String nbFollowersText = numberFollowers < 2 ? getResources().getString(R.string.follower) : getResources().getString(R.string.followers);
        final SpannableString spanFollowers = new SpannableString(nbFollowersText);
        spanFollowers.setSpan(new UnderlineSpan(), 0, spanFollowers.length(), 0);
        final GalrolixTextView textFollowers = findViewById(R.id.textFollowers);
        textFollowers.setText(spanFollowers);

        nbFollowers.setText(String.valueOf(numberFollowers));

        final View layoutFollowersView = findViewById(R.id.layoutFollowers);
        layoutFollowersView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read at click time, so a follow toggle made since binding is taken
                // into account; with zero followers the tap does nothing.
                if (numberFollowers > 0) {
                    String listTitle;
                    // The own-followers title is used only for a signed-in non-guest whose profile
                    // id, compared as a Long, equals this profile's id; otherwise the title is
                    // singular or plural by count.
                    if (!LoginModel.getInstance().isGuest() && profile.getProfileId().equals(Long.valueOf(LoginModel.getInstance().getProfileId())))
                        listTitle = Resources.StringResources.MY_FOLLOWERS;
                    else {
                        if (numberFollowers > 1)
                            listTitle = Resources.StringResources.FOLLOWERS;
                        else
                            listTitle = Resources.StringResources.FOLLOWER;
                    }
                    // The list fragment is built for this profile with SubscriptionStatus.YES and
                    // the "subscribed" string, and it is shown on the current base activity rather
                    // than through the bound fragment.
                    ProfileListSubscribeFragmentLPT plslf = ProfileListSubscribeFragmentLPT.createFragment(null, profile.getProfileId(), false, SubscriptionStatus.YES, "subscribed", null, true, false, NavigationConfiguration.TypeNavigationConfiguration.NONE.toString(), listTitle);
                    Util.getCurrentBaseActivity().showFragment(plslf, true, true);
                }
            }
        });
    }

    private void bindFollowingCount(final Profile profile) {
        // This count is captured once at bind time and kept in no field, so follow toggles never
        // change it.
        final Integer nbFollowing = profile.getSubscribedCount();
        // Same rule as for followers: anything under 2 is singular, so 0 shows R.string.following.
        String nbFollowingText = nbFollowing < 2 ? getResources().getString(R.string.following) : getResources().getString(R.string.followings);
        final SpannableString spanFollowing = new SpannableString(nbFollowingText);
        spanFollowing.setSpan(new UnderlineSpan(), 0, spanFollowing.length(), 0);
        final GalrolixTextView textFollowing = findViewById(R.id.textFollowing);
        textFollowing.setText(spanFollowing);
        ((GalrolixTextView) findViewById(R.id.nbFollowing)).setText(String.valueOf(nbFollowing));

        final View layoutFollowingView = findViewById(R.id.layoutFollowing);
        layoutFollowingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (nbFollowing > 0) {
                    String listTitle;
                    if (!LoginModel.getInstance().isGuest() && profile.getProfileId().equals(Long.valueOf(LoginModel.getInstance().getProfileId())))
                        listTitle = Resources.StringResources.MY_FOLLOWINGS;
                    else {
                        if (nbFollowing > 1)
                            listTitle = Resources.StringResources.FOLLOWINGS;
                        else
                            listTitle = Resources.StringResources.FOLLOWING;
                    }
                    // Built the same way as the followers list, but with the "subscribers" string.
                    ProfileListSubscribeFragmentLPT plslf = ProfileListSubscribeFragmentLPT.createFragment(null, profile.getProfileId(), false, SubscriptionStatus.YES, "subscribers", null, true, false, NavigationConfiguration.TypeNavigationConfiguration.NONE.toString(), listTitle);
                    Util.getCurrentBaseActivity().showFragment(plslf, true, true);
                }
            }
        });
    }

    private void bindLeftButton(final Profile profile) {
        llBtLeft.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Shows the about page for the bound profile, which may not be the signed-in user.
                AboutUserFragment auf = new AboutUserFragment();
                auf.setCurrentProfileId(profile.getProfileId());
                fragment.getBaseActivity().showFragment(auf, true, true);
            }
        });
    }

    private void bindMiddleButton(final Profile profile) {
        llBtMiddle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // itsMe is read at click time: the user's own profile opens the talkbook, while
                // other profiles run the profile task in FORCE_TALK mode with the profile id and
                // its update value.
                if (itsMe) {
                    new ShowTalkbookTask(fragment.getBaseActivity()).executeAsync(null);
                } else {
                    new ShowProfileTask(profile.getProfileId(),profile.getUpdated(),fragment.getBaseActivity(), ShowProfileTask.ShowMode.FORCE_TALK).executeAsync(null);
                }
            }
        });
    }

    private void bindRightButton(final Profile profile) {
        // One listener serves both follow directions; onSuccess picks the direction from the
        // profile's status when the callback runs, not from the request that was sent. Start,
        // cancel and error do nothing, so a failed request leaves the status and the count
        // unchanged.
        final Task.ITaskListener<Void> listenerFollow = new Task.ITaskListener<Void>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onSuccess(Void result) {
                // Any status other than YES counts as not following, so success sets it to YES and
                // adds one follower; from YES it goes to NO and subtracts one. For example, 10
                // followers while not following becomes 11.
                if (profile.getSubscriptionStatus() != SubscriptionStatus.YES) {
                    numberFollowers++;
                    profile.setSubscribed(true);
                    profile.setSubscriptionStatus(SubscriptionStatus.YES);
                } else {
                    numberFollowers--;
                    profile.setSubscribed(false);
                    profile.setSubscriptionStatus(SubscriptionStatus.NO);
                }
                nbFollowers.setText(String.valueOf(numberFollowers));
                setFollowState(profile.getSubscriptionStatus());
                // A FeedProfileFragment host is told to rebind its subscription status headers
                // after the change.
                if (ProfileHeaderCCI.this.fragment instanceof FeedProfileFragment) {
                    ((FeedProfileFragment) ProfileHeaderCCI.this.fragment).rebindSubscriptionStatusHeaders();
                }
            }

            @Override
            public void onError(Exception e) {
            }
        };

        // On the user's own profile the right button shows the settings picto and opens a menu;
        // otherwise it is a follow toggle whose label tracks the subscription status.
        if (itsMe) {
            pvBtRight.setChar(PictoCollection.SETTINGS);
            tvBtRight.setText(getResources().getString(R.string.lpt_modify_profile));

            llBtRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order of these labels must stay in step with the case indexes below: 0
                    // edit profile, 1 album, 2 functions, 3 settings, 4 useful links.
                    String[] strings = new String[]{
                            Resources.StringResources.MODIFY_MY_PROFILE,
                            Resources.StringResources.GALERY,
                            Resources.StringResources.MENU_MY_FUNCTIONS,
                            Resources.StringResources.SETTINGS,
                            Resources.StringResources.USEFUL_LINKS
                    };
                    Util.createListDialog(getContext(), strings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            switch (which) {
                                case 0:
                                    MyInformationFragment infoFrag = new MyInformationFragment();
                                    fragment.getBaseActivity().showFragment(infoFrag, true, true);
                                    break;
                                case 1:
                                    AlbumFragment albumFrag = AlbumFragment.createFragment(profile.getProfileId());
                                    fragment.getBaseActivity().showFragment(albumFrag, true, true);
                                    break;
                                case 2:
                                    MyFunctionsFragment functionsFrag = new MyFunctionsFragment();
                                    fragment.getBaseActivity().showFragment(functionsFrag, true, true);
                                    break;
                                case 3:
                                    SettingsFragment settingsFrag = new SettingsFragment();
                                    fragment.getBaseActivity().showFragment(settingsFrag, true, true);
                                    break;
                                case 4:
                                    // Opens the list stored under LPTApp.PROFILE_LIST_LINKS with
                                    // standard navigation and the useful-links title.
                                    ProfileListFragment helpFragment = ProfileListFragment.createFragment(LPTApp.PROFILE_LIST_LINKS, NavigationConfiguration.TypeNavigationConfiguration.STANDARD.toString(), Resources.StringResources.USEFUL_LINKS);
                                    fragment.getBaseActivity().showFragment(helpFragment, true, true);
                                    break;
                            }
                        }
                    }).show();
                }
            });
        } else {
            pvBtRight.setChar(PictoCollection.FOLLOW);
            setFollowState(profile.getSubscriptionStatus());

            llBtRight.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // When not following, YES is sent; when following, NO is sent, and the boolean
                    // argument matches the direction requested.
                    if (profile.getSubscriptionStatus() != SubscriptionStatus.YES) {
                        new SetFriendshipTask(profile.getProfileId(), FriendshipRO.SubscriptionStatusRO.YES, true, fragment
                                .getBaseActivity()).executeAsync(listenerFollow);
                    } else {
                        new SetFriendshipTask(profile.getProfileId(), FriendshipRO.SubscriptionStatusRO.NO, false, fragment
                                .getBaseActivity()).executeAsync(listenerFollow);
                    }
                    // Runs right after the async task starts, so it still shows the status from
                    // before the reply; the label changes only once onSuccess updates the profile.
                    setFollowState(profile.getSubscriptionStatus() == SubscriptionStatus.YES);
                }
            });
        }
    }
}
