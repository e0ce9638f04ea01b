/*
 * Makes a profile summary usable as a ProfileList row.
 */
package com.galrolix.framework.model.vo;

import org.json.JSONObject;

public class ProfileListItem extends ProfileSummary implements IProfileListElement {

    public ProfileListItem(JSONObject o) {
        super(o);
    }
}
