/*
 * Hosts a tabbed ViewPager in which each tab is a PageElement holding one or more SlidePageViews.
 * Subclasses supply the elements through getPageElements(); init() collects them, builds the pager
 * adapter and tabs, and registers a preferences listener that refreshes notification badges. Each
 * element's page is built lazily by container() and shows one view at a time. It has a switcher
 * dialog when there are several views, and a message overlay for notices and the guest login
 * prompt. selectPage() starts the current view when a tab is selected or a sub-page is chosen, and
 * load() loads the first page's view before bind().
 */
package com.galrolix.framework.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.component.SlidePageView;
import com.galrolix.framework.component.SlidingTabLayout;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.utils.Resources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Tabs over a ViewPager, one per PageElement. */
public class SlidePagerFragment extends BaseFragment<Object> {

    /**
     * PICTO_BADGE tabs receive the notification count in updateBadges(); the other types get no
     * badge.
     */
    public enum PageElementType { PICTO, PICTO_BADGE, TEXT }

    /**
     * label is the tab title. analyticsName is the analytics screen name for a single-view element
     * and the switcher title prefix for a multi-view one. container, body, switcher and message
     * stay null until container() builds them.
     */
    public static class PageElement {
        private final PageElementType type;
        private final String label, analyticsName;
        /**
         * Views in insertion order, each mapped to its sub-page title; a single view maps to null.
         */
        private final LinkedHashMap<SlidePageView, String> views;
        private LinearLayout container;
        private FrameLayout body;
        private TextView switcher, message;

        public PageElement(String title, String analyticsName, SlidePageView view) {
            this(PageElementType.TEXT, title, analyticsName, view, false);
        }

        public PageElement(PageElementType type, String picto, String analyticsName, SlidePageView view) {
            this(type, picto, analyticsName, view, false);
        }

        /** Sub-pages in map order; each value is a sub-page title shown after titlePrefix. */
        public PageElement(PageElementType type, String picto, LinkedHashMap<SlidePageView, String> subPages, String titlePrefix) {
            this.type = type;
            label = picto;
            analyticsName = titlePrefix;
            views = subPages;
        }

        /** reloadOnSelection: the view reloads each time its tab is selected. */
        public PageElement(PageElementType type, String picto, String analyticsName, SlidePageView view, boolean reloadOnSelection) {
            this.type = type;
            label = picto;
            this.analyticsName = analyticsName;
            views = new LinkedHashMap<>();
            views.put(view, null);
            if (reloadOnSelection) {
                view.setReloadOnSelection(true);
            }
        }

        public SlidePageView getPageView(Integer index) {
            int i = index == null ? 0 : index;
            // A null index means the first view; an index past the end gives null.
            return i < views.size() ? new ArrayList<>(views.keySet()).get(i) : null;
        }
    }

    protected SlidingTabLayout tabLayout;
    protected ViewPager viewPager;
    protected List<PageElement> pages = new ArrayList<>();
    /**
     * Index of the sub-page chosen for each element; an element with no entry shows its first
     * view.
     */
    protected Map<PageElement, Integer> currentPosition = new HashMap<>();
    /**
     * Held in a field because SharedPreferences keeps registered listeners only weakly. Any
     * preference change refreshes the badges.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener badgeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences p, String key) {
            updateBadges();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fw_fragment_slide_pager;
    }

    protected List<PageElement> getPageElements() {
        return new ArrayList<>();
    }

    /** Called after pages are filled from getPageElements() and before the tabs are built. */
    public void initTabLayout() {}

    /** Pages the framework appends after the subclass's ones. */
    void addLastPages() {}

