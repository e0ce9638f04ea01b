/*
 * A configurable feed page. The constructor stores which feed to fetch (a profile list key, else a
 * profile or parent id) and how to show it. feedTask builds the matching GetFeedTask for each
 * page, while FeedPageView drives loading and paging. Headers passed to the constructor are
 * dropped in init when showHeaders is false. init also applies the date and display modes to the
 * adapter that super.init creates. Once a load has completed, regaining window focus reloads the
 * feed unless reloading on resume is turned off.
 */
package com.galrolix.framework.component;

import android.view.View;
import android.view.ViewTreeObserver;

import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.controller.GetFeedTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.FeedFragmentBase;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.vo.FeedItem;

import java.util.List;

/** A feed page (type FEEDS: posts). */
public class FeedListView extends FeedPageView {

    /**
     * This is profileId, or parentId when profileId is null.
     */
    private final Long profileId;
    private final String cacheKey, profileListKey, postType;
    private final boolean showHeaders;
    private final FeedItemAdapter.FeedDatetimeType timeType;
    private final FeedItemAdapter.FeedPostDisplayMode displayMode;
    /**
     * The default comes from the app configuration: reload on resume unless the configuration
     * keeps feeds.
     */
    private boolean reloadOnResume = !GalrolixApp.getInstance().getConfiguration().isKeepFeedsOnResume();

    public FeedListView(SlidePagerFragment fragment, String cacheKey, boolean canBeEmpty, Long profileId, boolean showHeaders,
                        String profileListKey, String postType, boolean paginated, Class<? extends View> headerClass,
                        Class<? extends View> header2Class, String emptyText, String analyticsName,
                        FeedItemAdapter.FeedDatetimeType timeType, boolean comments, FeedItemAdapter.FeedPostDisplayMode displayMode,
                        FeedFragmentBase.Type type, Long parentId) {
        // Same as the full constructor, with videosOnly false.
        this(fragment, cacheKey, canBeEmpty, profileId, showHeaders, profileListKey, postType, paginated, headerClass, header2Class,
                emptyText, analyticsName, timeType, comments, displayMode, type, parentId, false);
    }

    /**
     * canBeEmpty: an empty feed shows no message; profileId / parentId: whose wall (none: home);
     * timeType: where item dates show (null: nowhere); comments: the items are comments;
     * videosOnly: only the video posts.
     */
    public FeedListView(SlidePagerFragment fragment, String cacheKey, boolean canBeEmpty, Long profileId, boolean showHeaders,
                        String profileListKey, String postType, boolean paginated, Class<? extends View> headerClass,
                        Class<? extends View> header2Class, String emptyText, String analyticsName,
                        FeedItemAdapter.FeedDatetimeType timeType, boolean comments, FeedItemAdapter.FeedPostDisplayMode displayMode,
                        FeedFragmentBase.Type type, Long parentId, boolean videosOnly) {
        super(fragment);
        // When both ids are given, profileId wins over parentId.
        this.profileId = profileId != null ? profileId : parentId;
        // videosOnly replaces any given postType with "VIDEO".
        this.postType = videosOnly ? "VIDEO" : postType;
        this.cacheKey = cacheKey;
        this.profileListKey = profileListKey;
        this.showHeaders = showHeaders;
        this.paginated = paginated;
        this.emptyText = emptyText;
        this.timeType = timeType;
        this.displayMode = displayMode;
        this.comments = comments;
        // canBeEmpty is inverted into FeedPageView's showEmpty flag.
        showEmpty = !canBeEmpty;
        // Both header classes go into the same headerClasses list, the first one first, so they
        // appear in that order above the items.
        if (headerClass != null) {
            setHeaderAdClass(headerClass);
        }
        if (header2Class != null) {
            setHeader2AdClass(header2Class);
        }
        if (analyticsName != null) {
            setGoogleAnalyticName(analyticsName);
        }
    }

    /** reload: the feed reloads whenever its window comes back (e.g. after another screen). */
    public void setReloadOnResume(boolean reload) {
        reloadOnResume = reload;
    }

    /** A second header, below the first. */
    public void setHeader2AdClass(Class<? extends View> headerClass) {
        // This only appends to the list, so the header lands second only when it is added after
        // the first one.
        setHeaderAdClass(headerClass);
    }

    @Override
    public void init() {
        if (!showHeaders) {
            // The list must be cleared before super.init, because FeedPageView.init builds a view
            // for every class still in headerClasses.
            headerClasses.clear();
        }
        super.init();
        // The adapter exists only after super.init. The date type is set even when it is null,
        // while a null display mode leaves the adapter's default.
        adapter.setTimeType(timeType);
        if (displayMode != null) {
            adapter.setDisplayMode(displayMode);
        }
        list.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean focus) {
                // The reload happens only when the window gains focus, reloading is on, and
                // isLoaded reports true. A focus change before the first load therefore starts
                // nothing.
                if (focus && reloadOnResume && isLoaded()) {
                    refreshData();
                }
            }
        });
    }

    @Override
    Task<List<FeedItem>> feedTask(int startIndex) {
        // A profile list key takes precedence, and profileId is then ignored.
        GetFeedTask t = profileListKey != null ? new GetFeedTask(profileListKey, null, postType, startIndex, PAGE, getActivity())
                : new GetFeedTask(profileId, postType, startIndex, PAGE, getActivity());
        // cacheKey matters here only as a switch for the backup cache.
        t.setAllowBackupCache(cacheKey != null);
        return t;
    }
}
