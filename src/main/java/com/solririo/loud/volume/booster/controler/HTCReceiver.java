/*
 * Builds a ReceiverResult from the player's broadcast without looking at the action. Whenever it
 * reports playing, it clears the session manager and then refreshes it once per non-null registry
 * entry.
 */
package com.solririo.loud.volume.booster.controler;

import android.os.Bundle;

import com.ReceiverResult;
import com.SessionManager;
import com.TrackInfo;
import com.MusicReceiver;
import com.ReceiverRegistry;

public class HTCReceiver extends MusicReceiver {
    public HTCReceiver() {
        super("com.htc.music", "HTC Player");
    }

    @Override
    public final ReceiverResult parseState(String action, Bundle bundle) {
        // The default of false makes a broadcast without the flag read as stopped, so it skips the
        // refresh.
        boolean isPlaying = bundle.getBoolean("isplaying", false);
        String artist = bundle.getString("artist");
        String trackName = bundle.getString("track");
        long albumId = bundle.getLong("albumId");
        if (!(artist == null && trackName == null)) {
            this.track = new TrackInfo(trackName, artist, albumId);
        }
        if (isPlaying) {
            SessionManager sessionManager = SessionManager.get(this.context);
            sessionManager.clear();
            // With three non-null entries, refresh runs three times after a single clear; null
            // entries are skipped.
            for (ReceiverRegistry.Entry entry : ReceiverRegistry.get().entries) {
                if (entry != null) {
                    sessionManager.getActiveCount();
                    sessionManager.refresh();
                }
            }
        }
        return new ReceiverResult(this.track, isPlaying, this.defaultAppName);
    }
}
