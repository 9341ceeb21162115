/*
 * Derives the play state from the action name alone: a started action means playing, a skip reuses
 * the session manager's last result, and every other action means not playing. Track names and an
 * int album id come from the extras. A playing state clears and refreshes the session manager only
 * when getActiveCount returns 0.
 */
package com.solririo.loud.volume.booster.controler;

import android.os.Bundle;

import com.ReceiverResult;
import com.SessionManager;
import com.TrackInfo;
import com.MusicReceiver;
import com.ReceiverRegistry;

public class WalkmanReceiver extends MusicReceiver {
    public WalkmanReceiver() {
        super("com.sonyericsson.music", "Walkman Sony Player");
    }

    @Override
    public final ReceiverResult parseState(String action, Bundle bundle) {
        ReceiverResult lastResult;
        boolean isPlaying = false;
        // action is dereferenced here, so it must be non-null or a NullPointerException is thrown.
        if (action.equals("com.sonyericsson.music.playbackcontrol.ACTION_TRACK_STARTED")) {
            isPlaying = true;
        } else if (!action.equals("com.sonyericsson.music.playbackcontrol.ACTION_PAUSED") && !action.equals("com.sonyericsson.music.TRACK_COMPLETED") && action.equals("com.sonyericsson.music.playbackcontrol.ACTION_SKIPPED")) {
            // a skip keeps the last known playing state
            lastResult = SessionManager.get(this.context).getLastResult();
            // Without a stored result, a skip reports not playing.
            if (lastResult != null) {
                isPlaying = lastResult.playing;
            }
        }
        String artist = bundle.getString("ARTIST_NAME");
        String trackName = bundle.getString("TRACK_NAME");
        // Read with getInt, so a missing key gives 0.
        int albumId = bundle.getInt("ALBUM_ID");
        if (!(artist == null && trackName == null)) {
            this.track = new TrackInfo(trackName, artist, albumId);
        }
        if (isPlaying) {
            SessionManager sessionManager = SessionManager.get(this.context);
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
