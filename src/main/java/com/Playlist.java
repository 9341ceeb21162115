package com;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A named list of songs, kept by PlaylistStore. Playlists are equal when their ids are.
 */
public class Playlist {
    /** Stands in for a playlist that is not stored. */
    public static final Playlist EMPTY = new Playlist("");

    public String id;
    public String name;
    public List<Song> songs = new ArrayList<>();

    public Playlist(String id) {
        this.id = id;
    }

    public static boolean isFavoritePlaylist(Context context, Playlist playlist) {
        return getFavoritePlaylist(context).equals(playlist);
    }

    /**
     * The favourites playlist is entry 0 of the stored list.
     */
    public static Playlist getFavoritePlaylist(Context context) {
        return PlaylistStore.getPlaylists(context).get(0);
    }

    public static void play(AppActivity activity, Playlist playlist) {
        Song.play(activity, playlist.songs);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Playlist && id != null && id.equals(((Playlist) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
