package com.galrolix.framework.fragment;

import android.os.Bundle;

/** The profiles of a list key, with or without section headers. */
public class ProfileListWithKeyFragment extends ProfileListFragment {

    public static Bundle createParameter(String profileListKey, String typeNavigation, String title, boolean displayHeader) {
        Bundle b = createParameter(profileListKey, typeNavigation, title);
        b.putBoolean(EXTRA_DISPLAY_HEADER, displayHeader);
        return b;
    }
}
