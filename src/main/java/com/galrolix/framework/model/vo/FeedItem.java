/*
 * Represents one row of a feed list, either parsed from a server JSON object or built as a FOOTER
 * or SEPARATOR row pointing at another item. Parsed rows fill their fields from the JSON, with
 * defaults for missing keys. Synthetic rows carry only their type and the related item. The like
 * count, liked flag and comment count can be changed after parsing.
 */
package com.galrolix.framework.model.vo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** One row of a feed. */
public class FeedItem {

    public enum FeedItemType {
        POST, COMMENT, NOTIFICATION, MESSAGE, FOOTER, SEPARATOR
    }

    private final FeedItemType type;
    private final FeedItem related;
    private Long id;
    private ProfileSummary author;
    private ProfileSummary target;
    private ProfileSummary place;
    private String postType;
    private String title;
    private String text;
    private String link;
    private Date date;
    private final List<String> pictures = new ArrayList<>();
    private int likeCount;
    private boolean liked;
    private int commentCount;
    private boolean read;

    public FeedItem(JSONObject o) {
        // A missing itemType gives POST; a value that is not a constant name makes valueOf throw
        // IllegalArgumentException, and the row is not built.
        type = FeedItemType.valueOf(o.optString("itemType", "POST"));
        // Only the two-argument constructor sets related.
        related = null;
        // optLong yields 0 when id is missing.
        id = o.optLong("id");
        // isNull is true both for a missing key and for JSON null, so in either case the profile
        // stays null.
        author = o.isNull("author") ? null : new ProfileSummary(o.optJSONObject("author"));
        target = o.isNull("target") ? null : new ProfileSummary(o.optJSONObject("target"));
        place = o.isNull("place") ? null : new ProfileSummary(o.optJSONObject("place"));
        postType = ProfileSummary.str(o, "postType");
        title = ProfileSummary.str(o, "title");
        text = ProfileSummary.str(o, "text");
        link = ProfileSummary.str(o, "link");
        date = ProfileSummary.date(o, "date");
        JSONArray a = o.optJSONArray("pictures");
        // A missing pictures array leaves the list empty rather than null.
        for (int i = 0; a != null && i < a.length(); i++) {
            pictures.add(a.optString(i));
        }
        // Missing counts read as 0 and missing flags as false.
        likeCount = o.optInt("likeCount");
        liked = o.optBoolean("liked");
        commentCount = o.optInt("commentCount");
        read = o.optBoolean("read");
    }

    /** A FOOTER or SEPARATOR row for the given post. */
    public FeedItem(FeedItemType type, FeedItem related) {
        this.type = type;
        this.related = related;
    }

    public FeedItemType getType() {
        return type;
    }
    public FeedItem getRelated() {
        return related;
    }
    public Long getId() {
        return id;
    }
    public ProfileSummary getAuthor() {
        return author;
    }

    /** The profile whose wall holds the post (or the other side of a message). */
    public ProfileSummary getTarget() {
        return target;
    }

    /** The place checked in with the post, if any. */
    public ProfileSummary getPlace() {
        return place;
    }
    public String getPostType() {
        return postType;
    }
    public String getTitle() {
        return title;
    }
    public String getText() {
        return text;
    }
    public String getLink() {
        return link;
    }
    public Date getDate() {
        return date;
    }
    public List<String> getPictures() {
        return pictures;
    }
    public int getLikeCount() {
        return likeCount;
    }
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }
    public boolean isLiked() {
        return liked;
    }
    public void setLiked(boolean liked) {
        this.liked = liked;
    }
    public int getCommentCount() {
        return commentCount;
    }
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
    public boolean isRead() {
        return read;
    }
}
