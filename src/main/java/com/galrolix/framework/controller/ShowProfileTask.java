/*
 * Opens a profile's screen after making sure a current copy of the profile is loaded. execute()
 * returns early when that same profile is already shown on the calling screen. Otherwise it takes
 * the profile from ProfileModel or refetches it, then either opens a conversation dialog
 * (FORCE_TALK) or posts open() to the UI thread. open() picks the screen from the profile type
 * configuration: a category list, a configured fragment built by reflection, or the profile's
 * website. An optional share URL is then posted to the profile's wall.
 */
package com.galrolix.framework.controller;

import android.content.Intent;
import android.net.Uri;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.ProfileListViewSearch;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.FeedProfileFragment;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/** Loads a profile (the cached one when its update date matches), then opens the screen its type configures, with the profile id as parameter. */
public class ShowProfileTask extends BaseTask<Profile> {

    public enum ShowMode {
        DEFAULT, FORCE_TALK
    }

    private final Long profileId;
    private final Date updated;
    private final ShowMode mode;
    private final String shareUrl;
    private final Long fromProfileId;
    private final Class<?> fromFragmentClass;

    public ShowProfileTask(Long profileId, Date updated, BaseActivity context) {
        this(profileId, updated, context, ShowMode.DEFAULT);
    }

    public ShowProfileTask(Long profileId, Date updated, BaseActivity context, ShowMode mode) {
        this(profileId, updated, context, mode, null);
    }

    public ShowProfileTask(Long profileId, Date updated, BaseActivity context, ShowMode mode, String shareUrl) {
        this(profileId, updated, mode, shareUrl, null, null, context);
    }

    /** Opens profileId from the screen fromFragmentClass showing fromProfileId (nothing if that is the same). */
    public ShowProfileTask(Long profileId, Date updated, Long fromProfileId, Class<?> fromFragmentClass, BaseActivity context) {
        this(profileId, updated, ShowMode.DEFAULT, null, fromProfileId, fromFragmentClass, context);
    }

    private ShowProfileTask(Long profileId, Date updated, ShowMode mode, String shareUrl, Long fromProfileId,
            Class<?> fromFragmentClass, BaseActivity context) {
        super(context);
        this.profileId = profileId;
        this.updated = updated;
        // A null mode falls back to DEFAULT, so later code only needs to test for FORCE_TALK.
        this.mode = mode == null ? ShowMode.DEFAULT : mode;
        this.shareUrl = shareUrl;
        this.fromProfileId = fromProfileId;
        this.fromFragmentClass = fromFragmentClass;
    }

    @Override
    public Profile execute() throws Exception {
        // A null fromProfileId never equals profileId, so fromFragmentClass is dereferenced only
        // when a source profile was given.
        if (profileId.equals(fromProfileId) && fromFragmentClass.isInstance(getContext().getCurrentFragment())) {
            return null;
        }
        Profile p = ProfileModel.getInstance().getProfile(profileId);
        // The profile is refetched when nothing is cached, when the caller gave no date, or when
        // the cached date differs. Example: a profile cached with update date T is reused only if
        // updated also equals T.
        if (p == null || updated == null || !updated.equals(p.getUpdated())) {
            p = ProfileModel.getInstance().getProfileFromEntity(new GetProfileFromIdTask(profileId, getContext()).execute());
        }
        final Profile profile = p;
        if (mode == ShowMode.FORCE_TALK) {
            // The conversation fetch runs here, off the UI thread. TalkDialog.show moves only the
            // dialog itself onto the UI thread.
            TalkDialog.show(getContext(), profile, new GetTalkTask(profileId, getContext()).execute());
        } else {
            getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    open(profile);
                }
            });
        }
        // After opening: a refused post (a guest) does not keep the profile closed.
        if (shareUrl != null) {
            // Posted as a status with only the link set; the text, place and pictures are all
            // null.
            new SendPostTask(profileId, null, GalrolixApp.POST_TYPE_STATUS, null, shareUrl, null, getContext()).execute();
        }
        return p;
    }

    /** The profiles under a category (the search by parent key), titled with its name. */
    public static class CategoryFragment extends SlidePagerFragment {
        @Override
        protected List<PageElement> getPageElements() {
            ProfileListViewSearch search = new ProfileListViewSearch(this, null, false);
            // open() passes the category's profile id as a string, so the search lists the
            // profiles whose parent key is that id.
            search.setParentKey((String) getParameter());
            return Collections.singletonList(new PageElement(null, null, search));
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void open(Profile p) {
        BaseActivity a = getContext();
        ProfileTypeConfiguration conf = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(p);
        if (conf.isCategory()) {
            CategoryFragment f = new CategoryFragment();
            f.setParameter(String.valueOf(p.getProfileId()));
            f.setTitle(p.getDisplayName());
            a.showFragment(f, true, true);
            return;
        }
        // A type with a header but no screen of its own (category news) gets the plain profile page.
        Class<? extends BaseFragment> c = conf.getFragmentClass() == null && conf.getHeaderClass() != null ? FeedProfileFragment.class : conf.getFragmentClass();
        // When the type has neither a fragment nor a header, the profile's website is opened in a
        // viewer if there is one; otherwise nothing happens.
        if (c == null) {
            if (p.getWebsite() != null) {
                a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(p.getWebsite())));
            }
            return;
        }
        try {
            // newInstance needs a public no-arg constructor. A failure surfaces as an
            // IllegalStateException on the UI thread, because open() runs there.
            BaseFragment f = c.newInstance();
            f.setParameter(p.getProfileId());
            a.showFragment(f, true, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(c + " needs a public no-arg constructor", e);
        }
    }
}
