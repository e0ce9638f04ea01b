/*
 * A category's news page. The profile is found by id, or by key when only a key was given, and its
 * feed then loads as in FeedContentListView. If that feed comes back short of a full page and
 * feedInfo names a related category type, one page of that type's feed is fetched. The items in it
 * written by other authors are appended after the category's own items. feedInfo is created at the
 * start of init, and its modes are applied to the adapter once super.init has built it.
 */
package com.galrolix.framework.component;

import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.controller.GetFeedTask;
import com.galrolix.framework.controller.GetProfileFromKeyTask;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.FeedItem;

import java.util.ArrayList;
import java.util.List;

/** The news of a category profile (given by id or by key), with its margins applied. */
public class FeedProfileCategoryNewsListView extends FeedContentListView {

    /** How the news items are shown. */
    public static class FeedInfo {
        private FeedItemAdapter.FeedPostDisplayMode displayMode;
        private FeedItemAdapter.FeedDatetimeType timeType;
        /**
         * When null, no related articles are fetched.
         */
        private String relatedArticlesCategoryProfileTypeKey;

        public void setDisplayMode(FeedItemAdapter.FeedPostDisplayMode displayMode) {
            this.displayMode = displayMode;
        }

        public void setTimeType(FeedItemAdapter.FeedDatetimeType timeType) {
            this.timeType = timeType;
        }

        /** The category type whose other categories' articles are related (the loaded category's type). */
        public void setRelatedArticlesCategoryProfileTypeKey(String key) {
            relatedArticlesCategoryProfileTypeKey = key;
        }
    }

    /**
     * Copied into emptyText at every bind.
     */
    protected String empty_text;
    protected FeedInfo feedInfo;
    private final String profileKey;
    /**
     * Related items from the last load, shown after the category's own items.
     */
    private List<FeedItem> related = new ArrayList<>();

    public FeedProfileCategoryNewsListView(SlidePagerFragment fragment, Long profileId) {
        super(fragment, profileId, false);
        profileKey = null;
    }

    public FeedProfileCategoryNewsListView(SlidePagerFragment fragment, String profileKey) {
        super(fragment, null, false);
        this.profileKey = profileKey;
    }

    /**
     * Called first in init, so an override can fill feedInfo before it is read.
     */
    protected void initFeedInfo() {
        feedInfo = new FeedInfo();
    }

    @Override
    public void init() {
        initFeedInfo();
        super.init();
        // The date type is applied even when null, while a null display mode leaves the adapter's
        // default.
        adapter.setTimeType(feedInfo.timeType);
        if (feedInfo.displayMode != null) {
            adapter.setDisplayMode(feedInfo.displayMode);
        }
    }

    /** By id first, else by key; the profile stays null when neither finds one. */
    @Override
    protected void loadProfile() throws Exception {
        // The key is used only when no id was given.
        if (profileId == null && profileKey != null) {
            profile = ProfileModel.getInstance().getProfileFromEntity(new GetProfileFromKeyTask(profileKey, getActivity()).execute());
        } else {
            super.loadProfile();
        }
    }

    @Override
    public void load() throws Exception {
        super.load();
        // Reset on each load, so a refresh does not keep the previous related items.
        related = new ArrayList<>();
        // A full first page, for example 20 items, skips the extra fetch. With 12 items, related
        // articles are fetched.
        if (feedInfo.relatedArticlesCategoryProfileTypeKey == null || items.size() >= PAGE) {
            return;
        }
        for (FeedItem i : new GetFeedTask(null, feedInfo.relatedArticlesCategoryProfileTypeKey, null, 0, PAGE, getActivity()).execute()) {
            // Items whose author is the loaded category itself are skipped.
            if (!i.getAuthor().getProfileId().equals(profile.getProfileId())) {
                related.add(i);
            }
        }
    }

    @Override
    public void bind() {
        // Must come before super.bind, which reads emptyText.
        emptyText = empty_text;
        super.bind();
        // Related items go after the category's own items. The empty message was decided from the
        // own items only.
        adapter.addItems(related);
        // Padding is applied after the headers have been added by the binding above.
        applyMargin(getMarginToApply());
    }
}
