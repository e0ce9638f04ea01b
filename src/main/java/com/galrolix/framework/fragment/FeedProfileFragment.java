/*
 * Shows a profile's page as one ListView: header views stacked above a paged feed of posts. init()
 * builds the list with a single vertical header container and an empty-result footer, attaches the
 * scroll listener, then calls initSource(), initNavigation() and setProfileHeader(). load(), run
 * in the background by BaseFragment.refreshData(), fetches the profile and the first page of the
 * feed. bind() then adds the headers that need the profile, hands the items to the adapter and
 * binds the profile headers. Scrolling near the end fetches the next page at offset items.size(),
 * and updateData() refetches from offset 0; items, hasNext and loadingNext are shared between
 * these paths.
 */
package com.galrolix.framework.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrolix.framework.ActionHeader.IActionHeader;
import com.galrolix.framework.ActionHeader.IProfileHeader;
import com.galrolix.framework.ActionHeader.ProfileFunctionsHeader;
import com.galrolix.framework.R;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.component.ProfileInfoView;
import com.galrolix.framework.configuration.ActionHeaderView;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.GetFeedTask;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.v2.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** A profile's page. */
public class FeedProfileFragment extends FeedFragmentBase {

    /**
     * Page size of every feed request; a page of at least 20 items means another may follow, so 20
     * returned gives hasNext true and 7 gives false.
     */
    private static final int PAGE = 20;

    /**
     * Set in load() off the UI thread, then read by bind(), the headers and the share or info
     * views of subclasses.
     */
    protected Profile profile;
    protected Long profileId;
    protected boolean isFeedsEnabled;
    /**
     * Every view placed above the feed, in insertion order; used to skip duplicates and by
     * applyMargin().
     */
    protected List<View> scrollableHeaders = new ArrayList<>();
    /**
     * Headers that bindActionHeader() rebinds with the current profile; the profile type's cover
     * is registered here when it implements IProfileHeader.
     */
    protected List<IProfileHeader> profileHeaders = new ArrayList<>();
    protected ProfileInfoView profileInfoView;
    private ListView lvFeeds;
    private LinearLayout headers;
    private TextView tvEmpty;
    private View cover;
    private FeedItemAdapter adapter;
    /**
     * The feed shown so far: replaced by a page fetched at offset 0, extended by later pages.
     */
    private List<FeedItem> items;
    private FeedItemAdapter.FeedDatetimeType timeType;
    private FeedItemAdapter.FeedPostDisplayMode displayMode;
    private String cacheKey, postType;
    /**
     * loadingNext keeps scroll events from starting a second page request while one is running;
     * hasNext stops requests once a short page arrives.
     */
    private boolean loadingNext, hasNext;

    @Override
    protected int getLayoutId() {
        return R.layout.fw_fragment_feed;
    }

    /** False: an empty feed shows a message. */
    protected boolean canBeEmpty() {
        return false;
    }

    /**
     * The parameter is the profile id; subclasses override this to read other parameter types.
     */
    protected void initParameter() {
        profileId = getParameter();
    }

    protected void initSource() {
        // The default cache key embeds the profile id, so profile 42 gets "v2-feed-profile-42".
        initSource("v2-feed-profile-" + profileId, false, false, false, false, null, null, null,
                FeedItemAdapter.FeedDatetimeType.Header, false, null, Type.FEEDS);
    }

    /** The feed source, named as FeedListView's arguments. */
    protected void initSource(String cacheKey, boolean canBeEmpty, boolean showHeaders, boolean paginated, boolean videosOnly,
                              String profileListKey, String postType, String emptyText, FeedItemAdapter.FeedDatetimeType timeType,
                              boolean comments, FeedItemAdapter.FeedPostDisplayMode displayMode, Type type) {
        // Only these four values are stored; feedTask() and bind() read them later.
        this.cacheKey = cacheKey;
        // videosOnly takes precedence over any post type that is passed in.
        this.postType = videosOnly ? "VIDEO" : postType;
        this.timeType = timeType;
        this.displayMode = displayMode;
    }

    private GetFeedTask feedTask(int start) {
        // start is the item offset and PAGE the count, so the second page asks for items 20 to 39.
        GetFeedTask t = new GetFeedTask(profileId, postType, start, PAGE, getBaseActivity());
        // The backup cache is enabled only when a cache key was given.
        t.setAllowBackupCache(cacheKey != null);
        return t;
    }

