/*
 * Turns the player's two broadcast actions into a ReceiverResult. A metadata action replaces the
 * stored track, even when both names are null. A play-state action updates a static playing flag,
 * and every call reports both.
 */
package com.solririo.loud.volume.booster.controler;

import android.os.Bundle;

import com.ReceiverResult;
import com.TrackInfo;
import com.MusicReceiver;

public class AmazonReceiver extends MusicReceiver {
    /**
     * Static, so the last play state is shared by all instances and survives metadata-only
     * broadcasts.
     */
    private static boolean playing;

    public AmazonReceiver() {
        super("com.amazon.mp3", "Amazon Music");
    }

    @Override
    public final ReceiverResult parseState(String action, Bundle bundle) {
        if ("com.amazon.mp3.metachanged".equals(action)) {
            this.track = new TrackInfo(bundle.getString("com.amazon.mp3.track"), bundle.getString("com.amazon.mp3.artist"), bundle.getLong("com.amazon.mp3.albumId"));
        } else if ("com.amazon.mp3.playstatechanged".equals(action)) {
            // A missing key reads as 0, so only a previous state of exactly 3 gives false; 0 or
            // any other value gives true.
            int previousState = bundle.getInt("com.amazon.mp3.previous_playstate");
            boolean isPlaying = true;
            if (previousState == 3) {
                isPlaying = false;
            }
            playing = isPlaying;
        }
        ReceiverResult receiverResult = new ReceiverResult(this.track, playing, this.defaultAppName);
        return receiverResult;
    }
}
