/*
 * Asks the "owned" route for the pages that profileId owns or runs and wraps the whole reply in a
 * ProfileList; the backup cache stays on.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.vo.ProfileList;

/** The pages a user owns or administers. */
public class GetProfileOwnedTask extends BaseTask<ProfileList> {

    private final Long profileId;

    public GetProfileOwnedTask(Long profileId, BaseActivity context) {
        super(context);
        this.profileId = profileId;
    }

    @Override
    public ProfileList execute() throws Exception {
        return new ProfileList(call("owned", "profileId", profileId));
    }
}
