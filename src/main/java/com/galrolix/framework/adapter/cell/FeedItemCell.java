/*
 * Base of every feed row. It stores the activity, adapter and root view, and sets itself as the
 * view's tag so the adapter can rebind a recycled view. bind records the item, and subclasses
 * extend it to fill their views. The helpers hide empty text, format the date only in the place
 * the adapter selects, and keep a url and listener pair on an ImageView's tag so a stale image
 * load can be detached when the view is rebound.
 */
package com.galrolix.framework.adapter.cell;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.v2.imageloader.ImageLoader;

/** One feed row. */
public abstract class FeedItemCell {

    protected final BaseActivity activity;
    protected final FeedItemAdapter adapter;
    protected FeedItem item;
    private final View cellView;

    protected FeedItemCell(BaseActivity activity, View cellView, FeedItemAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
        this.cellView = cellView;
        // The adapter's getView recovers this cell from a recycled view through this tag.
        cellView.setTag(this);
    }

    public View getCellView() {
        return cellView;
    }

    public void bind(FeedItem item) {
        this.item = item;
    }

    /** Shows the text, or hides the view when there is none. */
    protected static void show(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** The item's date relative to now ("5 minutes ago"), when the feed shows dates in that place. */
    protected CharSequence date(FeedItemAdapter.FeedDatetimeType place) {
        // A null time type matches no place, and a null date also yields null, so show hides the
        // view.
        return adapter.getTimeType() == place && item.getDate() != null
                ? DateUtils.getRelativeTimeSpanString(item.getDate().getTime()) : null;
    }

    /** Loads url into the view; an earlier load for that view no longer reaches it. */
    protected void loadImage(final ImageView view, String url) {
        // The tag holds the url and listener pair set below.
        Object[] previous = (Object[]) view.getTag();
        if (previous != null) {
            // Detaching the old listener stops a slow earlier load from drawing its picture into a
            // view now bound to another item.
            ImageLoader.getInstance().removeListener((String) previous[0], activity, (ImageLoader.ImageLoaderListener) previous[1]);
        }
        // The old picture is cleared at once; with a null url the view stays empty.
        view.setImageDrawable(null);
        view.setTag(null);
        if (url != null) {
            ImageLoader.ImageLoaderListener listener = new ImageLoader.ImageLoaderListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFinished(BitmapDrawable bmd) {
                    view.setImageDrawable(bmd);
                }
            };
            view.setTag(new Object[]{url, listener});
            ImageLoader.getInstance().load(url, activity, listener);
        }
    }
}
