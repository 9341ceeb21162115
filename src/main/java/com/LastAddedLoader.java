package com;

import android.content.Context;

import java.util.List;

/**
 * Songs newest first, by the date they were added to the media store.
 */
public class LastAddedLoader {
    public static List<Song> getLastAddedSongs(Context context) {
        return NormalSongLoader.query(context, null, null, "date_added DESC");
    }
}
