/*
 * Base list adapter that keeps the list it is given, without copying it, plus an inflater and
 * image model for subclasses to draw rows with. Count, item and id all come from that list, and
 * the id is simply the position. Edits to that list show once notifyDataSetChanged is called.
 */
package com.galrolix.framework.adapter;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.ImageModel;

import java.util.List;

/** List adapter over a list of values; subclasses draw the rows in getView. */
public abstract class GalrolixListAdapter<T> extends BaseAdapter {

    protected BaseActivity context;
    protected LayoutInflater inflater;
    protected ImageModel imageModel;
    private final List<T> items;

    public GalrolixListAdapter(BaseActivity context, List<T> values, ImageModel imageModel) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageModel = imageModel;
        this.items = values;
    }

    public BaseActivity getContext() {
        return context;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
