package com.galrolix.framework.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.utils.Resources;

/** Screen shown by BaseActivity: init() (UI), load() (background), bind() (UI), then the analytics view. */
public class BaseFragment<T> extends Fragment {

    /** Handlers of the USE_RIGHT_ACTION / USE_RIGHT_ACTION_TWO navigation items. */
    protected View.OnClickListener rightButtonAction, rightButtonActionTwo;
    private T parameter;
    private String title, analyticsName;
    private final ImageModel imageModel = new ImageModel();
    private Task<Void> task;
    private boolean resumed;

    public T getParameter() {
        return parameter;
    }

    public void setParameter(T parameter) {
        this.parameter = parameter;
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public ImageModel getImageModel() {
        return imageModel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean canBeReload() {
        return true;
    }

    /** Replaces the screen name sent to analytics. */
    public void setAnalyticsViewNameOverride(String name) {
        analyticsName = name;
    }

    public String getAnalyticsName() {
        return analyticsName;
    }

    protected int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getBaseActivity().resetNavigationBar(this);
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        resumed = false;
        init();
        refreshData();
    }

    /** Coming back to the screen reloads it, unless it cannot be reloaded or feeds are kept on resume. */
    @Override
    public void onResume() {
        super.onResume();
        if (resumed && canBeReload() && !GalrolixApp.getInstance().getConfiguration().isKeepFeedsOnResume()) {
            refreshData();
        }
        resumed = true;
    }

    @Override
    public void onDestroyView() {
        if (task != null) {
            task.cancel();
        }
        super.onDestroyView();
    }

    public void init() {}

    public void load() throws Exception {}

    public void bind() {}

    /** After a successful result (a post sent, a request made): reloads what the result changes; nothing by default. */
    public void updateData() {
    }

    /** Runs load() in background, then bind() and the analytics view. */
    public void refreshData() {
        if (task != null) {
            task.cancel();
        }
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
                if (getView() == null) {
                    return;
                }
                bind();
                // A title given to the screen wins over what bind() set.
                if (getTitle() != null) {
                    getBaseActivity().setNavigationBarTitle(getTitle());
                }
                if (getAnalyticsName() != null) {
                    GalrolixApp.getInstance().sendView(getActivity(), getAnalyticsName());
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), Resources.StringResources.SERVICE_ERROR, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /** Keys reach the current fragment first; true when consumed. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /** Handler of the USE_RIGHT_ACTION(_TWO) navigation item, or null. */
    public View.OnClickListener getRightButtonAction(boolean two) {
        return two ? rightButtonActionTwo : rightButtonAction;
    }
}