    protected FeedItemAdapter.FeedDatetimeType getFeedTimeType() {
        return timeType;
    }

    protected void initNavigation() {
        getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.STANDARD);
    }

    @Override
    public void init() {
        // Must come first, because initSource() builds the cache key from profileId.
        initParameter();
        lvFeeds = getView().findViewById(R.id.lvFeeds);
        // A single container is added as the list header, so header views can be added to it
        // during later binds while the ListView gets its adapter only in bind().
        headers = new LinearLayout(getActivity());
        headers.setOrientation(LinearLayout.VERTICAL);
        lvFeeds.addHeaderView(headers);
        // init() runs again each time the view is recreated, so the old header lists and the cover
        // are dropped and rebuilt for the new list.
        scrollableHeaders.clear();
        profileHeaders.clear();
        cover = null;
        adapter = new FeedItemAdapter(getBaseActivity(), false);
        tvEmpty = new TextView(getActivity());
        tvEmpty.setText(R.string.fw_no_result);
        tvEmpty.setPadding(32, 32, 32, 32);
        // The footer is not selectable; bind() and loadFeed() only toggle its visibility.
        lvFeeds.addFooterView(tvEmpty, null, false);
        lvFeeds.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {}

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // The counts include the header and footer rows. With 20 items, total is 22, and
                // first 15 with 6 visible gives 21 >= 21, so the page at offset 20 is requested.
                if (hasNext && !loadingNext && total > 0 && first + visible >= total - 1) {
                    loadFeed(items.size());
                }
            }
        });
        initSource();
        initNavigation();
        // Runs last, once the header container, source and navigation exist.
        setProfileHeader();
    }

    /** Creates the header views that do not depend on the profile. */
    protected void setProfileHeader() {}

    /** Creates and adds the configured header views of that place; returns them. */
    protected List<View> addHeaders(ActionHeaderView.Type type) {
        // Each configured class needs a public constructor taking a Context; one that fails is
        // logged and skipped, and the rest are still added.
        List<View> views = new ArrayList<>();
        for (Class<? extends View> c : GalrolixApp.getInstance().getConfiguration().getActionHeaderClasses(type)) {
            try {
                View v = c.getConstructor(Context.class).newInstance(getActivity());
                addScrollableHeader(v);
                views.add(v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return views;
    }

    @Override
    public void load() throws Exception {
        // Runs on the background thread of refreshData(); the fetched entity is turned into a
        // Profile by ProfileModel.
        profile = ProfileModel.getInstance().getProfileFromEntity(new GetProfileFromIdTask(profileId, getBaseActivity()).execute());
        items = feedTask(0).execute();
        hasNext = items.size() >= PAGE;
    }

    @Override
    public void bind() {
        // Headers are bound first so that a cover registered as a profile header is included in
        // bindActionHeader() at the end.
        bindHeaders();
        adapter.setTimeType(getFeedTimeType());
        if (displayMode != null) {
            adapter.setDisplayMode(displayMode);
        }
        adapter.setItems(items);
        // The adapter is attached only once; later binds only replace its items.
        if (lvFeeds.getAdapter() == null) {
            lvFeeds.setAdapter(adapter);
        }
        // The message appears only for an empty feed when the page does not allow one.
        tvEmpty.setVisibility(items.isEmpty() && !canBeEmpty() ? View.VISIBLE : View.GONE);
        bindActionHeader();
    }

    /** Headers added during bind (the profile type's cover here). */
    void bindHeaders() {
        bindProfileHeaderCover();
    }

    /** Binds the profile headers to the current profile. */
    public void bindActionHeader() {
        // Headers that are also IActionHeader get the fragment itself; every header gets the
        // profile's properties.
        for (IProfileHeader h : profileHeaders) {
            if (h instanceof IActionHeader) {
                ((IActionHeader) h).bind(this);
            }
            h.bindProperties(profile, null, true, getImageModel());
        }
    }

    /** Adds a header above the feed (once), in a vertical LinearLayout scrolling with it. */
    protected void addScrollableHeader(View view) {
        // Repeated binds pass the same views again, so a view already listed is not added a second
        // time.
        if (scrollableHeaders.contains(view)) {
            return;
        }
        // A view can only have one parent, so a view kept from an earlier list is first taken out
        // of its old container.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        scrollableHeaders.add(view);
        headers.addView(view);
    }

    /** Spaces the headers: the first gets no top space, the last gets margin below. */
    protected void applyMargin(int margin) {
        // With three headers and margin 16, the first keeps its own top padding, the second and
        // third get top 16, and only the third gets bottom 16.
        for (int i = 0; i < scrollableHeaders.size(); i++) {
            View v = scrollableHeaders.get(i);
            v.setPadding(v.getPaddingLeft(), i == 0 ? v.getPaddingTop() : margin, v.getPaddingRight(),
                    i == scrollableHeaders.size() - 1 ? margin : v.getPaddingBottom());
        }
    }

    protected int getMarginToApply() {
        // 8 dp in pixels, truncated, so a density of 2.0 gives 16 and 1.5 gives 12.
        return (int) (8 * getResources().getDisplayMetrics().density);
    }

    /** The profile type's header class (bound as a profile header), else the cover picture. */
    protected void bindProfileHeaderCover() {
        // The cover is built once per init(); later binds only pass it to addScrollableHeader(),
        // which then does nothing.
        if (cover == null) {
            Class<? extends View> c = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile).getHeaderClass();
            try {
                if (c != null) {
                    cover = c.getConstructor(Context.class).newInstance(getActivity());
                    if (cover instanceof IProfileHeader) {
                        profileHeaders.add((IProfileHeader) cover);
                    }
                } else if (profile.getCoverUrl() != null) {
                    final ImageView iv = new ImageView(getActivity());
                    iv.setAdjustViewBounds(true);
                    // The image loads asynchronously; the empty ImageView is added at once and
                    // filled when the bitmap arrives.
                    ImageLoader.getInstance().load(profile.getCoverUrl(), getActivity(), new ImageLoader.ImageLoaderListener() {
                        @Override
                        public void onStart() {}

                        @Override
                        public void onFinished(BitmapDrawable bmd) {
                            iv.setImageDrawable(bmd);
                        }
                    });
                    cover = iv;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (cover != null) {
            addScrollableHeader(cover);
        }
    }

    /** The info view of the profile with its blocs (bindBlocs()). */
    protected void bindProfileInfoView() {
        // Created here only when no subclass made it in init().
        if (profileInfoView == null) {
            profileInfoView = new ProfileInfoView(getBaseActivity(), getImageModel());
        }
        profileInfoView.bind(this);
        profileInfoView.bindProperty(profile);
        // Old blocs are cleared so that rebinding does not add them twice.
        profileInfoView.clearBlocks();
        bindBlocs();
        addScrollableHeader(profileInfoView);
    }

    /** The blocs of the info view, added by the subclass. */
    protected void bindBlocs() {
    }

    protected void addBlocPhone() {
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.PHONE, profile.getPhone());
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.FAX, profile.getFax());
    }

    /** The profile's functions, when it has some. */
    protected void bindProfileFunctionsHeader() {
        // A null or empty list adds no header.
        if (profile.getProfileFunctions() == null || profile.getProfileFunctions().isEmpty()) {
            return;
        }
        ProfileFunctionsHeader header = new ProfileFunctionsHeader(getActivity());
        header.bind(this);
        header.bindProperties(profile);
        addScrollableHeader(header);
    }

    /** Reloads the feed only. */
    @Override
    public void updateData() {
        // Offset 0 makes loadFeed() replace the items rather than append to them.
        loadFeed(0);
    }

    public void rebindSubscriptionStatusHeaders() {
        // Uses the profile cached by ProfileModel when there is one, otherwise keeps the profile
        // that was already loaded.
        Profile cached = ProfileModel.getInstance().getProfile(profileId);
        if (cached != null) {
            profile = cached;
        }
        bindActionHeader();
    }

    private void loadFeed(final int start) {
        // Set before the request starts, so scroll events fired meanwhile cannot request the same
        // page again.
        loadingNext = true;
        feedTask(start).executeAsync(new Task.ITaskListener<List<FeedItem>>() {
            @Override
            public void onStart() {}

            @Override
            public void onCancel() {
                loadingNext = false;
            }

            @Override
            public void onSuccess(List<FeedItem> page) {
                loadingNext = false;
                hasNext = page.size() >= PAGE;
                // Offset 0 replaces the list; any other offset appends the page, in arrival order.
                if (start == 0) {
                    items = page;
                } else {
                    items.addAll(page);
                }
                adapter.setItems(items);
                tvEmpty.setVisibility(items.isEmpty() && !canBeEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Exception e) {
                loadingNext = false;
            }
        });
    }
}
