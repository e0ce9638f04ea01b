/*
 * Base class for pages that list feed items. init builds each registered header class above a
 * ListView backed by a FeedItemAdapter. load fetches the first page through the subclass's
 * feedTask, and bind hands the items to the adapter and decides whether the empty message shows.
 * Later pages load on scroll: when the user nears the end of the list and the last page was full,
 * loadNext fetches from the number of items held so far and appends the result. Subclasses must
 * set paginated, comments, showEmpty, emptyText and headerClasses before init or bind reads them.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.vo.FeedItem;

import java.util.ArrayList;
import java.util.List;

/** A page showing feed items under optional header views. */
abstract class FeedPageView extends SlidePageView {

    /**
     * Items asked for per call. A result shorter than this is treated as the last page.
     */
    static final int PAGE = 20;
    ListView list;
    FeedItemAdapter adapter;
    List<FeedItem> items;
    boolean paginated = true, comments, showEmpty = true;
    String emptyText;
    /**
     * Read only in init, so classes added after init produce no view.
     */
    final List<Class<? extends View>> headerClasses = new ArrayList<>();
    private TextView tvEmpty;
    /**
     * Offset of the next page, equal to the number of items fetched so far: 20 after one full
     * page, 40 after two.
     */
    private int next;
    /**
     * loadingNext blocks overlapping page requests. hasNext says the last page was full. hasFeed
     * says feedTask returned a task.
     */
    private boolean loadingNext, hasNext, hasFeed;

    FeedPageView(SlidePagerFragment fragment) {
        super(fragment);
    }

    /** The items of one page from startIndex; null when this page shows no feed. */
    abstract Task<List<FeedItem>> feedTask(int startIndex);

    /** Adds a header above the items, built through its (Context) constructor. */
    public void setHeaderAdClass(Class<? extends View> headerClass) {
        headerClasses.add(headerClass);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fw_component_profile_list;
    }

    @Override
    public void init() {
        list = getView().findViewById(R.id.lvProfiles);
        tvEmpty = getView().findViewById(R.id.tvEmpty);
        for (Class<? extends View> c : headerClasses) {
            try {
                list.addHeaderView(c.getDeclaredConstructor(Context.class).newInstance(getActivity()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(c + " needs a public (Context) constructor", e);
            }
        }
        // The comments flag is read here, so subclasses must set it before calling super.init.
        adapter = new FeedItemAdapter(getActivity(), comments);
        list.setAdapter(adapter);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int state) {}

            @Override
            public void onScroll(AbsListView v, int first, int visible, int total) {
                // total counts header rows too. With 2 headers and 20 items, total is 22; first 15
                // plus visible 5 is 20, which reaches 22 − 2 and starts the next page.
                if (hasNext && !loadingNext && first + visible >= total - 2) {
                    loadNext();
                }
            }
        });
    }

    @Override
    public void load() throws Exception {
        Task<List<FeedItem>> t = feedTask(0);
        hasFeed = t != null;
        // With no task, an empty list keeps bind and the item count working.
        items = t == null ? new ArrayList<FeedItem>() : t.execute();
        next = items.size();
        // A first page of 20 sets next to 20 and allows paging. A first page of 13 sets next to 13
        // and stops paging.
        hasNext = hasFeed && paginated && next >= PAGE;
    }

    @Override
    public void bind() {
        adapter.setItems(items);
        tvEmpty.setText(emptyText != null ? emptyText : getActivity().getString(R.string.fw_list_empty));
        // The message shows only when showEmpty is on, there are no items, and a feed was actually
        // requested.
        tvEmpty.setVisibility(showEmpty && items.isEmpty() && hasFeed ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshData() {
        // Clears the loaded state and reruns the page's load cycle. load then recomputes next and
        // hasNext from scratch.
        setLoaded(false);
        start();
    }

    private void loadNext() {
        loadingNext = true;
        // Reached only while hasNext is true, which requires the first task to have been non-null.
        feedTask(next).executeAsync(new Task.ITaskListener<List<FeedItem>>() {
            @Override
            public void onStart() {}

            @Override
            public void onSuccess(List<FeedItem> page) {
                loadingNext = false;
                // next 20 plus a page of 20 gives 40 and paging goes on. A page of 7 gives 27 and
                // paging stops.
                next += page.size();
                hasNext = page.size() >= PAGE;
                adapter.addItems(page);
            }

            @Override
            public void onError(Exception e) {
                // Only the flag is cleared here, and hasNext is kept, so the next scroll near the
                // end tries the same offset again.
                loadingNext = false;
            }

            @Override
            public void onCancel() {
                loadingNext = false;
            }
        });
    }
}
