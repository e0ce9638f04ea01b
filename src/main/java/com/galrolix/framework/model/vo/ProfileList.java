/*
 * Parses a server JSON reply into an ordered list where each object with a "section" key becomes a
 * header and every other object becomes a profile row, a search row when the reply's "search" flag
 * is set. Later pages are appended with addPage, so the list grows in server order.
 */
package com.galrolix.framework.model.vo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A page (or pages) of profiles, possibly split by section headers. */
public class ProfileList {

    private final List<IProfileListElement> elements = new ArrayList<>();
    private boolean displayFastScroll;

    public ProfileList() {
    }

    /** Reads {elements:[{section:title} | profile], displayFastScroll, search}. */
    public ProfileList(JSONObject o) {
        displayFastScroll = o.optBoolean("displayFastScroll");
        boolean search = o.optBoolean("search");
        JSONArray a = o.optJSONArray("elements");
        // A missing "elements" array gives an empty list instead of failing.
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject e = a.optJSONObject(i);
            elements.add(e.has("section") ? new ProfileListSection(e.optString("section"))
                    : search ? new ProfileListSearchItem(e) : new ProfileListItem(e));
        }
    }

    public List<IProfileListElement> getElements() {
        return elements;
    }

    public void addPage(ProfileList next) {
        if (next != null) {
            // Only the elements are merged; this list keeps its own displayFastScroll flag.
            elements.addAll(next.elements);
        }
    }

    public boolean isEmpty() {
        return elements.isEmpty();
    }
    public boolean isDisplayFastScroll() {
        return displayFastScroll;
    }
}
