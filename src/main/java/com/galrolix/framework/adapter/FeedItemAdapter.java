/*
 * Flattens a list of FeedItems into rows: each POST item is followed by a synthetic FOOTER and
 * SEPARATOR item pointing at it, and other items are added as they are. Each row's view type is
 * its item type's ordinal, and its cell is built reflectively from the feed or comments
 * configuration for that type, with default classes when none is configured. Cells set themselves
 * as their view's tag, so getView rebinds a recycled view's cell to the new row. Cells read
 * timeType and displayMode, and their setters redraw the list.
 */
package com.galrolix.framework.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.cell.FeedItemCell;
import com.galrolix.framework.adapter.cell.FeedItemFooterActionCell;
import com.galrolix.framework.adapter.cell.FeedItemPostCell;
import com.galrolix.framework.adapter.cell.FeedItemSeparatorCell;
import com.galrolix.framework.configuration.Configuration;
import com.galrolix.framework.configuration.FeedItemConfiguration;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.vo.FeedItem;

import java.util.ArrayList;
import java.util.List;

/** Rows of a feed. */
public class FeedItemAdapter extends BaseAdapter {

    /** Where the date of an item is shown: under the author, or in the footer row. */
    public enum FeedDatetimeType {
        Header, Footer
    }

    /** POST: author, text and picture; ARTICLE: news article without the author line. */
    public enum FeedPostDisplayMode {
        POST, ARTICLE
    }

    private final BaseActivity activity;
    private final LayoutInflater inflater;
    private final boolean comments;
    private final List<FeedItem> rows = new ArrayList<>();
    private FeedDatetimeType timeType = FeedDatetimeType.Header;
    private FeedPostDisplayMode displayMode = FeedPostDisplayMode.POST;

    public FeedItemAdapter(BaseActivity activity, boolean comments) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.comments = comments;
    }

    public void setItems(List<FeedItem> items) {
        rows.clear();
        addItems(items);
    }

    /**
     * For example, a POST item followed by one item of another type becomes four rows: the post,
     * its footer, its separator, then the other item.
     */
    public void addItems(List<FeedItem> items) {
        for (FeedItem item : items) {
            rows.add(item);
            if (item.getType() == FeedItem.FeedItemType.POST) {
                rows.add(new FeedItem(FeedItem.FeedItemType.FOOTER, item));
                rows.add(new FeedItem(FeedItem.FeedItemType.SEPARATOR, item));
            }
        }
        notifyDataSetChanged();
    }

    public boolean isComments() {
        return comments;
    }

    /** @param timeType null shows no date */
    public void setTimeType(FeedDatetimeType timeType) {
        this.timeType = timeType;
        notifyDataSetChanged();
    }

    public FeedDatetimeType getTimeType() {
        return timeType;
    }

    public void setDisplayMode(FeedPostDisplayMode displayMode) {
        this.displayMode = displayMode;
        notifyDataSetChanged();
    }

    public FeedPostDisplayMode getDisplayMode() {
        return displayMode;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public FeedItem getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever rows are added or reset.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per FeedItemType constant, so every ordinal returned below is below this
        // count.
        return FeedItem.FeedItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).getType().ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedItem item = rows.get(position);
        // ListView only hands back a view of the same type, so the cell in its tag already has the
        // class this row type needs.
        FeedItemCell cell = convertView != null ? (FeedItemCell) convertView.getTag() : createCell(item.getType(), parent);
        cell.bind(item);
        return cell.getCellView();
    }

    private FeedItemCell createCell(FeedItem.FeedItemType type, ViewGroup parent) {
        Configuration conf = GalrolixApp.getInstance().getConfiguration();
        // The map is chosen by the comments flag; a type with no entry falls through to the
        // defaults below.
        FeedItemConfiguration itemConf = (comments ? conf.getFeedItemCommentsConfiguration() : conf.getFeedItemConfiguration()).get(type);
        // Defaults: FOOTER uses the action footer, SEPARATOR the separator, and every other type
        // the post cell.
        Class<?> cellClass = itemConf != null ? itemConf.getCellClass()
                : type == FeedItem.FeedItemType.FOOTER ? FeedItemFooterActionCell.class
                : type == FeedItem.FeedItemType.SEPARATOR ? FeedItemSeparatorCell.class : FeedItemPostCell.class;
        try {
            // Each cell class needs a public constructor taking exactly these four types; a
            // missing or failing constructor ends in IllegalStateException.
            return (FeedItemCell) cellClass.getConstructor(BaseActivity.class, LayoutInflater.class, ViewGroup.class, FeedItemAdapter.class)
                    .newInstance(activity, inflater, parent, this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build feed cell " + cellClass, e);
        }
    }
}
