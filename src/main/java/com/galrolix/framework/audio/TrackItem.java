/*
 * Holds one track's title, artist and image URL, plus two values filled in later. The owning
 * TrackList is set by the TrackList constructor through the package-visible field. The loaded
 * album image is set through setImage.
 */
package com.galrolix.framework.audio;

import android.graphics.drawable.BitmapDrawable;

/** One track of a TrackList; the album image is loaded from imageUrl and kept here. */
public class TrackItem {

    /**
     * Null until the item is passed to a TrackList; an item passed to several lists points to the
     * last one built.
     */
    TrackList trackList;
    private final String title;
    private final String artist;
    private final String imageUrl;
    private BitmapDrawable image;

    public TrackItem(String title, String artist, String imageUrl) {
        this.title = title;
        this.artist = artist;
        this.imageUrl = imageUrl;
    }

    public TrackList getTrackList() {
        return trackList;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public BitmapDrawable getImage() {
        return image;
    }

    public void setImage(BitmapDrawable image) {
        this.image = image;
    }
}
