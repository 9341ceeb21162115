package com;

/**
 * A track as another player's broadcast names it.
 */
public class TrackInfo {
    public final String track;
    public final String artist;
    public final long albumId;

    public TrackInfo(String track, String artist, long albumId) {
        this.track = track;
        this.artist = artist;
        this.albumId = albumId;
    }
}
