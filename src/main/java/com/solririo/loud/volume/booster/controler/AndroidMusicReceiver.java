/*
 * Reads a generic music broadcast into a ReceiverResult. The sender-package extra decides how the
 * play flag is read, the previous track is kept when no names arrive, and the app name comes from
 * the extras when one is present.
 */
package com.solririo.loud.volume.booster.controler;

import android.os.Bundle;

import com.ReceiverResult;
import com.TrackInfo;
import com.MusicReceiver;

public class AndroidMusicReceiver extends MusicReceiver {
    public AndroidMusicReceiver() {
        super("com.android.music", "Android Music Player");
    }

    @Override
    public final ReceiverResult parseState(String action, Bundle bundle) {
        boolean isPlaying;
        String appName;
        String packageName = bundle.getString("android.media.extra.PACKAGE_NAME");
        // Only the one package named in the condition uses the int playstate. A missing package
        // extra or any other package uses the boolean, which reads false when absent.
        if (packageName == null || !packageName.equals("com.meizu.media.music")) {
            isPlaying = bundle.getBoolean("playing");
        } else {
            isPlaying = bundle.getInt("playstate") == 3;
        }
        String artist = bundle.getString("artist");
        String trackName = bundle.getString("track");
        String app = bundle.getString("app");
        long albumId = bundle.getLong("albumId");
        // The track is replaced when at least one of artist or track is present; if both are null,
        // the earlier track is reported again.
        if (!(artist == null && trackName == null)) {
            this.track = new TrackInfo(trackName, artist, albumId);
        }
        if (app != null) {
            appName = app;
        } else {
            appName = this.defaultAppName;
        }
        return new ReceiverResult(this.track, isPlaying, appName);
    }
}
