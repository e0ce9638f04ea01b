/*
 * Header view for a group profile. The constructor inflates profile_group_header_cci into the view
 * itself and finds the picture and the two text views, and bindProperties fills them from a
 * Profile. The profile name is shown upper-cased in the default locale, and the picture gets the
 * picto configuration of the profile's type. The thumbnail is requested through the shared
 * ImageLoader, and its callback sets the loaded drawable on the picture.
 */
package com.galrolix.laporte.ActionHeader;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.galrolix.framework.ActionHeader.IActionHeader;
import com.galrolix.framework.ActionHeader.IProfileHeader;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.IWebImageControl;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.utils.StringTools;
import com.galrolix.framework.v2.imageloader.ImageLoader;
import com.galrolix.laporte.R;

import java.util.Locale;

public class ProfileGroupHeaderCCI extends RelativeLayout implements IWebImageControl, IProfileHeader, IActionHeader {

    protected ImagePictoView wivProfile;
    protected GalrolixTextView tvDisplayName;
    protected GalrolixTextView tvProfileName;
    private BaseFragment<?> mFragment = null;

    public ProfileGroupHeaderCCI(Context context) {
        this(context, null);
    }

    /**
     * The inflate call attaches the layout to this view, so the findViewById calls below find its
     * children.
     */
    public ProfileGroupHeaderCCI(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.profile_group_header_cci, this, true);

        wivProfile = findViewById(R.id.wivProfile);
        tvDisplayName = findViewById(R.id.tvDisplayName);
        tvProfileName = findViewById(R.id.tvProfileName);

    }

    @Override
    public void bind(BaseFragment<?> fragment) {
        mFragment = fragment;
    }

    /**
     * A null profile leaves every view as it was.
     */
    @Override
    public void bindProperties(final Profile profile, Drawable image, Boolean displayClick, ImageModel imageModel) {

        if (profile != null) {

            tvDisplayName.setText(profile.getDisplayName());

            String profileName = profile.getProfileName();
            // When StringTools reports the name as empty, the earlier text stays, because no
            // branch clears it.
            if (!StringTools.stringIsEmpty(profileName))
                tvProfileName.setText(profileName.toUpperCase(Locale.getDefault()));

            ProfileTypeConfiguration profileTypeConf = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile);
            wivProfile.applyPictoConf(profileTypeConf.getPictoConfiguration());

            // getContext must be a FragmentActivity if the loader has to create its fetcher;
            // onFinished replaces the picture once the image arrives, and a null thumbnail URI
            // makes load do nothing.
            ImageLoader.getInstance().load(profile.getThumbnailUri(), getContext(), new ImageLoader.ImageLoaderListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinished(BitmapDrawable bmd) {
                    wivProfile.setImageDrawable(bmd);
                }
            });
        }
    }

    @Override
    public void setImageDrawable(Drawable resultWebImage) {
        // Lets IWebImageControl callers set the picture directly without going through the loader.
        wivProfile.setImageDrawable(resultWebImage);
    }

}
