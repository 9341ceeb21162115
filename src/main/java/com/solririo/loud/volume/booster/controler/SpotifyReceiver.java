/*
 * Combines two broadcast actions into one state. Metadata events replace the track with album id
 * 0, and playback events set a static playing flag. Any call while that flag is true clears the
 * session manager and refreshes it once per non-null registry entry.
 */
package com.solririo.loud.volume.booster.controler;

import android.os.Bundle;

import com.ReceiverResult;
import com.SessionManager;
import com.TrackInfo;
import com.MusicReceiver;
import com.ReceiverRegistry;

public class SpotifyReceiver extends MusicReceiver {
    /**
     * Static and written only by playback events, so a later metadata event still reports, and
     * acts on, the last known state.
     */
    private static boolean playing;

    public SpotifyReceiver() {
        super("com.spotify.music", "Spotify Player");
    }

    @Override
    public final ReceiverResult parseState(String action, Bundle bundle) {
        if ("com.spotify.music.metadatachanged".equals(action)) {
            String artist = bundle.getString("artist");
            String trackName = bundle.getString("track");
            if (!(artist == null && trackName == null)) {
                this.track = new TrackInfo(trackName, artist, 0L);
            }
        }
        // Example: a playback event with playing true, then a metadata event. The second call also
        // clears and refreshes, and it returns playing true.
        if ("com.spotify.music.playbackstatechanged".equals(action)) {
            playing = bundle.getBoolean("playing");
        }
        if (playing) {
            SessionManager sessionManager = SessionManager.get(this.context);
            sessionManager.clear();
            for (ReceiverRegistry.Entry entry : ReceiverRegistry.get().entries) {
                if (entry != null) {
                    sessionManager.getActiveCount();
                    sessionManager.refresh();
                }
            }
        }
        return new ReceiverResult(this.track, playing, this.defaultAppName);
    }
}
