/*
 * Base of the profile list rows. The constructor inflates a subclass's layout, tags the root view
 * with the cell and routes root taps to onClick. bind stores the ProfileSummary, then fills
 * whichever of the name, second-line and image views the layout has. Subclasses change the second
 * line by overriding getSecondText and extend bind by calling super first. Each cell keeps at most
 * one listener registered with the shared ImageLoader. create builds any subclass reflectively
 * from its class object.
 */
package com.galrolix.framework.adapter.cell;

import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.GalrolixSearchView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.v2.imageloader.ImageLoader;

/** One profile row. */
public abstract class ProfileBaseCell {

    /**
     * Bundle key read in the constructor; when true, taps open profiles in FORCE_TALK mode.
     */
    public static final String PARAM_FORCE_TALK = "forceTalk";

    protected BaseActivity activity;
    protected ProfileSummary profile;
    protected ImagePictoView wivProfile;
    protected TextView tvDisplayName;
    protected TextView tvSecondText;
    protected ImageLoader.ImageLoaderListener imageLoaderListener;
    /**
     * URI under which imageLoaderListener is registered, kept so the next bind can unregister that
     * listener with the same key.
     */
    protected Uri currentImageUri;
    protected boolean forceTalk;
    private final View cellView;
    /**
     * Set through setAdapter and read only through getAdapter.
     */
    private BaseAdapter adapter;

    protected ProfileBaseCell(BaseActivity activity, int layoutResId, LayoutInflater inflater, ViewGroup parent,
                              ImageModel imageModel, Bundle parameters) {
        this.activity = activity;
        // A missing Bundle, or one without the key, leaves forceTalk false.
        forceTalk = parameters != null && parameters.getBoolean(PARAM_FORCE_TALK);
        cellView = inflater.inflate(layoutResId, parent, false);
        // The tag lets code that holds only the root view get back to this cell.
        cellView.setTag(this);
        cellView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileBaseCell.this.onClick();
            }
        });
        // A layout may lack any of these views; findViewById then returns null and bind skips that
        // view.
        wivProfile = cellView.findViewById(R.id.wivProfile);
        tvDisplayName = cellView.findViewById(R.id.tvDisplayName);
        tvSecondText = cellView.findViewById(R.id.tvSecondText);
    }

    /** Builds a cell of that class through its public 5-argument constructor. */
    public static ProfileBaseCell create(Class<? extends ProfileBaseCell> cellClass, BaseActivity activity,
                                         LayoutInflater inflater, ViewGroup parent, ImageModel imageModel, Bundle parameters) {
        try {
            // The class needs a public constructor with exactly these five parameter types. A
            // missing constructor, an abstract class or a constructor that throws becomes an
            // IllegalStateException carrying the reflective cause.
            return cellClass.getConstructor(BaseActivity.class, LayoutInflater.class, ViewGroup.class, ImageModel.class, Bundle.class)
                    .newInstance(activity, inflater, parent, imageModel, parameters);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build cell " + cellClass, e);
        }
    }

    public void bind(ProfileSummary profile) {
        this.profile = profile;
        if (tvDisplayName != null) {
            tvDisplayName.setText(profile.getDisplayName());
        }
        if (tvSecondText != null) {
            String text = getSecondText();
            tvSecondText.setText(text);
            // An empty or null second text hides the line rather than leaving a blank one.
            tvSecondText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        if (wivProfile != null) {
            bindImage();
        }
    }

    /** Shows the type's picto, then the thumbnail once loaded; the previous load no longer reaches this cell. */
    private void bindImage() {
        // Clearing first keeps a recycled cell from showing the previous profile's thumbnail while
        // the new one loads.
        wivProfile.setImageDrawable(null);
        wivProfile.applyPictoConf(ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile).getPictoConfiguration());
        if (imageLoaderListener != null) {
            // Removal has to use currentImageUri before it is overwritten below, since the old
            // listener was registered under the old URI.
            ImageLoader.getInstance().removeListener(currentImageUri, activity, imageLoaderListener);
        }
        imageLoaderListener = new ImageLoader.ImageLoaderListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinished(BitmapDrawable bmd) {
                wivProfile.setImageDrawable(bmd);
            }
        };
        currentImageUri = profile.getThumbnailUri();
        ImageLoader.getInstance().load(currentImageUri, activity, imageLoaderListener);
    }

    /** Text of the line under the name (the parent's name by default). */
    protected String getSecondText() {
        return profile.getParentName();
    }

    public View getCellView() {
        return cellView;
    }

    protected BaseActivity getActivity() {
        return activity;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    protected BaseAdapter getAdapter() {
        return adapter;
    }

    /** Opens the profile, with the search view's share URL, which is then used up. */
    protected void onClick() {
        GalrolixSearchView search = activity.getSearchView();
        // Only the search view's current share URL is passed on; with no search view or no URL,
        // the task gets null.
        String shareUrl = search == null ? null : search.getShareUrl();
        if (shareUrl != null) {
            // Clearing it means the next profile opened, from this cell or any other, goes without
            // it.
            search.setShareUrl(null);
        }
        new ShowProfileTask(profile.getProfileId(), null, activity,
                forceTalk ? ShowProfileTask.ShowMode.FORCE_TALK : ShowProfileTask.ShowMode.DEFAULT, shareUrl).executeAsync(null);
    }
}
