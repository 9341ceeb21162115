/*
 * A base screen that talks to the playback session through a MediaControllerHelper created in
 * onCreate, connected in onStart and disconnected in onStop. Each control method asks the helper
 * for transport controls and silently skips when there are none. isPlaying is refreshed from each
 * playback state callback and decides whether togglePlay pauses or plays.
 */
package com;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen joined to MusicService's session while started. Its controls act on the session; the
 * session's state comes back through onMetadataChanged and onPlaybackStateChanged. Controls used
 * before the connection is made do nothing.
 */
public abstract class AppActivity extends AppCompatActivity implements MediaControllerHelper.MediaControllerListener {
    protected boolean isPlaying;
    private MediaControllerHelper mediaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One helper per activity, reused across every start and stop, with this activity as a
        // listener until onDestroy.
        mediaController = new MediaControllerHelper(this);
        mediaController.addListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // connect disconnects any earlier connection first, so a restart never leaves two open.
        mediaController.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mediaController.disconnect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops the helper from calling back into a destroyed activity.
        mediaController.removeListener(this);
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        // A null state, which arrives when the session has none yet, counts as not playing, as
        // does any state other than playing, such as buffering or paused.
        isPlaying = state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING;
    }

    public void play() {
        MediaControllerCompat.TransportControls controls = mediaController.getTransportControls();
        if (controls != null) {
            controls.play();
        }
    }

    public void togglePlay() {
        MediaControllerCompat.TransportControls controls = mediaController.getTransportControls();
        if (controls != null) {
            // Relies on the last state received; until one arrives isPlaying is false, so the
            // first toggle sends play.
            if (isPlaying) {
                controls.pause();
            } else {
                controls.play();
            }
        }
    }

    public void playPrevious() {
        MediaControllerCompat.TransportControls controls = mediaController.getTransportControls();
        if (controls != null) {
            controls.skipToPrevious();
        }
    }

    public void playNext() {
        MediaControllerCompat.TransportControls controls = mediaController.getTransportControls();
        if (controls != null) {
            controls.skipToNext();
        }
    }

    public void seekTo(int position) {
        MediaControllerCompat.TransportControls controls = mediaController.getTransportControls();
        if (controls != null) {
            controls.seekTo(position);
        }
    }

    /**
     * Asks the service to add the current song to the favourites or take it out.
     */
    public void toggleFavorite() {
        MediaControllerCompat.TransportControls controls = mediaController.getTransportControls();
        // The song comes from MusicPlayer's static queue, not from the session's metadata; with no
        // song or no connection nothing is sent.
        Song song = MusicPlayer.getCurrentSong();
        if (controls != null && song != null) {
            Bundle extras = new Bundle();
            extras.putString("KEY_SONG_ID", song.id);
            controls.sendCustomAction("ACTION_TOGGLE_FAVORITE", extras);
        }
    }
}
