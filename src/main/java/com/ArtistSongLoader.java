/*
 * Builds artist lists from NormalSongLoader's song query, ordered by title ignoring case.
 * loadArtists groups every song under its artist id and sorts the artists by name, while getArtist
 * queries one artist id. newArtist takes the artist's name from its first song found, and songs
 * keep their title order under each artist.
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
 * Groups the media store's songs by artist.
 */
public class ArtistSongLoader {
    /**
     * Artists by name, each with their songs by title.
     */
    public static List<ArtistItem> loadArtists(Context context) {
        // Keyed by artist id, so each artist gets one ArtistItem however many songs they have.
        Map<String, ArtistItem> artists = new LinkedHashMap<>();
        for (Song song : NormalSongLoader.query(context, null, null,
                "title COLLATE NOCASE ASC")) {
            ArtistItem artist = artists.get(song.artistId);
            if (artist == null) {
                artist = newArtist(song);
                artists.put(song.artistId, artist);
            }
            artist.getSongs().add(song);
        }
        List<ArtistItem> list = new ArrayList<>(artists.values());
        // A null name sorts as the text "null" through String.valueOf; "beta", "Alpha" come out
        // Alpha, beta.
        Collections.sort(list, (a, b) -> String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(a.name), String.valueOf(b.name)));
        return list;
    }

    /**
     * The artist with this id; an unknown id gives an artist with no songs.
     */
    public static ArtistItem getArtist(Context context, String id) {
        List<Song> songs = NormalSongLoader.query(context, MediaStore.Audio.Media.ARTIST_ID + "=?",
                new String[]{id}, "title COLLATE NOCASE ASC");
        // An unknown id finds no songs, leaving the artist with a null name.
        ArtistItem artist = songs.isEmpty() ? new ArtistItem(id) : newArtist(songs.get(0));
        artist.getSongs().addAll(songs);
        return artist;
    }

    private static ArtistItem newArtist(Song song) {
        ArtistItem artist = new ArtistItem(song.artistId);
        artist.name = song.artist;
        return artist;
    }
}
