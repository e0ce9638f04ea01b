/*
 * Fills a horizontal scroll row with one square thumbnail per media URL of a profile. Each
 * thumbnail is loaded asynchronously through the shared ImageLoader and, when tapped, opens the
 * photo viewer at its URL. bindProperties rebuilds the row from scratch on every call, so the
 * header can be rebound to another profile, while bind does nothing.
 */
package com.galrolix.framework.ActionHeader;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galrolix.framework.activity.PhotosViewerActivity;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.v2.imageloader.ImageLoader;

/** A horizontal strip of the profile's photos; a tap opens the photo viewer. */
public class AlbumSliderHeader extends HorizontalScrollView implements IActionHeader {

    /**
     * The scroll view's single direct child, because HorizontalScrollView accepts only one; every
     * thumbnail is added to this row.
     */
    private final LinearLayout row;

    public AlbumSliderHeader(Context context) {
        super(context);
        row = new LinearLayout(context);
        addView(row);
    }

    @Override
    public void bind(BaseFragment<?> fragment) {
    }

    public void bindProperties(Profile profile, ImageModel imageModel) {
        // Cleared before the null checks, so a null profile or one without medias leaves an empty
        // strip instead of the previous profile's photos.
        row.removeAllViews();
        if (profile == null || profile.getMedias() == null) {
            return;
        }
        // 96 dp converted to pixels and used as both width and height, e.g. 192 px at density 2.0.
        int size = (int) (96 * getResources().getDisplayMetrics().density);
        for (final String url : profile.getMedias()) {
            final ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setPadding(2, 2, 2, 2);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast needs this header to be created with an Activity context; url is
                    // the one this thumbnail shows.
                    PhotosViewerActivity.openPhotosViewerActivity(url, (Activity) getContext());
                }
            });
            row.addView(iv, new LinearLayout.LayoutParams(size, size));
            // The view is added before loading starts, so it is already in the row when onFinished
            // sets the drawable; each listener captures its own iv.
            ImageLoader.getInstance().load(url, getContext(), new ImageLoader.ImageLoaderListener() {
                @Override
                public void onStart() {}

                @Override
                public void onFinished(BitmapDrawable bmd) {
                    iv.setImageDrawable(bmd);
                }
            });
        }
    }
}
