/*
 * Maps one broadcast to a ReceiverResult without touching the session manager or the action. The
 * flag defaults to false, and the last track is kept when both names are missing.
 */
package com.solririo.loud.volume.booster.controler;

import android.os.Bundle;

import com.ReceiverResult;
import com.TrackInfo;
import com.MusicReceiver;

public class RdioMusicReceiver extends MusicReceiver {
    public RdioMusicReceiver() {
        super("com.rdio.android", "Rdio Player");
    }

    @Override
    public final ReceiverResult parseState(String action, Bundle bundle) {
        boolean isPlaying = bundle.getBoolean("isPlaying", false);
        String artist = bundle.getString("artist");
        String trackName = bundle.getString("track");
        long albumId = bundle.getLong("albumId");
        if (!(artist == null && trackName == null)) {
            this.track = new TrackInfo(trackName, artist, albumId);
        }
        return new ReceiverResult(this.track, isPlaying, this.defaultAppName);
    }
}
