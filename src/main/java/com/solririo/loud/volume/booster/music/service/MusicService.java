/*
 * Runs playback as a media browser service built around one media session, one player controller
 * and one notifier. onCreate wires them: the session gets MediaSessionCallback and its token is
 * published once, then the notifier, the controller (given a PlaybackListener) and the favorite
 * broadcast receiver are created. Transport commands enter the callback, which reads the current
 * song from MusicPlayer, pushes its metadata into the session and drives the controller.
 * PlaybackListener mirrors each reported state into the session and, through ForegroundNotifier,
 * starts, updates or ends the notification; the notification is built on an io thread and posted
 * on the main thread under id 123.
 */
package com.solririo.loud.volume.booster.music.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.NormalSongLoader;
import com.Notifier;
import com.PlayerController;
import com.MusicPlayer;
import com.PlayQueue;
import com.PlaylistStore;
import com.solririo.loud.volume.booster.R;
import androidx.core.content.ContextCompat;
import androidx.media.MediaBrowserServiceCompat;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.Playlist;
import com.Song;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MusicService extends MediaBrowserServiceCompat {
    private PlayerController mediaPlayer;
    private MediaSessionCompat mediaSession;
    /**
     * True from the first started notification until stopService; the reprepare action reads it to
     * choose between playing and only preparing.
     */
    private boolean isForeground;
    private Notifier notifier;
    /**
     * Kept as a field so the broadcast receiver can reach toggleFavorite.
     */
    private MediaSessionCallback callback;
    /**
     * Toggles the song that MusicPlayer reports as current; a broadcast while nothing is current
     * does nothing. It is registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver favoriteReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if ("ACTION_TOGGLE_FAVORITE".equals(intent.getAction())) {
                Song song = MusicPlayer.getCurrentSong();
                if (song != null) {
                    callback.toggleFavorite(song.id);
                }
            }
        }
    };

    @Override
    public final BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // Every client gets the same fixed root id with no extras, whatever its package or uid.
        return new BrowserRoot("com.solririo.loud.volume.booster.music.service.root", null);
    }

    @Override
    public final void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        // The children are always the current play queue, playable but not browsable.
        List<Song> songs = PlayQueue.getSongs();
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        for (Song song : songs) {
            MediaMetadataCompat mediaMetadata = song.toMediaMetadata();
            mediaItems.add(new MediaBrowserCompat.MediaItem(mediaMetadata.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
        // The result is sent before returning, so it needs no detach call; parentId is not
        // consulted.
        result.sendResult(mediaItems);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The random suffix gives each created session a distinct tag.
        mediaSession = new MediaSessionCompat(this, "MediaSession" + UUID.randomUUID());
        callback = new MediaSessionCallback();
        this.mediaSession.setCallback(callback);
        // Declares that the session takes media buttons, transport controls and queue commands,
        // which routes them to the callback set above.
        this.mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS | MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS);
        MediaSessionCompat.Token sessionToken = this.mediaSession.getSessionToken();
        if (sessionToken == null) {
            throw new IllegalArgumentException("Session token may not be null.");
        } else if (getSessionToken() == null) {
            setSessionToken(sessionToken);
            notifier = new Notifier(this);
            mediaPlayer = new PlayerController(this, new PlaybackListener());
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ACTION_TOGGLE_FAVORITE");
            registerReceiver(favoriteReceiver, intentFilter);
        } else {
            throw new IllegalStateException("The session token has already been set.");
        }
    }

    @Override
    public void onDestroy() {
        // Undoes onCreate: the receiver registered there is removed, playback stops and the
        // session is released.
        super.onDestroy();
        unregisterReceiver(favoriteReceiver);
        mediaPlayer.stop();
        mediaSession.release();
    }

    @Override
    public void onTaskRemoved(Intent intent) {
        super.onTaskRemoved(intent);
        // Swiping the app's task away stops the service, even while it is playing.
        stopSelf();
    }

    public final class MediaSessionCallback extends MediaSessionCompat.Callback {
        private MediaMetadataCompat metadata;

        @Override
        public final void onAddQueueItem(MediaDescriptionCompat description) {
        }

        @Override
        public final void onRemoveQueueItem(MediaDescriptionCompat description) {
        }

        @Override
        public final void onCustomAction(String action, Bundle extras) {
            super.onCustomAction(action, extras);
            if (TextUtils.equals(action, "ACTION_TOGGLE_FAVORITE")) {
                // A missing song id falls back to "-1", which is passed to the lookup unchanged.
                toggleFavorite(extras.getString("KEY_SONG_ID", "-1"));
                return;
            }
            if (TextUtils.equals(action, "ACTION_REPREPARE_MEDIA")) {
                // In the foreground, play rebuilds the source and pauses again if it was not
                // playing. Otherwise it only prepares and sets the state to none.
                if (isForeground) {
                    // Captured before onPlay so the decision reflects the state before the
                    // rebuild. Example: a paused player gives false, so play then pause runs and
                    // it ends paused.
                    boolean wasPlaying = mediaPlayer.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING;
                    onPlay();
                    if (!wasPlaying) {
                        onPause();
                    }
                } else {
                    onPrepare();
                    mediaPlayer.setPlaybackState(PlaybackStateCompat.STATE_NONE);
                }
            }
        }

        /**
         * Caches the current song's metadata in the field that onPlay checks; no current song sets
         * null metadata on the session. The session is activated only if it is not already active.
         */
        @Override
        public final void onPrepare() {
            Song currentSong = MusicPlayer.getCurrentSong();
            metadata = currentSong == null ? null : currentSong.toMediaMetadata();
            mediaSession.setMetadata(metadata);
            if (!mediaSession.isActive()) {
                mediaSession.setActive(true);
            }
        }

        @Override
        public final void onPlay() {
            onPrepare();
            // No current song means there is nothing to play, so the session is stopped instead.
            if (metadata != null) {
                mediaPlayer.play(metadata);
            } else {
                onStop();
            }
        }

        @Override
        public final void onPause() {
            mediaPlayer.pause();
        }

        @Override
        public final void onSeekTo(long pos) {
            // With no player loaded in the controller, the seek is dropped. When paused, the
            // position is also kept as pendingSeekPosition. The cast to int wraps positions above
            // Integer.MAX_VALUE ms, about 24.8 days. Re-setting the current state republishes it
            // after the seek.
            PlayerController controller = mediaPlayer;
            if (controller.player != null) {
                if (!controller.player.isPlaying()) {
                    controller.pendingSeekPosition = (int) pos;
                }
                controller.player.seekTo((int) pos);
                controller.setPlaybackState(controller.state);
            }
        }

        @Override
        public final void onSkipToNext() {
            // MusicPlayer moves the current song first; onPlay then re-reads it through onPrepare
            // and plays it, or stops if there is none.
            MusicPlayer.skipToNext();
            metadata = null;
            onPlay();
        }

        @Override
        public final void onSkipToPrevious() {
            MusicPlayer.skipToPrevious();
            metadata = null;
            onPlay();
        }

        @Override
        public final void onStop() {
            // The session goes inactive here; the next onPrepare reactivates it.
            mediaPlayer.stop();
            mediaSession.setActive(false);
        }

        /**
         * Looks up the song by id and flips it in the favorite playlist store. It then posts the
         * favorite playlist with a one-song list on the TOGGLE_SONGS_IN_PLAYLIST channel of the
         * event bus.
         */
        @SuppressLint("CheckResult")
        private void toggleFavorite(String songId) {
            Song song = NormalSongLoader.findById(MusicService.this, songId);
            PlaylistStore.toggleFavorite(MusicService.this, song);
            LiveEventBus.get()
                    .with("TOGGLE_SONGS_IN_PLAYLIST")
                    .post(new Pair<>(Playlist.getFavoritePlaylist(MusicService.this), Collections.singletonList(song)));
            // The notification is rebuilt on an io thread and posted on the main thread only when
            // the controller has metadata loaded.
            if (mediaPlayer.currentMetadata != null) {
                Observable.create((ObservableOnSubscribe<Notification>) emitter -> emitCurrentNotification(emitter))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(notification -> postNotification(notification));
            }
        }

        private void emitCurrentNotification(ObservableEmitter<Notification> emitter) throws Exception {
            emitter.onNext(notifier.build(mediaPlayer.currentMetadata, mediaPlayer.getPlaybackState(), getSessionToken()));
        }

        private void postNotification(Notification notification) throws Exception {
            // 123 is the same id the foreground notification uses, so this replaces it instead of
            // adding a second one.
            notifier.manager.notify(123, notification);
        }
    }

    /**
     * Maps player states to session and foreground changes: stopped, playing, paused and error.
     * Other states only reach the session.
     */
    public final class PlaybackListener {
        private final ForegroundNotifier foregroundNotifier = new ForegroundNotifier();

        PlaybackListener() {
        }

        public final void onPlaybackStateChanged(PlaybackStateCompat playbackState) {
            mediaSession.setPlaybackState(playbackState);
            // Example: STATE_BUFFERING reaches the session above but falls to default, leaving the
            // notification and foreground status as they are.
            switch (playbackState.getState()) {
                case PlaybackStateCompat.STATE_STOPPED:
                    foregroundNotifier.stopService();
                    return;
                case PlaybackStateCompat.STATE_PLAYING:
                    foregroundNotifier.moveToStartedState(playbackState);
                    return;
                case PlaybackStateCompat.STATE_PAUSED:
                case PlaybackStateCompat.STATE_ERROR:
                    foregroundNotifier.moveToPausedState(playbackState);
                    return;
                default:
                    return;
            }
        }

        /**
         * Shows a short toast with the cannot-play string; it does not change the playback state.
         */
        public final void showPlaybackError() {
            Toast.makeText(MusicService.this, R.string.toast_cannot_play_song, Toast.LENGTH_SHORT).show();
        }

        final class ForegroundNotifier {
            @SuppressLint("CheckResult")
            private void moveToStartedState(PlaybackStateCompat playbackState) {
                // Without loaded metadata, no notification is built and the service does not enter
                // the foreground for this state.
                if (mediaPlayer.currentMetadata != null) {
                    Observable.create((ObservableOnSubscribe<Notification>) emitter -> emitStartedNotification(playbackState, emitter))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(notification -> startForegroundNotification(notification));
                }
            }

            private void emitStartedNotification(PlaybackStateCompat playbackState, ObservableEmitter<Notification> emitter) throws Exception {
                emitter.onNext(notifier.build(mediaPlayer.currentMetadata, playbackState, getSessionToken()));
            }

            private void startForegroundNotification(Notification notification) throws Exception {
                // startForegroundService is issued only on the first transition; later playing
                // states only replace the notification through startForeground with the same id
                // 123.
                if (!isForeground) {
                    ContextCompat.startForegroundService(MusicService.this, new Intent(MusicService.this, MusicService.class));
                    isForeground = true;
                }
                startForeground(123, notification);
            }

            @SuppressLint("CheckResult")
            private void moveToPausedState(PlaybackStateCompat playbackState) {
                // Paused and error states update the notification but never call stopForeground,
                // so a service already in the foreground stays there.
                if (mediaPlayer.currentMetadata != null) {
                    Observable.create((ObservableOnSubscribe<Notification>) emitter -> emitUpdatedNotification(playbackState, emitter))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(notification -> postNotification(notification));
                }
            }

            private void emitUpdatedNotification(PlaybackStateCompat playbackState, ObservableEmitter<Notification> emitter) throws Exception {
                emitter.onNext(notifier.build(mediaPlayer.currentMetadata, playbackState, getSessionToken()));
            }

            private void postNotification(Notification notification) throws Exception {
                notifier.manager.notify(123, notification);
            }

            final void stopService() {
                // Passing true removes the notification; clearing isForeground lets the next
                // playing state call startForegroundService again.
                stopForeground(true);
                stopSelf();
                isForeground = false;
            }
        }
    }
}
