package com;

/**
 * What a MusicReceiver parsed from one broadcast: the current track (null while none is known),
 * whether the player is playing, and the player's display name.
 */
public class ReceiverResult {
    public final TrackInfo track;
    public final boolean playing;
    public final String appName;

    public ReceiverResult(TrackInfo track, boolean playing, String appName) {
        this.track = track;
        this.playing = playing;
        this.appName = appName;
    }
}
