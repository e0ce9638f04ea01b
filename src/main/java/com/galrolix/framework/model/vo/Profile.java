/*
 * Adds to the ProfileSummary fields everything a full profile screen shows: cover, parent and
 * owner, admins and public friends, counters, media, functions, contact details and coordinates.
 * The constructor reads all of them from one JSON object, keeping nested profiles as
 * ProfileSummary objects and functions as Function objects. ProfileModel.getProfileFromEntity
 * builds a Profile from a server record, may prune its public friends list in place, and caches
 * the result. After construction, the public subscriber count is the only field that can be
 * reassigned.
 */
package com.galrolix.framework.model.vo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A full profile, as shown on its own screen. */
public class Profile extends ProfileSummary {

    private final String coverUrl;
    private final String originalUrl;
    private final ProfileSummary parent;
    private final Long ownerId;
    private final ProfileSummary owner;
    private final List<ProfileSummary> admins;
    private final List<ProfileSummary> publicFriends;
    private final Boolean postEnabled;
    private Integer publicSubscribersCount;
    private final Integer subscribedCount;
    private final List<String> medias = new ArrayList<>();
    private final List<Function> profileFunctions = new ArrayList<>();
    private final String description;
    private final String description2;
    private final String description3;
    private final String phone;
    private final String fax;
    private final String email;
    private final String website;
    private final String blog;
    private final String address;
    private final Double latitude;
    private final Double longitude;
    private final String analyticsName;

    public Profile(JSONObject o) {
        super(o);
        coverUrl = str(o, "coverUrl");
        originalUrl = str(o, "originalUrl");
        // A missing or JSON-null nested profile stays null rather than being built from an empty
        // object.
        parent = o.isNull("parent") ? null : new ProfileSummary(o.optJSONObject("parent"));
        // ownerId is null when absent, not 0.
        ownerId = o.isNull("ownerId") ? null : o.optLong("ownerId");
        owner = o.isNull("owner") ? null : new ProfileSummary(o.optJSONObject("owner"));
        // summaries returns null for an absent array and a list, possibly empty, otherwise, so
        // callers must tell the two cases apart.
        admins = summaries(o.optJSONArray("admins"));
        publicFriends = summaries(o.optJSONArray("publicFriends"));
        // optBoolean and optInt never give null: despite the boxed types, a missing postEnabled
        // becomes false and missing counts become 0.
        postEnabled = o.optBoolean("postEnabled");
        publicSubscribersCount = o.optInt("publicSubscribersCount");
        subscribedCount = o.optInt("subscribedCount");
        // Missing medias or functions arrays leave those lists empty rather than null.
        JSONArray a = o.optJSONArray("medias");
        for (int i = 0; a != null && i < a.length(); i++) {
            medias.add(a.optString(i));
        }
        a = o.optJSONArray("functions");
        for (int i = 0; a != null && i < a.length(); i++) {
            profileFunctions.add(new Function(a.optJSONObject(i)));
        }
        description = str(o, "description");
        description2 = str(o, "description2");
        description3 = str(o, "description3");
        phone = str(o, "phone");
        fax = str(o, "fax");
        email = str(o, "email");
        website = str(o, "website");
        blog = str(o, "blog");
        address = str(o, "address");
        // Coordinates are null when absent; a value that is present but not numeric becomes NaN
        // through optDouble.
        latitude = o.isNull("latitude") ? null : o.optDouble("latitude");
        longitude = o.isNull("longitude") ? null : o.optDouble("longitude");
        analyticsName = str(o, "analyticsName");
    }

    private static List<ProfileSummary> summaries(JSONArray a) {
        if (a == null) {
            return null;
        }
        List<ProfileSummary> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            l.add(new ProfileSummary(a.optJSONObject(i)));
        }
        return l;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
    public String getOriginalUrl() {
        return originalUrl;
    }
    public ProfileSummary getParent() {
        return parent;
    }
    public Long getOwnerId() {
        return ownerId;
    }
    public ProfileSummary getOwner() {
        return owner;
    }
    public List<ProfileSummary> getAdmins() {
        return admins;
    }
    public Boolean getPostEnabled() {
        return postEnabled;
    }
    public List<ProfileSummary> getPublicFriends() {
        // Returns the profile's own list, not a copy, so ProfileModel's in-place pruning and any
        // caller's changes show up here.
        return publicFriends;
    }

    /** The public friends of one profile type; never null. */
    public List<ProfileSummary> getPublicFriends(String profileTypeKey) {
        // Builds a new list on each call. profileTypeKey must not be null, friends whose type is
        // null never match, and with no public friends the result is empty.
        List<ProfileSummary> l = new ArrayList<>();
        if (publicFriends != null) {
            for (ProfileSummary p : publicFriends) {
                if (profileTypeKey.equals(p.getType())) {
                    l.add(p);
                }
            }
        }
        return l;
    }

    public Integer getPublicSubscribersCount() {
        return publicSubscribersCount;
    }
    /**
     * The only setter; the other fields are final and fixed by the JSON.
     */
    public void setPublicSubscribersCount(int count) {
        publicSubscribersCount = count;
    }
    public Integer getSubscribedCount() {
        return subscribedCount;
    }

    /** Picture URLs of the profile's album. */
    public List<String> getMedias() {
        return medias;
    }
    public List<Function> getProfileFunctions() {
        return profileFunctions;
    }
    public String getDescription() {
        return description;
    }
    public String getDescription2() {
        return description2;
    }
    public String getDescription3() {
        return description3;
    }
    public String getPhone() {
        return phone;
    }
    public String getFax() {
        return fax;
    }
    public String getEmail() {
        return email;
    }
    public String getWebsite() {
        return website;
    }

    /** A blog or video address. */
    public String getBlog() {
        return blog;
    }
    public String getAddress() {
        return address;
    }
    public Double getLatitude() {
        return latitude;
    }
    public Double getLongitude() {
        return longitude;
    }
    public String getAnalyticsName() {
        return analyticsName;
    }
}
