package com;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * One per application. Keeps the last result any player's receiver parsed and passes each new one
 * to the listeners (MainActivity). Receivers run on the main thread, so listeners are called there.
 *
 * It also keeps the set of players currently heard on the audio output (AudioManager's active
 * playback configurations): clear() empties it, refresh() re-reads it, getActiveCount() is its size.
 */
public class SessionManager {

    public interface Listener {
        void onResult(ReceiverResult result);
    }

    private static SessionManager instance;

    private final Context context;
    private final List<AudioPlaybackConfiguration> activePlayers = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();
    private ReceiverResult lastResult;

    private SessionManager(Context context) {
        this.context = context;
    }

    public static synchronized SessionManager get(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new SessionManager(app);
        }
        return instance;
    }

    public void clear() {
        activePlayers.clear();
    }

    public void refresh() {
        activePlayers.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            activePlayers.addAll(audioManager.getActivePlaybackConfigurations());
        }
    }

    public int getActiveCount() {
        return activePlayers.size();
    }

    /** The newest result, or null when no player has reported yet. */
    public ReceiverResult getLastResult() {
        return lastResult;
    }

    public void onResult(ReceiverResult result) {
        lastResult = result;
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onResult(result);
        }
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}
