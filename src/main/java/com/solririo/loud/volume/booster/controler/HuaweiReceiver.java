/*
 * Reads the play flag, names, album id and app name from one broadcast. The action is not
 * consulted, so every delivered action is parsed the same way.
 */
package com.solririo.loud.volume.booster.controler;

import android.os.Bundle;

import com.ReceiverResult;
import com.TrackInfo;
import com.MusicReceiver;

public class HuaweiReceiver extends MusicReceiver {
    public HuaweiReceiver() {
        super("com.android.mediacenter", "Huawei Music Player");
    }

    @Override
    public final ReceiverResult parseState(String action, Bundle bundle) {
        boolean isPlaying = bundle.getBoolean("isPlaying", false);
        String artist = bundle.getString("artist");
        String trackName = bundle.getString("track");
        String appName = bundle.getString("app");
        long albumId = bundle.getLong("albumId");
        if (!(artist == null && trackName == null)) {
            this.track = new TrackInfo(trackName, artist, albumId);
        }
        // An absent app extra falls back to the display name given to the constructor.
        if (appName == null) {
            appName = this.defaultAppName;
        }
        return new ReceiverResult(this.track, isPlaying, appName);
    }
}
