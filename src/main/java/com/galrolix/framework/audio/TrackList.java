/*
 * Adds the tracks and an optional profile id to a TrackListInfo. On construction it points every
 * item's trackList field back at this list.
 */
package com.galrolix.framework.audio;

import java.util.List;

/** A loaded track list. */
public class TrackList extends TrackListInfo {

    private final Long profileId;
    private final List<TrackItem> trackItems;

    public TrackList(Class<? extends IPlayerPlugin> playerPluginClass, TrackListType type, String id, Long profileId, List<TrackItem> trackItems) {
        super(playerPluginClass, type, id);
        this.profileId = profileId;
        this.trackItems = trackItems;
        for (TrackItem item : trackItems) {
            item.trackList = this;
        }
    }

    /** The profile the list belongs to, if any. */
    public Long getProfileId() {
        return profileId;
    }

    public List<TrackItem> getTrackItems() {
        return trackItems;
    }

    @Override
    public String toString() {
        // An ALBUM with id "a1" and three items prints "TrackList[ALBUM a1, 3 tracks]".
        return "TrackList[" + getType() + " " + getId() + ", " + trackItems.size() + " tracks]";
    }
}
