/*
 * Shows a profile's media URLs as a grid of images, each cell as tall as a third of the screen
 * width. load fetches the profile by id and keeps its media list, which is empty when the profile
 * or its list is missing. bind builds an adapter that loads each image asynchronously. Tapping a
 * cell opens the photo viewer with that cell's URL. When the page belongs to the current user, an
 * add button opens the album screen for the profile.
 */
package com.galrolix.framework.component;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.PhotosViewerActivity;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.fragment.AlbumFragment;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.v2.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** The profile's photos in a grid; a tap opens the photo viewer. Its owner can add pictures. */
public class GalleryView extends SlidePageView {

    private final Long profileId;
    /**
     * Only controls whether the add button is visible.
     */
    private final boolean isMe;
    /**
     * Replaced as a whole in load. The click listener reads the current list, so positions match
     * the adapter built in bind.
     */
    private List<String> medias = new ArrayList<>();
    private GridView grid;
    private View tvEmpty;

    public GalleryView(SlidePagerFragment fragment, Long profileId, boolean isMe) {
        super(fragment);
        this.profileId = profileId;
        this.isMe = isMe;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fw_component_gallery;
    }

    @Override
    public void init() {
        grid = getView().findViewById(R.id.gvGallery);
        tvEmpty = getView().findViewById(R.id.tvEmpty);
        View add = getView().findViewById(R.id.btAdd);
        add.setVisibility(isMe ? View.VISIBLE : View.GONE);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().showFragment(AlbumFragment.createFragment(profileId), true, true);
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p, View v, int i, long id) {
                PhotosViewerActivity.openPhotosViewerActivity(medias.get(i), getActivity());
            }
        });
    }

    @Override
    public void load() throws Exception {
        Profile p = ProfileModel.getInstance().getProfileFromEntity(new GetProfileFromIdTask(profileId, getActivity()).execute());
        // A missing profile or media list becomes an empty list, and bind then shows the empty
        // view.
        medias = p != null && p.getMedias() != null ? p.getMedias() : new ArrayList<String>();
    }

    @Override
    public void bind() {
        tvEmpty.setVisibility(medias.isEmpty() ? View.VISIBLE : View.GONE);
        // On a screen 1080 pixels wide, every cell is 360 pixels tall.
        final int size = getActivity().getResources().getDisplayMetrics().widthPixels / 3;
        // The resource id 0 is never inflated, because getView is overridden and builds its own
        // ImageView.
        grid.setAdapter(new ArrayAdapter<String>(getActivity(), 0, medias) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final ImageView iv = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Clears a recycled cell's previous picture while its new one loads.
                iv.setImageDrawable(null);
                final String url = getItem(position);
                // The tag records which URL the cell is showing now.
                iv.setTag(url);
                ImageLoader.getInstance().load(url, getContext(), new ImageLoader.ImageLoaderListener() {
                    @Override
                    public void onStart() {}

                    @Override
                    public void onFinished(BitmapDrawable bmd) {
                        // If the cell was recycled for another URL before this load finished, the
                        // tag has changed and the late image is dropped.
                        if (url.equals(iv.getTag())) {
                            iv.setImageDrawable(bmd);
                        }
                    }
                });
                return iv;
            }
        });
    }

    @Override
    public void refreshData() {
        // Marks the page unloaded and restarts it, which fetches the profile again and builds a
        // new adapter.
        setLoaded(false);
        start();
    }
}
