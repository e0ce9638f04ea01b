/*
 * Drives the life cycle of one pager page. create() inflates the layout and calls init(); start()
 * runs load() in a task, then bind(); setLoaded(false) makes the next start() load again. The
 * loaded, bound and task fields together keep at most one load running at a time, and bind() is
 * called at most once per created view. The base hooks do nothing, so subclasses override only
 * what they need.
 */
package com.galrolix.framework.component;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.utils.Resources;

/** One page of a SlidePagerFragment, owning its view: init(), load() in background unless loaded, bind(). */
public abstract class SlidePageView {

    protected SlidePagerFragment fragment;
    private View view;
    private boolean loaded, bound, workOnGuest = true, reloadOnSelection;
    private String googleAnalyticName;
    /**
     * The load in flight, or null. It is cleared on success and on error, and cancelled by
     * setLoaded(false).
     */
    private Task<Void> task;

    public SlidePageView(SlidePagerFragment fragment) {
        this.fragment = fragment;
    }

    public View getView() {
        return view;
    }

    public BaseActivity getActivity() {
        return fragment.getBaseActivity();
    }

    public void create(LayoutInflater inflater) {
        view = inflater.inflate(getLayoutId(), null, false);
        // A fresh view has no data bound to it, so the next start() binds again even when the data
        // is already loaded.
        bound = false;
        init();
    }

    /** Binds at once when loaded (once per create), else loads in background then binds. */
    public void start() {
        if (loaded) {
            if (!bound) {
                bound = true;
                bind();
            }
            return;
        }
        // A load already running binds when it ends (a second one would find its changes made: notifications read).
        if (task != null) {
            return;
        }
        // load() runs in the task body; bind() runs only from the success listener.
        task = new Task<Void>() {
            @Override
            public Void execute() throws Exception {
                load();
                return null;
            }
        };
        task.executeAsync(new Task.ITaskListener<Void>() {
            @Override
            public void onStart() {}

            @Override
            public void onCancel() {}

            @Override
            public void onSuccess(Void result) {
                task = null;
                loaded = true;
                // Marked bound before the check below. When the fragment is no longer added,
                // bind() is skipped, and only a new create() lets start() bind this data.
                bound = true;
                if (fragment.isAdded()) {
                    bind();
                }
            }

            @Override
            public void onError(Exception e) {
                // loaded stays false, so the next start() tries the load again.
                task = null;
                if (fragment.isAdded()) {
                    fragment.displayPageMessage(SlidePageView.this, Resources.StringResources.SERVICE_ERROR);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
        // A reload replaces a load still running: its answer may predate a change.
        if (!loaded && task != null) {
            task.cancel();
            task = null;
        }
    }

    public boolean isWorkOnGuest() {
        return workOnGuest;
    }

    public void setWorkOnGuest(boolean workOnGuest) {
        this.workOnGuest = workOnGuest;
    }

    public String getGoogleAnalyticName() {
        return googleAnalyticName;
    }

    public void setGoogleAnalyticName(String googleAnalyticName) {
        this.googleAnalyticName = googleAnalyticName;
    }

    public boolean isReloadOnSelection() {
        return reloadOnSelection;
    }

    public void setReloadOnSelection(boolean reloadOnSelection) {
        this.reloadOnSelection = reloadOnSelection;
    }

    /** The page gets keys first; true when consumed. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public abstract int getLayoutId();

    public void init() {}

    public void load() throws Exception {}

    public void bind() {}

    public void saveState() {}

    public void restoreState() {}

    public void refreshData() {}

    public void refreshItem(Long id) {}
}
