/*
 * Builds album lists from NormalSongLoader's song query, which is ordered by title ignoring case.
 * loadAlbums groups every song under its album id and sorts the albums by name, while getAlbum
 * queries a single album id. In both, newAlbum copies the album's name and artist from its first
 * song found, and songs keep their title order inside each album.
 */
package com;

import android.content.Context;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups the media store's songs by album.
 */
public class AlbumSongLoader {
    /**
     * Albums by name, each with its songs by title.
     */
    public static List<AlbumItem> loadAlbums(Context context) {
        // Keyed by album id, so each album gets one AlbumItem however many songs it has.
        Map<String, AlbumItem> albums = new LinkedHashMap<>();
        for (Song song : NormalSongLoader.query(context, null, null,
                "title COLLATE NOCASE ASC")) {
            AlbumItem album = albums.get(song.albumId);
            if (album == null) {
                album = newAlbum(song);
                albums.put(song.albumId, album);
            }
            album.songs.add(song);
        }
        List<AlbumItem> list = new ArrayList<>(albums.values());
        // String.valueOf turns a null name into the text "null" rather than throwing, so such
        // albums sort as that word; names "beta", "Alpha" come out Alpha, beta.
        Collections.sort(list, (a, b) -> String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(a.name), String.valueOf(b.name)));
        return list;
    }

    /**
     * The album with this id; an unknown id gives an album with no songs.
     */
    public static AlbumItem getAlbum(Context context, String id) {
        List<Song> songs = NormalSongLoader.query(context, MediaStore.Audio.Media.ALBUM_ID + "=?",
                new String[]{id}, "title COLLATE NOCASE ASC");
        // An unknown id finds no songs, so the album keeps null name and artist.
        AlbumItem album = songs.isEmpty() ? new AlbumItem(id) : newAlbum(songs.get(0));
        album.songs.addAll(songs);
        return album;
    }

    private static AlbumItem newAlbum(Song song) {
        AlbumItem album = new AlbumItem(song.albumId);
        album.name = song.album;
        album.artist = song.artist;
        return album;
    }
}
