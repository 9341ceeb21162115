package com;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The queue in play order and the play mode: 0 loop all, 1 shuffle, 2 loop single. PlayQueue
 * holds the same songs in the order the screens show them.
 */
public class MusicPlayer {
    private static List<Song> queue = new ArrayList<>();
    private static int position;
    private static int playMode;

    public static Song getCurrentSong() {
        return queue.isEmpty() ? null : queue.get(position);
    }

    public static List<Song> getQueue() {
        return new ArrayList<>(queue);
    }

    public static void setQueue(List<Song> songs, int position) {
        queue = new ArrayList<>(songs);
        MusicPlayer.position = queue.isEmpty() ? 0 : Math.max(0, Math.min(position, queue.size() - 1));
    }

    public static int getPosition() {
        return position;
    }

    public static boolean isEmpty() {
        return queue.isEmpty();
    }

    /**
     * The current song stays current if it is kept. If it is removed, the next kept song after it
     * becomes current.
     */
    public static void removeSongs(List<Song> songs) {
        Song current = getCurrentSong();
        int removedBefore = 0;
        for (int i = 0; i < position; i++) {
            if (songs.contains(queue.get(i))) {
                removedBefore++;
            }
        }
        queue.removeAll(songs);
        if (queue.isEmpty()) {
            position = 0;
        } else if (queue.contains(current)) {
            position = queue.indexOf(current);
        } else {
            position = (position - removedBefore) % queue.size();
        }
    }

    /**
     * Loop single stays on the current song; the other modes move on, wrapping at the end.
     */
    public static void skipToNext() {
        if (!queue.isEmpty() && playMode != 2) {
            position = (position + 1) % queue.size();
        }
    }

    public static void skipToPrevious() {
        if (!queue.isEmpty() && playMode != 2) {
            position = (position - 1 + queue.size()) % queue.size();
        }
    }

    public static int getPlayMode() {
        return playMode;
    }

    /**
     * Loop all, shuffle, loop single, then loop all again. The play order is rebuilt from the
     * shown queue for the new mode, and "CHANGE_PLAY_MODE" is posted.
     */
    public static void cyclePlayMode() {
        playMode = (playMode + 1) % 3;
        arrange(PlayQueue.getSongs(), getCurrentSong());
        LiveEventBus.get().with("CHANGE_PLAY_MODE").post(null);
    }

    /**
     * Sets the play order from the shown order with current as the current song: the same order,
     * or in shuffle mode a shuffled one that starts with current.
     */
    static void arrange(List<Song> shown, Song current) {
        List<Song> order = new ArrayList<>(shown);
        if (playMode == 1) {
            Collections.shuffle(order);
            if (order.remove(current)) {
                order.add(0, current);
            }
        }
        setQueue(order, Math.max(order.indexOf(current), 0));
    }
}
