/*
 * A SearchView that opens a results screen on submit. A non-blank query, trimmed, becomes the
 * title of a new Results fragment, which builds a single search page using that title as its
 * query. The field then collapses. It also holds a share URL that it only stores and returns.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SearchView;

import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.utils.Util;

import java.util.ArrayList;
import java.util.List;

/** The navigation bar's search field. */
public class GalrolixSearchView extends SearchView {

    private String shareUrl;

    public GalrolixSearchView(Context context) {
        this(context, null);
    }

    public GalrolixSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnQueryTextListener(new OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                // A blank or whitespace-only query is consumed without opening anything.
                if (text.trim().isEmpty()) {
                    return true;
                }
                Results results = new Results();
                results.setTitle(text.trim());
                // The fragment goes to whichever base activity Util reports as current.
                Util.getCurrentBaseActivity().showFragment(results, true, true);
                onActionViewCollapsed();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // Returning false leaves text changes to SearchView's default handling.
                return false;
            }
        });
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /** Search results screen; its title is the searched text. */
    public static class Results extends SlidePagerFragment {
        @Override
        protected List<PageElement> getPageElements() {
            ProfileListViewSearch search = new ProfileListViewSearch(this, null, false, true, null);
            // The search query is the fragment's title, so the title must be set before the page
            // elements are built.
            search.setQuery(getTitle());
            List<PageElement> pages = new ArrayList<>();
            pages.add(new PageElement(null, "Search - Results", search));
            return pages;
        }
    }
}
