/*
 * A slide page that loads a ProfileList through a task supplied by a subclass and shows it in a
 * ListView backed by a ProfileListAdapter. load runs the task synchronously for the first page.
 * bind then builds a fresh adapter, adds the optional header image once, and shows the empty text
 * when there is no row. When paginated, scrolling near the end fetches the next page
 * asynchronously and appends it. Subclass tasks read the shared startIndex when they are created,
 * so it must be advanced before the next task is built.
 */
package com.galrolix.framework.component;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.ProfileListAdapter;
import com.galrolix.framework.adapter.cell.ProfileBaseCell;
import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;

/** A page listing profiles. */
public abstract class ProfileListView extends SlidePageView {

    protected boolean workOnGuest = true;
    protected String emptyText;
    protected ProfileList profileList;
    protected ListView lvProfiles;
    protected Integer headerAdResourceId;
    protected View ivHeader;
    protected ProfileListAdapter adapter;
    protected ShowProfileTask.ShowMode showMode = ShowProfileTask.ShowMode.DEFAULT;
    protected int startIndex;
    /**
     * Page size: a page with at least this many profile rows means more may follow.
     */
    protected int nbResult = 20;
    private final boolean paginated;
    private Class<? extends ProfileBaseCell> profileBaseCell;
    private TextView tvEmpty;
    /**
     * loadingNext blocks a second fetch while one is running. hasNext is false for unpaginated
     * lists and after a short page.
     */
    private boolean loadingNext, hasNext;

    /** paginated: pages of nbResult profiles are fetched while scrolling. */
    public ProfileListView(SlidePagerFragment fragment, boolean paginated) {
        super(fragment);
        this.paginated = paginated;
    }

    public abstract BaseTask<ProfileList> getProfileListTask();

    /** The cell class of the rows; null lets each row use its profile type's cell. */
    public Class<? extends ProfileBaseCell> getProfileBaseCell() {
        return profileBaseCell;
    }

    public void setProfileBaseCell(Class<? extends ProfileBaseCell> profileBaseCell) {
        this.profileBaseCell = profileBaseCell;
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    @Override
    public void setWorkOnGuest(boolean workOnGuest) {
        this.workOnGuest = workOnGuest;
    }

    @Override
    public boolean isWorkOnGuest() {
        return workOnGuest;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fw_component_profile_list;
    }

    @Override
    public void init() {
        lvProfiles = getView().findViewById(R.id.lvProfiles);
        tvEmpty = getView().findViewById(R.id.tvEmpty);
        lvProfiles.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int state) {}

            @Override
            public void onScroll(AbsListView v, int first, int visible, int total) {
                // Fetches when the last visible row is within two rows of the end: total 20, first
                // 12 and visible 6 give 18 >= 18. An empty list never triggers it.
                if (hasNext && !loadingNext && total > 0 && first + visible >= total - 2) {
                    loadNext();
                }
            }
        });
    }

    @Override
    public void load() throws Exception {
        // A full reload restarts from the first page before the task reads startIndex.
        startIndex = 0;
        profileList = getProfileListTask().execute();
        // hasNext stays false for unpaginated lists, even when the first page is full.
        hasNext = paginated && advance(profileList);
    }

    @Override
    public void bind() {
        if (profileList == null) {
            // A failed or skipped load still binds an empty list, so the adapter and the empty
            // text work.
            profileList = new ProfileList();
        }
        lvProfiles.setFastScrollEnabled(profileList.isDisplayFastScroll());
        // ivHeader is kept between binds, so the header is created and added only on the first
        // bind that has a header resource.
        if (headerAdResourceId != null && ivHeader == null) {
            createHeaderImageView(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            lvProfiles.addHeaderView(ivHeader);
        }
        // A new adapter is built on each bind. A null cell class lets each row use its own profile
        // type's cell.
        adapter = new ProfileListAdapter(getActivity(), profileList, fragment.getImageModel(), getProfileBaseCell(), showMode);
        adapter.setFragment(fragment);
        lvProfiles.setAdapter(adapter);
        checkEmptyList();
    }

    @Override
    public void refreshData() {
        // The loaded flag is cleared before start(), so the page is treated as not yet loaded.
        setLoaded(false);
        start();
    }

    protected void createHeaderImageView(AbsListView.LayoutParams params) {
        ImageView iv = new ImageView(getActivity());
        iv.setAdjustViewBounds(true);
        iv.setImageResource(headerAdResourceId);
        iv.setLayoutParams(params);
        ivHeader = iv;
    }

    /** Shows emptyText over the list when it has no row. */
    protected void checkEmptyList() {
        boolean empty = profileList == null || profileList.isEmpty();
        // The text is set even while hidden. Without emptyText, the framework's default string is
        // used.
        tvEmpty.setText(emptyText != null ? emptyText : getActivity().getString(R.string.fw_list_empty));
        tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /** Moves startIndex over the profiles of a page; true when the page was full. */
    private boolean advance(ProfileList page) {
        int n = 0;
        if (page != null) {
            for (IProfileListElement e : page.getElements()) {
                // Only ProfileListItem elements count as results, so other elements in a page do
                // not move the offset. With nbResult 20, a page of 20 items moves startIndex from
                // 0 to 20 and returns true; a page of 15 returns false and stops paging.
                if (e instanceof ProfileListItem) {
                    n++;
                }
            }
        }
        startIndex += n;
        return n >= nbResult;
    }

    private void loadNext() {
        loadingNext = true;
        // The task is built now, so it reads the startIndex advanced by the previous page.
        getProfileListTask().executeAsync(new Task.ITaskListener<ProfileList>() {
            @Override
            public void onStart() {}

            @Override
            public void onSuccess(ProfileList page) {
                loadingNext = false;
                // This page's size decides whether scrolling fetches again.
                hasNext = advance(page);
                profileList.addPage(page);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                // A failure only releases the guard. hasNext is kept, so the next scroll retries
                // the same page.
                loadingNext = false;
            }

            @Override
            public void onCancel() {
                loadingNext = false;
            }
        });
    }
}
