/*
 * One-screen form that asks to manage an existing page or, when no profile id is passed, to create
 * one. init() reads the Bundle built by createParameter and writes the heading. It adds a
 * page-name input only in the create case, plus a message input. The send button submits a
 * RequestOwnerTask with the id, the name and the message.
 */
package com.galrolix.framework.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galrolix.framework.R;
import com.galrolix.framework.controller.RequestOwnerTask;

/** Asks to manage a page (profileId) or, without one, to create a page. */
public class RequestOwnerFragment extends FormFragment<Bundle> {

    private static final String EXTRA_PROFILE_ID = "profileId", EXTRA_NAME = "displayName";

    public static RequestOwnerFragment createFragment(Long profileId, String displayName) {
        RequestOwnerFragment fragment = new RequestOwnerFragment();
        fragment.setParameter(createParameter(profileId, displayName));
        return fragment;
    }

    public static Bundle createParameter(Long profileId, String displayName) {
        Bundle b = new Bundle();
        if (profileId != null) {
            b.putLong(EXTRA_PROFILE_ID, profileId);
        }
        b.putString(EXTRA_NAME, displayName);
        return b;
    }

    @Override
    public void init() {
        super.init();
        Bundle b = getParameter() != null ? getParameter() : new Bundle();
        // getLong would give 0 for a missing key, so the key's presence decides between an id and
        // null, that is, between manage and create.
        final Long profileId = b.containsKey(EXTRA_PROFILE_ID) ? b.getLong(EXTRA_PROFILE_ID) : null;
        text(profileId == null ? getString(R.string.fw_create_page) : getString(R.string.fw_request_manage, b.getString(EXTRA_NAME)));
        final EditText name = profileId == null ? field(getString(R.string.fw_page_name), null) : null;
        final EditText message = field(getString(R.string.fw_message), null);
        button(getString(R.string.fw_send), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page name is required when creating; the message may be empty. In manage
                // mode name is null and this check is skipped.
                if (name != null && TextUtils.isEmpty(name.getText())) {
                    toast(getString(R.string.fw_required));
                    return;
                }
                submit(new RequestOwnerTask(profileId, name == null ? null : name.getText().toString(),
                        message.getText().toString(), getBaseActivity()), getString(R.string.fw_request_sent));
            }
        });
    }
}
