package com.galrolix.framework.audio;

/** Told by AudioModel when the playing position changes. */
public interface PlayerTrackPositionListener {

    void onTrackPositionChanged(int position);
}