    @Override
    public void init() {
        tabLayout = getView().findViewById(R.id.fwTabs);
        viewPager = getView().findViewById(R.id.fwPager);
        // init can run again, so earlier pages and positions are dropped first.
        pages.clear();
        currentPosition.clear();
        pages.addAll(getPageElements());
        // This order lets initTabLayout see the subclass pages before the framework's own pages
        // are appended.
        initTabLayout();
        addLastPages();
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Identity comparison works because instantiateItem returns the page view itself
                // as the key object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup parent, int position) {
                View v = container(pages.get(position));
                // A cached container can still belong to an earlier pager parent, and a view can
                // have only one parent, so it is detached first.
                if (v.getParent() != null) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
                parent.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup parent, int position, Object object) {
                parent.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pages.get(position).label;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPage(pages.get(position), true);
            }
        });
        tabLayout.setViewPager(viewPager);
        // A single page needs no tab strip.
        tabLayout.setVisibility(pages.size() > 1 ? View.VISIBLE : View.GONE);
        PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(badgeListener);
        updateBadges();
        // Builds the first page now, so its view exists before load() and bind() run.
        if (!pages.isEmpty()) {
            container(pages.get(0));
        }
    }

    /** Loads the first page here, so that bind() finds its data. */
    @Override
    public void load() throws Exception {
        SlidePageView v = getCurrentView(getSelectedPageElement());
        // Only the shown view is loaded, once, and not when guests are blocked from it; other tabs
        // start when they are selected.
        if (v != null && !v.isLoaded() && !isGuestBlocked(v)) {
            v.load();
            v.setLoaded(true);
        }
    }

    @Override
    public void bind() {
        PageElement e = getSelectedPageElement();
        if (e != null) {
            // false marks the initial display rather than a user selection, so reload-on-selection
            // does not apply.
            selectPage(e, false);
        }
    }

    @Override
    public void onDestroyView() {
        // Matches the registration in init(), so the listener stops firing once the view is gone.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(badgeListener);
        super.onDestroyView();
    }

    /** Reloads the page shown. */
    @Override
    public void updateData() {
        SlidePageView v = getCurrentView(getSelectedPageElement());
        if (v != null) {
            v.refreshData();
        }
    }

    protected PageElement getSelectedPageElement() {
        // The ViewPager's current item indexes pages directly.
        return viewPager == null || pages.isEmpty() ? null : pages.get(viewPager.getCurrentItem());
    }

    public void displayPageMessage(SlidePageView page, String message) {
        TextView tv = messageOf(page);
        if (tv == null) {
            return;
        }
        tv.setText(message);
        // Resets the styling and click action that showLoginPrompt may have put on the same
        // TextView.
        tv.setOnClickListener(null);
        tv.setTextColor(Color.GRAY);
        tv.setBackgroundColor(Color.TRANSPARENT);
        tv.setVisibility(View.VISIBLE);
    }

    public void hidePageMessage(SlidePageView page) {
        TextView tv = messageOf(page);
        if (tv != null) {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null when the view belongs to no element, or when its element's container has not
     * been built yet.
     */
    private TextView messageOf(SlidePageView page) {
        for (PageElement e : pages) {
            if (e.views.containsKey(page)) {
                return e.message;
            }
        }
        return null;
    }

    private SlidePageView getCurrentView(PageElement e) {
        return e == null ? null : e.getPageView(currentPosition.get(e));
    }

    private boolean isGuestBlocked(SlidePageView v) {
        return !v.isWorkOnGuest() && LoginModel.getInstance().isGuest();
    }

    /** The element's page: switcher (several views), current view and message on top. */
    private View container(final PageElement e) {
        if (e.container != null) {
            return e.container;
        }
        e.container = new LinearLayout(getActivity());
        e.container.setOrientation(LinearLayout.VERTICAL);
        if (e.views.size() > 1) {
            e.switcher = new TextView(getActivity());
            e.switcher.setGravity(Gravity.CENTER);
            e.switcher.setTextColor(Color.WHITE);
            e.switcher.setBackgroundColor(Resources.ColorResources.MAIN_COLOR);
            // 10 dp in pixels, so 20 px at density 2.0.
            int pad = (int) (10 * getResources().getDisplayMetrics().density);
            e.switcher.setPadding(pad, pad, pad, pad);
            e.switcher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // values() follows the same LinkedHashMap order as the keys, so the index
                    // which picked in the dialog is the index getPageView uses.
                    new AlertDialog.Builder(getActivity()).setItems(e.views.values().toArray(new String[0]), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            currentPosition.put(e, which);
                            showCurrentView(e);
                            selectPage(e, false);
                        }
                    }).show();
                }
            });
            e.container.addView(e.switcher);
        }
        e.body = new FrameLayout(getActivity());
        e.container.addView(e.body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        e.message = new TextView(getActivity());
        e.message.setGravity(Gravity.CENTER);
        e.message.setTextSize(16);
        showCurrentView(e);
        return e.container;
    }

    private void showCurrentView(PageElement e) {
        SlidePageView v = getCurrentView(e);
        // The view is created on first display only and reused afterwards.
        if (v.getView() == null) {
            v.create(LayoutInflater.from(getActivity()));
        }
        if (v.getView().getParent() != null) {
            ((ViewGroup) v.getView().getParent()).removeView(v.getView());
        }
        // The body holds only the current view. The message is overlaid on top of it and stays
        // hidden until needed.
        e.body.removeAllViews();
        e.body.addView(v.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        e.body.addView(e.message, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        e.message.setVisibility(View.GONE);
        if (e.switcher != null) {
            e.switcher.setText(e.analyticsName + e.views.get(v) + " \u25BE");
        }
    }

    /** Starts the element's current view (or shows the guest prompt) and sends its analytics view. */
    private void selectPage(PageElement e, boolean selected) {
        // Makes sure the container exists, since a page can be selected before the adapter has
        // instantiated it.
        container(e);
        SlidePageView v = getCurrentView(e);
        if (isGuestBlocked(v)) {
            showLoginPrompt(v);
        } else {
            // On a real tab selection, a loaded view that reloads on selection is marked unloaded,
            // so starting it treats it as not yet loaded.
            if (selected && v.isReloadOnSelection() && v.isLoaded()) {
                v.setLoaded(false);
            }
            v.start();
        }
        // The view's own analytics name wins. Otherwise the element's name is used only for a
        // single-view element, because with several views it is a title prefix. Null or empty
        // names send nothing.
        String name = v.getGoogleAnalyticName() != null ? v.getGoogleAnalyticName() : e.views.size() > 1 ? null : e.analyticsName;
        if (name != null && !name.isEmpty()) {
            GalrolixApp.getInstance().sendView(getActivity(), name);
        }
    }

    private void showLoginPrompt(SlidePageView v) {
        displayPageMessage(v, getString(R.string.fw_login_prompt));
        TextView tv = messageOf(v);
        if (GalrolixApp.getInstance().getConfiguration().getLoginConfiguration().isHighlightConnection()) {
            tv.setTextColor(Color.WHITE);
            tv.setBackgroundColor(Resources.ColorResources.MAIN_COLOR);
        }
        // 16 dp in pixels, so 32 px at density 2.0.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBaseActivity().showLoginDialog();
            }
        });
    }

    private void updateBadges() {
        // The listener can fire while the fragment is detached, when there is no activity to read
        // preferences from.
        if (getActivity() == null) {
            return;
        }
        // Guests always see 0; otherwise the count is the stored "notification_count", which
        // defaults to 0.
        int count = LoginModel.getInstance().isGuest() ? 0 : PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("notification_count", 0);
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).type == PageElementType.PICTO_BADGE) {
                tabLayout.setBadge(i, count);
            }
        }
    }
}
