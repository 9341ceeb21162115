package com;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import androidx.media.MediaBrowserServiceCompat;

import com.solririo.loud.volume.booster.music.service.MusicService;

/**
 * Plays songs with a MediaPlayer for MusicService and reports each state change to its listener.
 * The context must be the service, whose session is asked for the next song when one ends.
 */
public class PlayerController {
    private final Context context;
    private final MusicService.PlaybackListener listener;
    private MediaControllerCompat controller;
    public MediaPlayer player;
    /** A position sought while not playing, reported until playback starts; -1 when none. */
    public int pendingSeekPosition = -1;
    public int state = PlaybackStateCompat.STATE_NONE;
    public MediaMetadataCompat currentMetadata;

    public PlayerController(Context context, MusicService.PlaybackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Resumes the song if it is the paused current one, keeps it if it is already playing, and
     * otherwise loads it from the path in METADATA_KEY_MEDIA_URI and starts it, counting the play
     * in the play history.
     */
    public void play(MediaMetadataCompat metadata) {
        String mediaId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
        boolean sameSong = player != null && currentMetadata != null
                && TextUtils.equals(mediaId, currentMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
        if (sameSong && player.isPlaying()) {
            return;
        }
        if (sameSong && state == PlaybackStateCompat.STATE_PAUSED) {
            player.start();
            pendingSeekPosition = -1;
            setPlaybackState(PlaybackStateCompat.STATE_PLAYING);
            return;
        }
        currentMetadata = metadata;
        pendingSeekPosition = -1;
        if (player == null) {
            player = new MediaPlayer();
            player.setOnCompletionListener(mp -> playNextSong());
            player.setOnErrorListener((mp, what, extra) -> {
                listener.showPlaybackError();
                setPlaybackState(PlaybackStateCompat.STATE_ERROR);
                return true;
            });
        } else {
            player.reset();
        }
        try {
            player.setDataSource(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI));
            player.prepare();
        } catch (Exception e) {
            listener.showPlaybackError();
            setPlaybackState(PlaybackStateCompat.STATE_ERROR);
            return;
        }
        player.start();
        MostPlayedSongLoader.recordPlay(context, Song.fromMetadata(metadata));
        setPlaybackState(PlaybackStateCompat.STATE_PLAYING);
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            setPlaybackState(PlaybackStateCompat.STATE_PAUSED);
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        setPlaybackState(PlaybackStateCompat.STATE_STOPPED);
    }

    public PlaybackStateCompat getPlaybackState() {
        long position = 0;
        if (player != null && (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_PAUSED)) {
            position = !player.isPlaying() && pendingSeekPosition >= 0 ? pendingSeekPosition : player.getCurrentPosition();
        }
        return new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_STOP
                        | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                        | PlaybackStateCompat.ACTION_SEEK_TO)
                .setState(state, position, 1f, SystemClock.elapsedRealtime())
                .build();
    }

    public void setPlaybackState(int state) {
        this.state = state;
        listener.onPlaybackStateChanged(getPlaybackState());
    }

    /**
     * At a song's end the service's own session skips to the next song, so MusicPlayer picks it
     * by play mode and the session's metadata follows.
     */
    private void playNextSong() {
        try {
            if (controller == null) {
                controller = new MediaControllerCompat(context,
                        ((MediaBrowserServiceCompat) context).getSessionToken());
            }
            controller.getTransportControls().skipToNext();
        } catch (RemoteException e) {
            listener.showPlaybackError();
        }
    }
}
