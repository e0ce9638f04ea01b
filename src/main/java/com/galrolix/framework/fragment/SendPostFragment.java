/*
 * Composes a post for a target profile, whose id is null when none was given. init() builds the
 * text input, shows how many pictures came in the parameter Bundle, adds the check-in button when
 * the configuration asks for it, and binds the right button to send(). pickPlace() lets the user
 * choose a place, whose id is kept in placeId for the post. send() checks that the post is not
 * empty, then submits a task that uploads each picture and afterwards posts with the uploaded
 * URLs.
 */
package com.galrolix.framework.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galrolix.framework.R;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.GetProfileSearchTask;
import com.galrolix.framework.controller.SendPostTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.controller.UploadImageTask;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** Status form: text, the picked pictures (or video), an optional checked-in place; SEND posts it on the target's wall. */
public class SendPostFragment extends FormFragment<Bundle> {

    /**
     * Keys callers put in the parameter Bundle: a list of picture URI strings, and a flag saying
     * the picked item is a video.
     */
    public static final String EXTRA_PICTURES = "pictures", EXTRA_VIDEO = "video";
    private static final String EXTRA_TARGET = "targetId";

    private EditText text;
    private Button checkIn;
    /**
     * Null unless a place was picked in the check-in dialog.
     */
    private Long placeId;

    public static SendPostFragment createFragment(Long targetId) {
        SendPostFragment fragment = new SendPostFragment();
        Bundle b = new Bundle();
        if (targetId != null) {
            b.putLong(EXTRA_TARGET, targetId);
        }
        fragment.setParameter(b);
        return fragment;
    }

    @Override
    public void init() {
        super.init();
        getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.SEND_POST);
        text = field(getString(R.string.fw_post_hint), null);
        text.setMinLines(3);
        // A null list means no pictures; otherwise the count is shown as a line of text.
        ArrayList<String> pictures = getParameter().getStringArrayList(EXTRA_PICTURES);
        if (pictures != null) {
            text(getString(R.string.fw_pictures, pictures.size()));
        }
        if (GalrolixApp.getInstance().getConfiguration().isDisplayCheckInInPost()) {
            checkIn = button(getString(R.string.fw_check_in), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickPlace();
                }
            });
        }
        rightButtonAction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        };
    }

    private void pickPlace() {
        // Searches profiles of the place type and takes the first 50 results. The listener ignores
        // start, cancel and errors, so a failed search simply shows no dialog.
        new GetProfileSearchTask(null, GalrolixApp.PROFILE_TYPE_PLACE, null, true, 0, 50, null, null, getBaseActivity())
                .executeAsync(new Task.ITaskListener<ProfileList>() {
                    @Override
                    public void onStart() {}

                    @Override
                    public void onCancel() {}

                    @Override
                    public void onError(Exception e) {}

                    @Override
                    public void onSuccess(ProfileList result) {
                        // places and names are filled in step, so the dialog's index which picks
                        // the matching place.
                        final List<ProfileListItem> places = new ArrayList<>();
                        List<String> names = new ArrayList<>();
                        for (IProfileListElement e : result.getElements()) {
                            if (e instanceof ProfileListItem) {
                                places.add((ProfileListItem) e);
                                names.add(((ProfileListItem) e).getDisplayName());
                            }
                        }
                        new AlertDialog.Builder(getActivity()).setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                placeId = places.get(which).getProfileId();
                                // The button label then shows the chosen place's name after the
                                // check-in text.
                                checkIn.setText(getString(R.string.fw_check_in) + " : " + places.get(which).getDisplayName());
                            }
                        }).show();
                    }
                });
    }

    /** Uploads the pictures (a video: posted as a VIDEO linking to it), then posts; an empty post gets a message. */
    private void send() {
        final String message = text.getText().toString().trim();
        final ArrayList<String> pictures = getParameter().getStringArrayList(EXTRA_PICTURES);
        // A post needs text or a picture list; whitespace-only text counts as empty.
        if (TextUtils.isEmpty(message) && pictures == null) {
            toast(getString(R.string.fw_empty_post));
            return;
        }
        // getLong would give 0 for a missing key, so the key's presence is checked to keep a null
        // target.
        final Long target = getParameter().containsKey(EXTRA_TARGET) ? getParameter().getLong(EXTRA_TARGET) : null;
        submit(new Task<Void>() {
            @Override
            public Void execute() throws Exception {
                // Pictures are uploaded one at a time in list order, and their URLs are kept in
                // the same order. A failed upload throws, and then no post is sent.
                List<String> urls = new ArrayList<>();
                if (pictures != null) {
                    for (String uri : pictures) {
                        urls.add(new UploadImageTask(read(getActivity(), uri), null, getBaseActivity()).execute());
                    }
                }
                boolean video = getParameter().getBoolean(EXTRA_VIDEO);
                Profile p = target == null ? null : ProfileModel.getInstance().getProfile(target);
                // The post type is "VIDEO" for a video, else the post type of the target profile's
                // type configuration, else the plain status type. A video posts its first uploaded
                // URL as a link and no picture list.
                String type = p == null ? null : ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(p).getPostType();
                new SendPostTask(target, message, video ? "VIDEO" : type != null ? type : GalrolixApp.POST_TYPE_STATUS, placeId, video ? urls.get(0) : null,
                        video ? null : urls, getBaseActivity()).execute();
                return null;
            }
        }, getString(R.string.fw_sent));
    }

    /** The bytes of a content or file URI. */
    static byte[] read(Context context, String uri) throws Exception {
        // try-with-resources closes the stream even when reading fails.
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop; each chunk of up to
            // 8192 bytes is appended.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
