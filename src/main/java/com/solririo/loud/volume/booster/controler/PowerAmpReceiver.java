/*
 * Accepts only broadcasts whose source extra names this player's package, returning null for all
 * others, then parses the track and play flag. The session manager is cleared and refreshed only
 * when playing and getActiveCount returns 0, not on every playing report.
 */
package com.solririo.loud.volume.booster.controler;

import android.os.Bundle;

import com.ReceiverResult;
import com.SessionManager;
import com.TrackInfo;
import com.MusicReceiver;
import com.ReceiverRegistry;

public class PowerAmpReceiver extends MusicReceiver {
    public PowerAmpReceiver() {
        super("com.maxmpz.audioplayer", "PowerAmp Player");
    }

    @Override
    public final ReceiverResult parseState(String action, Bundle bundle) {
        String source = bundle.getString("com.maxmpz.audioplayer.source");
        // Callers get null rather than a result for a missing or foreign source; a missing extra
        // reads null and fails the first check.
        if (source == null || !source.equals("com.maxmpz.audioplayer")) {
            return null;
        }
        boolean isPlaying = bundle.getBoolean("playing");
        String artist = bundle.getString("artist");
        String trackName = bundle.getString("track");
        long albumId = bundle.getLong("albumId");
        if (!(artist == null && trackName == null)) {
            this.track = new TrackInfo(trackName, artist, albumId);
        }
        if (isPlaying) {
            SessionManager sessionManager = SessionManager.get(this.context);
            // With a count of 2 the whole block is skipped, and only the result is returned.
            if (sessionManager.getActiveCount() == 0) {
                sessionManager.clear();
                for (ReceiverRegistry.Entry entry : ReceiverRegistry.get().entries) {
                    if (entry != null) {
                        sessionManager.getActiveCount();
                        sessionManager.refresh();
                    }
                }
            }
        }
        return new ReceiverResult(this.track, isPlaying, this.defaultAppName);
    }
}
