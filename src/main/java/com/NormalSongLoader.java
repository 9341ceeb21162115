/*
 * Loads the device's music entries from the media store as Song objects and remembers the ordering
 * chosen for the songs list. getAllSongs and findById both go through query, which always limits
 * rows to is_music = 1, appends any extra selection, and copies each row into a Song field by
 * field. The ordering is a raw ORDER BY string kept in the default SharedPreferences and read
 * fresh on every getAllSongs call.
 */
package com;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads songs from the media store. The songs tab order is saved in the default
 * SharedPreferences.
 */
public class NormalSongLoader {
    private static final String KEY_SORT_ORDER = "song_sort_order";
    /**
     * Column order matters: query reads cursor columns by index, so index 0 is the id, 1 the title
     * and so on through 8 for date added; reordering or inserting here shifts every read below.
     */
    private static final String[] PROJECTION = {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ARTIST_ID,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.DATE_ADDED
    };

    /**
     * Every music file, in the saved sort order.
     */
    public static List<Song> getAllSongs(Context context) {
        return query(context, null, null, getSortOrder(context));
    }

    /**
     * The song with this id, or null if the media store has none.
     */
    public static Song findById(Context context, String id) {
        // For id "42" the final query is "is_music=? AND _id=?" with args ["1", "42"]; no sort is
        // passed because _id identifies at most one row.
        List<Song> songs = query(context, MediaStore.Audio.Media._ID + "=?", new String[]{id}, null);
        return songs.isEmpty() ? null : songs.get(0);
    }

    public static String getSortOrder(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY_SORT_ORDER, "date_added DESC");
    }

    public static void saveSortOrder(Context context, String sortOrder) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(KEY_SORT_ORDER, sortOrder).apply();
    }

    /**
     * Music files only; the selection, if any, narrows them further.
     */
    static List<Song> query(Context context, String selection, String[] selectionArgs, String sortOrder) {
        String where = MediaStore.Audio.Media.IS_MUSIC + "=?";
        List<String> args = new ArrayList<>();
        args.add("1");
        if (selection != null) {
            where += " AND " + selection;
            // The caller's arguments go after "1" because the is_music placeholder comes first in
            // the WHERE clause.
            Collections.addAll(args, selectionArgs);
        }
        List<Song> songs = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION, where, args.toArray(new String[0]), sortOrder);
        // ContentResolver.query can return null, for example when the provider is unavailable;
        // that case gives an empty list rather than an exception.
        if (cursor == null) {
            return songs;
        }
        try {
            while (cursor.moveToNext()) {
                Song song = new Song();
                song.id = cursor.getString(0);
                song.name = cursor.getString(1);
                song.artist = cursor.getString(2);
                song.artistId = cursor.getString(3);
                song.album = cursor.getString(4);
                song.albumId = cursor.getString(5);
                song.path = cursor.getString(6);
                song.duration = cursor.getLong(7);
                song.dateAdded = cursor.getLong(8);
                songs.add(song);
            }
        } finally {
            cursor.close();
        }
        return songs;
    }
}
