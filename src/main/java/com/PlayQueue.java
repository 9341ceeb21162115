package com;

import java.util.ArrayList;
import java.util.List;

/**
 * The queue in the order the screens show it. MusicPlayer holds the same songs in play order.
 */
public class PlayQueue {
    private static List<Song> songs = new ArrayList<>();

    public static List<Song> getSongs() {
        return new ArrayList<>(songs);
    }

    /**
     * Sets the shown order only; callers update MusicPlayer themselves.
     */
    public static void setSongs(List<Song> list) {
        songs = new ArrayList<>(list);
    }

    /**
     * Shows the list and sets the play order from it, with current as the current song.
     */
    public static void updateQueue(List<Song> list, Song current) {
        setSongs(list);
        MusicPlayer.arrange(list, current);
    }

    public static void removeSongs(List<Song> list) {
        songs.removeAll(list);
    }

    /**
     * Queues the list with song as the current song; the caller then asks the service to play.
     */
    public static void play(List<Song> list, Song song) {
        updateQueue(list, song);
    }
}
