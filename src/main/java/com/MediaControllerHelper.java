/*
 * Connects to MusicService through a MediaBrowserCompat and, once connected, builds a
 * MediaControllerCompat from its session token. The controller's metadata and playback-state
 * callbacks are fanned out to every registered listener, and the current values are pushed to them
 * at connection time. Callers pair connect with disconnect; between them, getTransportControls
 * gives null until the asynchronous connection finishes.
 */
package com;

import android.content.ComponentName;
import android.content.Context;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.solririo.loud.volume.booster.music.service.MusicService;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects to MusicService as a media browser and passes its session's metadata and playback
 * state to the listeners, starting with the current ones once connected.
 */
public class MediaControllerHelper {
    private final Context context;
    /**
     * Listeners may be added before connecting; they survive disconnects and get callbacks for
     * each later connection.
     */
    private final List<MediaControllerListener> listeners = new ArrayList<>();
    private MediaBrowserCompat browser;
    private MediaControllerCompat controller;

    private final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            // Iterating a copy lets a listener add or remove listeners during the callback without
            // a ConcurrentModificationException.
            for (MediaControllerListener listener : new ArrayList<>(listeners)) {
                listener.onMetadataChanged(metadata);
            }
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            for (MediaControllerListener listener : new ArrayList<>(listeners)) {
                listener.onPlaybackStateChanged(state);
            }
        }
    };

    public MediaControllerHelper(Context context) {
        this.context = context;
    }

    public void connect() {
        // Tearing down first keeps repeated connects from leaving an old browser open or a
        // callback registered twice.
        disconnect();
        browser = new MediaBrowserCompat(context, new ComponentName(context, MusicService.class),
                new MediaBrowserCompat.ConnectionCallback() {
                    @Override
                    public void onConnected() {
                        onBrowserConnected();
                    }
                }, null);
        // Connection is asynchronous; the callback above later calls onBrowserConnected.
        browser.connect();
    }

    public void disconnect() {
        if (controller != null) {
            // Unregistering before dropping the controller stops the old session from reaching the
            // listeners.
            controller.unregisterCallback(controllerCallback);
            controller = null;
        }
        if (browser != null) {
            browser.disconnect();
            browser = null;
        }
    }

    public void addListener(MediaControllerListener listener) {
        listeners.add(listener);
    }

    public void removeListener(MediaControllerListener listener) {
        listeners.remove(listener);
    }

    /**
     * The session's transport controls, or null until connected.
     */
    public MediaControllerCompat.TransportControls getTransportControls() {
        return controller == null ? null : controller.getTransportControls();
    }

    /**
     * Runs only on a successful connection, with browser set by connect.
     */
    private void onBrowserConnected() {
        try {
            controller = new MediaControllerCompat(context, browser.getSessionToken());
        } catch (RemoteException e) {
            // On failure the controller stays null, so every transport control request keeps
            // returning null.
            return;
        }
        controller.registerCallback(controllerCallback);
        // Pushes the current values at once, which may be null, so listeners need not wait for the
        // next change.
        controllerCallback.onMetadataChanged(controller.getMetadata());
        controllerCallback.onPlaybackStateChanged(controller.getPlaybackState());
    }

    public interface MediaControllerListener {
        void onMetadataChanged(MediaMetadataCompat metadata);

        void onPlaybackStateChanged(PlaybackStateCompat state);
    }
}
