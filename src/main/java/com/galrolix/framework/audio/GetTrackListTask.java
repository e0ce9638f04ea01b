package com.galrolix.framework.audio;

import android.content.Context;

import com.galrolix.framework.controller.Task;

/** Fetches the tracks of a track list through its player plugin. */
public class GetTrackListTask extends Task<TrackList> {

    private final TrackListInfo info;

    public GetTrackListTask(Context context, TrackListInfo info) {
        this.info = info;
    }

    @Override
    public TrackList execute() throws Exception {
        return AudioModel.getInstance().getTrackList(info.getPlayerPluginClass(), info.getType(), info.getId());
    }
}
