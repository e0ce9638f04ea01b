/*
 * Builds the framework's feed separator cell, then sets its cell view background to the
 * lpt_separator colour resource.
 */
package com.galrolix.laporte.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.adapter.cell.FeedItemSeparatorCell;
import com.galrolix.laporte.R;

/** The main feed's separator in the app's separator colour. */
public class FeedItemSeparatorCellLPT extends FeedItemSeparatorCell {

    public FeedItemSeparatorCellLPT(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, FeedItemAdapter adapter) {
        super(activity, inflater, parent, adapter);
        // This runs after super, because the cell view only exists once the framework constructor
        // has built it.
        getCellView().setBackgroundResource(R.color.lpt_separator);
    }
}
