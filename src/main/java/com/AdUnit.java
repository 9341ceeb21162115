package com;

/**
 * The ad slots of the music screens.
 */
public enum AdUnit {
    SONGS_TAB,
    PLAYLIST,
    PLAYLIST_INTERSTITIAL
}
