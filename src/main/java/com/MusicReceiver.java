package com;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the controler/ receivers: parses one music player's broadcasts and hands each result to
 * SessionManager. One instance per player (see ReceiverRegistry) keeps the last track between
 * broadcasts.
 */
public abstract class MusicReceiver extends BroadcastReceiver {
    /** Set on every onReceive before parseState runs. */
    protected Context context;
    /** Last known track; kept when a broadcast names neither title nor artist. */
    protected TrackInfo track;
    protected final String packageName;
    protected final String defaultAppName;

    public MusicReceiver(String packageName, String appName) {
        this.packageName = packageName;
        this.defaultAppName = appName;
    }

    /**
     * The common extras most players send with "metachanged"/"playstatechanged": "track",
     * "artist", "albumId" and the boolean "playing". Returns null when the broadcast is to be
     * ignored (overrides only).
     */
    public ReceiverResult parseState(String action, Bundle bundle) {
        boolean isPlaying = bundle.getBoolean("playing");
        String artist = bundle.getString("artist");
        String trackName = bundle.getString("track");
        long albumId = bundle.getLong("albumId");
        if (!(artist == null && trackName == null)) {
            this.track = new TrackInfo(trackName, artist, albumId);
        }
        return new ReceiverResult(this.track, isPlaying, this.defaultAppName);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Bundle extras = intent.getExtras();
        ReceiverResult result = parseState(intent.getAction(), extras != null ? extras : new Bundle());
        if (result != null) {
            SessionManager.get(context).onResult(result);
        }
    }
}
