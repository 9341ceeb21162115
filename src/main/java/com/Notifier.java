/*
 * Builds the media notification for a playback service, one fresh Notification per call from the
 * current metadata, playback state and session token. The constructor registers the low-importance
 * channel on Android 8 and later; build then turns the state into a play or pause button, looks up
 * whether the track is a favourite, and wires four actions. Transport buttons travel as
 * media-button key events through MediaButtonReceiver into the session, while favourite sends a
 * broadcast limited to this app. Nothing here updates a posted notification, so callers rebuild
 * and repost it whenever the state or track changes.
 */
package com;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.media.app.NotificationCompat.MediaStyle;
import androidx.media.session.MediaButtonReceiver;

import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.ui.activity.MusicActivity;

/**
 * Builds the playback notification: previous, play or pause, next and favourite. The first three
 * are media buttons for the session (through MediaButtonReceiver); favourite broadcasts
 * "ACTION_TOGGLE_FAVORITE".
 */
public class Notifier {
    private static final String CHANNEL_ID = "music_playback";
    /**
     * FLAG_IMMUTABLE is required for PendingIntents from Android 12 on; FLAG_UPDATE_CURRENT lets a
     * rebuilt notification replace the extras of an existing matching intent.
     */
    private static final int FLAGS = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    private final Service service;
    public final NotificationManagerCompat manager;

    public Notifier(Service service) {
        this.service = service;
        manager = NotificationManagerCompat.from(service);
        // Channels exist only from Android 8; creating one that already exists keeps the user's
        // settings for it, so constructing Notifier again does not reset them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    service.getString(R.string.notification_channel_music), NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * Reads the favourite state from PlaylistStore, so it is called off the main thread.
     */
    public Notification build(MediaMetadataCompat metadata, PlaybackStateCompat state, MediaSessionCompat.Token token) {
        // Any state other than STATE_PLAYING, including buffering or paused, shows the play button
        // and sends KEYCODE_MEDIA_PLAY.
        boolean playing = state.getState() == PlaybackStateCompat.STATE_PLAYING;
        boolean favorite = PlaylistStore.isFavorite(service, Song.fromMetadata(metadata));
        Intent favoriteIntent = new Intent("ACTION_TOGGLE_FAVORITE").setPackage(service.getPackageName());
        return new NotificationCompat.Builder(service, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
                .setContentText(metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST))
                .setContentIntent(PendingIntent.getActivity(service, 0, new Intent(service, MusicActivity.class), FLAGS))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .addAction(android.R.drawable.ic_media_previous, service.getString(R.string.notification_previous),
                        mediaButton(KeyEvent.KEYCODE_MEDIA_PREVIOUS))
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        service.getString(playing ? R.string.notification_pause : R.string.notification_play),
                        mediaButton(playing ? KeyEvent.KEYCODE_MEDIA_PAUSE : KeyEvent.KEYCODE_MEDIA_PLAY))
                .addAction(android.R.drawable.ic_media_next, service.getString(R.string.notification_next),
                        mediaButton(KeyEvent.KEYCODE_MEDIA_NEXT))
                .addAction(favorite ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off,
                        service.getString(R.string.notification_favorite),
                        PendingIntent.getBroadcast(service, 0, favoriteIntent, FLAGS))
                .setStyle(new MediaStyle().setMediaSession(token).setShowActionsInCompactView(0, 1, 2))
                .build();
    }

    /**
     * MediaButtonReceiver hands the key to the session of the app's MediaBrowserService.
     */
    private PendingIntent mediaButton(int keyCode) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .setClass(service, MediaButtonReceiver.class)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        // The key code doubles as request code: PendingIntents that differ only in extras count as
        // the same one, so a shared code would make every button send the last key built.
        return PendingIntent.getBroadcast(service, keyCode, intent, FLAGS);
    }
}
