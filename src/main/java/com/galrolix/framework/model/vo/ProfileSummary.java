/*
 * Builds a snapshot of one profile from a JSON object, reading through str and date so that absent
 * or JSON-null keys become Java null instead of library defaults. Suggestion and subscription
 * status are mapped by enum constant name. After construction, only the subscription status can
 * change, through setSubscriptionStatus.
 */
package com.galrolix.framework.model.vo;

import android.net.Uri;

import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.service.ro.ProfileInfoRO;

import org.json.JSONObject;

import java.util.Date;

/** The fields of a profile shown in lists and cells, read from the server's JSON. */
public class ProfileSummary {

    private final Long profileId;
    private final String type;
    private final String displayName;
    private final String profileName;
    private final String thumbnailUrl;
    private final Date startDate;
    private final Date endDate;
    private final Boolean fullDay;
    private final String parentName;
    private final ProfileInfoRO.SuggestionEnumRO suggestion;
    private final Date updated;
    private SubscriptionStatus subscriptionStatus;

    public ProfileSummary(JSONObject o) {
        // optLong gives 0 when "id" is absent, so profileId is never null here.
        profileId = o.optLong("id");
        type = str(o, "type");
        displayName = str(o, "displayName");
        profileName = str(o, "profileName");
        thumbnailUrl = str(o, "thumbnailUrl");
        startDate = date(o, "startDate");
        endDate = date(o, "endDate");
        // Kept as a Boolean so that a missing key stays null, distinct from false.
        fullDay = o.has("fullDay") ? o.optBoolean("fullDay") : null;
        parentName = str(o, "parentName");
        String s = str(o, "suggestion");
        // valueOf needs the exact constant name, such as "POPULAR"; any other text throws
        // IllegalArgumentException and the whole constructor fails.
        suggestion = s == null ? null : ProfileInfoRO.SuggestionEnumRO.valueOf(s);
        updated = date(o, "updated");
        s = str(o, "subscriptionStatus");
        subscriptionStatus = s == null ? null : SubscriptionStatus.valueOf(s);
    }

    /**
     * isNull is true both for a missing key and for JSON null, so either one gives null instead of
     * optString's empty string.
     */
    static String str(JSONObject o, String key) {
        return o.isNull(key) ? null : o.optString(key);
    }

    static Date date(JSONObject o, String key) {
        // The value is read as epoch milliseconds; for example, 0 gives the epoch itself.
        return o.isNull(key) ? null : new Date(o.optLong(key));
    }

    public Long getProfileId() {
        return profileId;
    }
    public String getType() {
        return type;
    }
    public String getDisplayName() {
        return displayName;
    }
    public String getProfileName() {
        return profileName;
    }
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
    public Uri getThumbnailUri() {
        // Parses again on each call; no Uri is kept.
        return thumbnailUrl == null ? null : Uri.parse(thumbnailUrl);
    }
    public Date getStartDate() {
        return startDate;
    }
    public Date getEndDate() {
        return endDate;
    }
    public Boolean getFullDay() {
        return fullDay;
    }
    public String getParentName() {
        return parentName;
    }
    public ProfileInfoRO.SuggestionEnumRO getSuggestion() {
        return suggestion;
    }
    public Date getUpdated() {
        return updated;
    }
    public SubscriptionStatus getSubscriptionStatus() {
        return subscriptionStatus;
    }
    public void setSubscriptionStatus(SubscriptionStatus subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }
    public void setSubscribed(boolean subscribed) {
    }
}
