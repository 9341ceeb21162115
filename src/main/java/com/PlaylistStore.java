package com;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solririo.loud.volume.booster.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Playlists kept as JSON in the default SharedPreferences under the key "playlist". Entry 0 is
 * the favourites playlist, created on first use.
 */
public class PlaylistStore {
    private static final String KEY = "playlist";
    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * A fresh mutable list on every call, so callers may change it and save it back.
     */
    public static List<Playlist> getPlaylists(Context context) {
        String json = prefs(context).getString(KEY, null);
        List<Playlist> playlists = TextUtils.isEmpty(json) ? null
                : GSON.<List<Playlist>>fromJson(json, new TypeToken<ArrayList<Playlist>>() {}.getType());
        if (playlists == null || playlists.isEmpty()) {
            Playlist favorites = new Playlist("favorites");
            favorites.name = context.getString(R.string.favorites);
            playlists = new ArrayList<>();
            playlists.add(favorites);
            savePlaylists(context, KEY, playlists);
        }
        return playlists;
    }

    public static Playlist getPlaylist(Context context, String id) {
        for (Playlist playlist : getPlaylists(context)) {
            if (TextUtils.equals(playlist.id, id)) {
                return playlist;
            }
        }
        return null;
    }

    public static void savePlaylists(Context context, String key, List<Playlist> playlists) {
        prefs(context).edit().putString(key, GSON.toJson(playlists)).apply();
    }

    /**
     * Replaces the stored playlist with the same id. A playlist that is not stored is ignored.
     */
    public static void savePlaylist(Context context, Playlist playlist) {
        List<Playlist> playlists = getPlaylists(context);
        int index = playlists.indexOf(playlist);
        if (index != -1) {
            playlists.set(index, playlist);
            savePlaylists(context, KEY, playlists);
        }
    }

    public static boolean isFavorite(Context context, Song song) {
        return song != null && Playlist.getFavoritePlaylist(context).songs.contains(song);
    }

    /**
     * Toggles the song in the favourites playlist: adds it, or removes it when it is already there.
     */
    public static void toggleFavorite(Context context, Song song) {
        if (song == null) {
            return;
        }
        List<Playlist> playlists = getPlaylists(context);
        List<Song> favorites = playlists.get(0).songs;
        if (!favorites.remove(song)) {
            favorites.add(song);
        }
        savePlaylists(context, KEY, playlists);
    }

    /**
     * Appends the songs the playlist does not hold yet and saves it.
     */
    public static void addSongs(Context context, Playlist playlist, List<Song> songs) {
        Playlist stored = getPlaylist(context, playlist.id);
        if (stored == null) {
            return;
        }
        for (Song song : songs) {
            if (!stored.songs.contains(song)) {
                stored.songs.add(song);
            }
        }
        savePlaylist(context, stored);
    }

    public static void removeSongFromPlaylists(Context context, Song song) {
        List<Playlist> playlists = getPlaylists(context);
        for (Playlist playlist : playlists) {
            playlist.songs.remove(song);
        }
        savePlaylists(context, KEY, playlists);
    }
}
