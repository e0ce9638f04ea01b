/*
 * Shows a flipping strip of banner images, fetched once from the profile list whose key the
 * configuration gives. On the first attach to a window it runs an async task. On success, each
 * ProfileSummary element becomes a clickable ImageView whose picture loads asynchronously. The
 * view appears only if at least one banner was added, and flipping starts only with two or more.
 * Its height follows a configured ratio of its width.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.configuration.Configuration;
import com.galrolix.framework.controller.GetProfileListFromKeyTask;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.v2.imageloader.ImageLoader;

/** Banners of the menu (the BANNERS_MENU profile list). */
public class SlideHeaderView extends ViewFlipper {

    /**
     * Set before the request starts, so a re-attach while loading doesn't fetch again; reset on
     * error, so the next attach retries.
     */
    private boolean loaded;

    public SlideHeaderView(Context context) {
        this(context, null);
    }

    public SlideHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The strip stays hidden until banners arrive, and flips every 5000 ms once flipping has
        // started.
        setFlipInterval(5000);
        setAutoStart(true);
        setVisibility(GONE);
    }

    static Configuration conf() {
        return GalrolixApp.getInstance().getConfiguration();
    }

    /** The profile list key of the banners. */
    String getBannerKey() {
        return conf().getBannerMenuConfiguration();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With no banner key in the configuration, no request is made and the view stays gone.
        if (loaded || getBannerKey() == null) {
            return;
        }
        loaded = true;
        new GetProfileListFromKeyTask(getBannerKey(), (BaseActivity) getContext()).executeAsync(new Task.ITaskListener<ProfileList>() {
            @Override
            public void onStart() {}

            @Override
            public void onSuccess(ProfileList banners) {
                // Elements that are not ProfileSummary are skipped and add no banner.
                for (IProfileListElement e : banners.getElements()) {
                    if (e instanceof ProfileSummary) {
                        addBanner((ProfileSummary) e);
                    }
                }
                setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
                // A single banner is shown still, without flipping.
                if (getChildCount() > 1) {
                    startFlipping();
                }
            }

            @Override
            public void onError(Exception e) {
                loaded = false;
            }

            @Override
            public void onCancel() {}
        });
    }

    private void addBanner(final ProfileSummary banner) {
        final ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setContentDescription(banner.getDisplayName());
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click opens the profile the banner points to.
                new ShowProfileTask(banner.getProfileId(), null, (BaseActivity) getContext()).executeAsync(null);
            }
        });
        addView(iv);
        // The ImageView is added before its picture loads, so it holds its slot but stays empty
        // until onFinished sets the drawable.
        ImageLoader.getInstance().load(banner.getThumbnailUrl(), getContext(), new ImageLoader.ImageLoaderListener() {
            @Override
            public void onStart() {}

            @Override
            public void onFinished(BitmapDrawable bmd) {
                iv.setImageDrawable(bmd);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        double ratio = conf().getHomeHeaderBannerRatio();
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // The height is the width times the configured ratio, made exact: a width of 1080 px with
        // a ratio of 0.5 gives 540 px. A ratio of 0 or less, or a width of 0, keeps the parent's
        // height spec.
        super.onMeasure(widthMeasureSpec, ratio > 0 && w > 0 ? MeasureSpec.makeMeasureSpec((int) (w * ratio), MeasureSpec.EXACTLY) : heightMeasureSpec);
    }
}
