/*
 * Home tabs. When the slide menu is disabled, a Menu tab is added after all other pages.
 * toggleMenu() moves the pager between that tab and the tab shown before it. The menu page is a
 * list with an optional banner header, an optional search field and the configured menu sections,
 * shown through an adapter built by reflection.
 */
package com.galrolix.framework.fragment;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.SlidePageView;
import com.galrolix.framework.configuration.Configuration;
import com.galrolix.framework.configuration.MenuElement;
import com.galrolix.framework.configuration.MenuSectionRecommend;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Home tabs. */
public class MainTabsFragment extends SlidePagerFragment {

    private Class<? extends View> headerAdClass;
    private boolean hasMenuTab;
    private int lastTab;

    protected void setHomeSlideMenuHeaderAdClass(Class<? extends View> headerAdClass) {
        this.headerAdClass = headerAdClass;
    }

    @Override
    void addLastPages() {
        // The Menu tab exists only when the app has no slide menu.
        hasMenuTab = !GalrolixApp.getInstance().getConfiguration().isSlideMenuEnabled();
        if (hasMenuTab) {
            // Added as the last page, which is where toggleMenu() looks for it.
            pages.add(new PageElement(PageElementType.PICTO, "\u2630", "Menu", new MenuPage()));
        }
    }

    /** Switches the pager to the menu tab, or back to the tab shown before. */
    public void toggleMenu() {
        // Does nothing when there is no Menu tab or the pager is not built yet.
        if (!hasMenuTab || viewPager == null) {
            return;
        }
        int current = viewPager.getCurrentItem();
        // With 4 pages, tab 1 showing goes to 3 and remembers 1; from 3 it goes back to 1.
        if (current == pages.size() - 1) {
            viewPager.setCurrentItem(lastTab);
        } else {
            lastTab = current;
            viewPager.setCurrentItem(pages.size() - 1);
        }
    }

    private class MenuPage extends SlidePageView {

        MenuPage() {
            super(MainTabsFragment.this);
            // Marked loaded at once, since the menu needs no loading step.
            setLoaded(true);
        }

        @Override
        public int getLayoutId() {
            return R.layout.fw_fragment_list;
        }

        @Override
        public void init() {
            ListView lv = getView().findViewById(R.id.lvProfiles);
            Configuration conf = GalrolixApp.getInstance().getConfiguration();
            // A banner class set by setHomeSlideMenuHeaderAdClass() takes precedence over the one
            // from the menu configuration.
            Class<? extends View> header = headerAdClass != null ? headerAdClass : conf.getMenuConfiguration().getBannerHeaderClass();
            try {
                if (header != null) {
                    lv.addHeaderView(header.getConstructor(Context.class).newInstance(getActivity()));
                }
                if (conf.isSlideMenuSearchEnabled()) {
                    final EditText search = new EditText(getActivity());
                    search.setHint(R.string.fw_search);
                    search.setSingleLine();
                    search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                    search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            // Hands the typed text to the activity's search view and submits it;
                            // returning true consumes the action.
                            getActivity().getSearchView().setQuery(search.getText(), true);
                            return true;
                        }
                    });
                    lv.addHeaderView(search);
                }
                // Sharing the app out of it is offered only with external share.
                List<MenuElement> sections = new ArrayList<>(conf.getMenuSections1());
                if (!conf.getMenuConfiguration().isExternalShare()) {
                    for (Iterator<MenuElement> it = sections.iterator(); it.hasNext();) {
                        if (it.next() instanceof MenuSectionRecommend) {
                            it.remove();
                        }
                    }
                }
                if (conf.getMenuAdapterClass() != null) {
                    // The adapter class must have a constructor taking (BaseActivity, List,
                    // ImageModel); with no adapter class the list shows only its headers.
                    lv.setAdapter((ListAdapter) conf.getMenuAdapterClass().getConstructor(BaseActivity.class, List.class, ImageModel.class)
                            .newInstance(getActivity(), sections, getImageModel()));
                }
            } catch (Exception e) {
                // Any reflection failure is logged; headers added before it stay in place.
                e.printStackTrace();
            }
        }
    }
}
