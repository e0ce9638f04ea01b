/*
 * Shows one album's gallery as the single page of a slide pager and uploads picked pictures into
 * that album. getPageElements() creates the gallery that addPictures() later refreshes, so an
 * upload must not finish before the pages have been built.
 */
package com.galrolix.framework.fragment;

import com.galrolix.framework.R;
import com.galrolix.framework.component.GalleryView;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.controller.UploadImageTask;

import java.util.ArrayList;
import java.util.List;

/** A profile's photo album; the camera item of the navigation bar adds pictures to it. */
public class AlbumFragment extends SlidePagerFragment {

    private GalleryView gallery;

    public static AlbumFragment createFragment(Long profileId) {
        AlbumFragment fragment = new AlbumFragment();
        fragment.setParameter(profileId);
        return fragment;
    }

    @Override
    protected List<PageElement> getPageElements() {
        // The parameter is the album's profile id, as set by createFragment.
        gallery = new GalleryView(this, (Long) getParameter(), false);
        List<PageElement> pages = new ArrayList<>();
        pages.add(new PageElement(null, "Album", gallery));
        return pages;
    }

    @Override
    public void init() {
        super.init();
        // Switches the activity's navigation bar to its gallery configuration and titles it with
        // the album label.
        getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.GALLERY);
        getBaseActivity().setNavigationBarTitle(getString(R.string.fw_album));
    }

    /** Uploads the picked pictures into this album, then shows them. */
    public void addPictures(final List<String> uris) {
        new Task<Void>() {
            @Override
            public Void execute() throws Exception {
                // Uploads run one after another inside a single background task. The first failure
                // stops the loop: pictures already sent stay uploaded, and onError runs without a
                // refresh.
                for (String uri : uris) {
                    new UploadImageTask(SendPostFragment.read(getActivity(), uri), (Long) getParameter(), getBaseActivity()).execute();
                }
                return null;
            }
        }.executeAsync(new Task.ITaskListener<Void>() {
            @Override
            public void onStart() {}

            @Override
            public void onCancel() {}

            @Override
            public void onSuccess(Void result) {
                // The gallery is refreshed only after every picture has been sent.
                gallery.refreshData();
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
    }
}
