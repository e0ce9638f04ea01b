/*
 * Inflates the separator layout as a FeedItemCell. It has no views of its own, no click handling
 * and no bind override, so it shows the same gap for every item.
 */
package com.galrolix.framework.adapter.cell;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.FeedItemAdapter;

/** The gap drawn after each post. */
public class FeedItemSeparatorCell extends FeedItemCell {

    public FeedItemSeparatorCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, FeedItemAdapter adapter) {
        super(activity, inflater.inflate(R.layout.fw_cell_feed_separator, parent, false), adapter);
    }
}
