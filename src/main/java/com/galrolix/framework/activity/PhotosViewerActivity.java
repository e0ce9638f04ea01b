/*
 * Shows one image full screen. openPhotosViewerActivity puts the URL into the launch intent, and
 * onCreate reads it back. onCreate makes a black ImageView the whole content and lets the shared
 * ImageLoader fill it when the load finishes. Tapping the image finishes the activity.
 */
package com.galrolix.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.galrolix.framework.v2.imageloader.ImageLoader;

/** Full-screen viewer of one image URL; a tap closes it. */
public class PhotosViewerActivity extends FragmentActivity {

    /**
     * Extra key that both the static starter and onCreate use, so the two must agree on it.
     */
    private static final String EXTRA_URL = "url";

    public static void openPhotosViewerActivity(String url, Activity from) {
        from.startActivity(new Intent(from, PhotosViewerActivity.class).putExtra(EXTRA_URL, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(image);
        // Until the loader calls onFinished the screen is only the black background; the drawable
        // is set from whatever the loader delivers.
        ImageLoader.getInstance().load(getIntent().getStringExtra(EXTRA_URL), this, new ImageLoader.ImageLoaderListener() {
            @Override
            public void onStart() {}

            @Override
            public void onFinished(BitmapDrawable drawable) {
                image.setImageDrawable(drawable);
            }
        });
    }
}
