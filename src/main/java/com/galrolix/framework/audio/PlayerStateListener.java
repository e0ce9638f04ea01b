package com.galrolix.framework.audio;

/** Told by AudioModel when the current track, the status or a plugin's authentication changes. */
public interface PlayerStateListener {

    void onTrackItemChanged(TrackItem item);

    void onStatusChanged(AudioModel.Status status);

    void onAuthenticated(Class<? extends IPlayerPlugin> pluginClass);
}
