/*
 * Identifies a track list by plugin class, type and id. Equality on those three fields lets the
 * activity compare a requested list with the one currently playing. Because TrackList is a
 * subclass, a TrackList equals a plain info with the same fields.
 */
package com.galrolix.framework.audio;

/** Describes a track list of a player plugin. */
public class TrackListInfo {

    public enum TrackListType {
        PLAYLIST, ALBUM, ARTIST, RADIO
    }

    private final Class<? extends IPlayerPlugin> playerPluginClass;
    private final TrackListType type;
    private final String id;

    public TrackListInfo(Class<? extends IPlayerPlugin> playerPluginClass, TrackListType type, String id) {
        this.playerPluginClass = playerPluginClass;
        this.type = type;
        this.id = id;
    }

    public Class<? extends IPlayerPlugin> getPlayerPluginClass() {
        return playerPluginClass;
    }

    public TrackListType getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TrackListInfo)) {
            return false;
        }
        TrackListInfo other = (TrackListInfo) o;
        // Plugin classes are compared by identity and ids by value, with null matching only null.
        return type == other.type && playerPluginClass == other.playerPluginClass
                && (id == null ? other.id == null : id.equals(other.id));
    }

    @Override
    public int hashCode() {
        // Only id and type are hashed; both are part of equals, so equal objects hash alike, and
        // lists that differ only by plugin share a hash.
        return (id == null ? 0 : id.hashCode()) * 31 + (type == null ? 0 : type.hashCode());
    }
}
