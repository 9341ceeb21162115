package com;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The play history, kept as JSON (song id -> count and last play) in the default
 * SharedPreferences under "play_history", and the lists read from it.
 */
public class MostPlayedSongLoader {
    private static final String KEY = "play_history";
    private static final Gson GSON = new Gson();

    static class PlayRecord {
        int count;
        long lastPlayed;
    }

    /**
     * Counts one play of the song. Each play gets a later time than every earlier one, so the
     * recently-played order holds even for plays within the same millisecond.
     */
    public static void recordPlay(Context context, Song song) {
        Map<String, PlayRecord> history = loadHistory(context);
        long last = 0;
        for (PlayRecord record : history.values()) {
            last = Math.max(last, record.lastPlayed);
        }
        PlayRecord record = history.get(song.id);
        if (record == null) {
            record = new PlayRecord();
            history.put(song.id, record);
        }
        record.count++;
        record.lastPlayed = Math.max(System.currentTimeMillis(), last + 1);
        prefs(context).edit().putString(KEY, GSON.toJson(history)).apply();
    }

    /**
     * Played songs, most plays first.
     */
    public static List<Song> getMostPlayedSongs(Context context) {
        Map<String, PlayRecord> history = loadHistory(context);
        List<String> ids = new ArrayList<>(history.keySet());
        Collections.sort(ids, (a, b) -> Integer.compare(history.get(b).count, history.get(a).count));
        return toSongs(context, ids);
    }

    /**
     * Played songs, the latest play first.
     */
    public static List<Song> getRecentlyPlayedSongs(Context context) {
        Map<String, PlayRecord> history = loadHistory(context);
        List<String> ids = new ArrayList<>(history.keySet());
        Collections.sort(ids, (a, b) -> Long.compare(history.get(b).lastPlayed, history.get(a).lastPlayed));
        return toSongs(context, ids);
    }

    /**
     * Songs no longer in the media store are left out.
     */
    private static List<Song> toSongs(Context context, List<String> ids) {
        Map<String, Song> all = new HashMap<>();
        for (Song song : NormalSongLoader.getAllSongs(context)) {
            all.put(song.id, song);
        }
        List<Song> songs = new ArrayList<>();
        for (String id : ids) {
            if (all.containsKey(id)) {
                songs.add(all.get(id));
            }
        }
        return songs;
    }

    private static Map<String, PlayRecord> loadHistory(Context context) {
        String json = prefs(context).getString(KEY, null);
        Map<String, PlayRecord> history = TextUtils.isEmpty(json) ? null
                : GSON.<Map<String, PlayRecord>>fromJson(json, new TypeToken<HashMap<String, PlayRecord>>() {}.getType());
        return history == null ? new HashMap<>() : history;
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
