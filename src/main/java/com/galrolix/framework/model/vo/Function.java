/*
 * Parses one function entry of a profile from JSON into read-only fields; Profile builds one of
 * these for each element of its functions array.
 */
package com.galrolix.framework.model.vo;

import org.json.JSONObject;

/** A function (role) on a profile: a title, a text, a type and an optional link. */
public class Function {

    private final Long id;
    private final String title;
    private final String description;
    private final String type;
    private final String url;

    public Function(JSONObject o) {
        // id is null when the key is missing or JSON null, rather than the 0 that optLong alone
        // would give.
        id = o.isNull("id") ? null : o.optLong("id");
        title = ProfileSummary.str(o, "title");
        description = ProfileSummary.str(o, "description");
        type = ProfileSummary.str(o, "type");
        url = ProfileSummary.str(o, "url");
    }

    public Long getId() {
        return id;
    }
    public String getTitle() {
        return title;
    }
    public String getDescription() {
        return description;
    }
    public String getType() {
        return type;
    }
    public String getUrl() {
        return url;
    }
}
