/*
 * Parses the player's broadcast like the sibling receivers but reads the album id from the
 * "albumID" key. On a playing report it clears the session manager, then refreshes it once per
 * non-null registry entry.
 */
package com.solririo.loud.volume.booster.controler;

import android.os.Bundle;

import com.ReceiverResult;
import com.SessionManager;
import com.TrackInfo;
import com.MusicReceiver;
import com.ReceiverRegistry;

public class JrtStudioReceiver extends MusicReceiver {
    public JrtStudioReceiver() {
        super("com.jrtstudio.music", "Player Blue Note");
    }

    @Override
    public final ReceiverResult parseState(String action, Bundle bundle) {
        // No default is given, so a missing flag reads false and no refresh happens.
        boolean isPlaying = bundle.getBoolean("playing");
        String artist = bundle.getString("artist");
        String trackName = bundle.getString("track");
        long albumId = bundle.getLong("albumID");
        // When both names are null, the previous track object is kept.
        if (!(artist == null && trackName == null)) {
            this.track = new TrackInfo(trackName, artist, albumId);
        }
        if (isPlaying) {
            SessionManager sessionManager = SessionManager.get(this.context);
            sessionManager.clear();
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
