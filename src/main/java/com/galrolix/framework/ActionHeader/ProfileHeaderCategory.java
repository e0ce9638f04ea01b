/*
 * Builds in code a full-width, 140 dp cover with a centred white, shadowed name over it, and fills
 * both from a profile. The picto configuration of the profile's type comes from ProfileModel and
 * is applied to the cover on every bind. A non-null drawable passed to bindProperties is shown
 * directly. Otherwise the cover is loaded asynchronously from the profile's cover URL, or from its
 * thumbnail URL when there is no cover.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.v2.imageloader.ImageLoader;

/** Header of a news category: its cover (or type picto) with the category name over it. */
public class ProfileHeaderCategory extends RelativeLayout implements IActionHeader, IProfileHeader {

    private final ImagePictoView cover;
    private final GalrolixTextView name;

    public ProfileHeaderCategory(Context context) {
        this(context, null);
    }

    public ProfileHeaderCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
        cover = new ImagePictoView(context);
        cover.setRemoveImageWhenViewDetached(false);
        // -1 is MATCH_PARENT; the height is 140 dp in pixels, e.g. 420 px at density 3.0.
        addView(cover, new LayoutParams(-1, (int) (140 * getResources().getDisplayMetrics().density)));
        name = new GalrolixTextView(context);
        name.setTextColor(Color.WHITE);
        name.setShadowLayer(4, 0, 0, Color.BLACK);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        name.setGravity(Gravity.CENTER);
        // Full width and wrap-content height (-2), centred vertically; it is added after the
        // cover, so it is drawn over the middle of it.
        LayoutParams p = new LayoutParams(-1, -2);
        p.addRule(CENTER_VERTICAL);
        addView(name, p);
    }

    @Override
    public void bind(BaseFragment<?> fragment) {
    }

    @Override
    public void bindProperties(Profile profile, Drawable image, Boolean displayClick, ImageModel imageModel) {
        // A null profile leaves the name and cover as they were; displayClick and imageModel are
        // not read here.
        if (profile == null) {
            return;
        }
        name.setText(profile.getDisplayName());
        cover.applyPictoConf(ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile).getPictoConfiguration());
        // Set even when null, which clears the previous cover before a new load starts.
        cover.setImageDrawable(image);
        if (image == null) {
            // The cover URL comes first and the thumbnail is used only when there is no cover; the
            // loaded drawable replaces whatever the cover shows when it arrives.
            String url = profile.getCoverUrl() != null ? profile.getCoverUrl() : profile.getThumbnailUrl();
            ImageLoader.getInstance().load(url, getContext(), new ImageLoader.ImageLoaderListener() {
                @Override
                public void onStart() {}

                @Override
                public void onFinished(BitmapDrawable bmd) {
                    cover.setImageDrawable(bmd);
                }
            });
        }
    }
}
