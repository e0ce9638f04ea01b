/*
 * A suggested-profiles list fixed to the place profile type. All loading and display are inherited
 * from ProfileSuggestedListViewKey.
 */
package com.galrolix.framework.component;

import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.main.GalrolixApp;

/** Pages (place profiles) suggested to the user. */
public class ProfileListSuggestedView extends ProfileSuggestedListViewKey {

    public ProfileListSuggestedView(SlidePagerFragment fragment) {
        super(GalrolixApp.PROFILE_TYPE_PLACE, fragment);
    }
}
