package com.solririo.loud.volume.booster;

import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.media.MediaBrowserServiceCompat;

import butterknife.internal.DebouncingOnClickListener;

import com.MusicPlayer;
import com.PlayQueue;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.solririo.loud.volume.booster.music.service.MusicService;

import mediastub.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part under Robolectric: the device's media store (the stand-in provider, filled from
 * the songs given), MusicService's binding for MediaBrowserCompat, and each song's duration for the
 * shadow media player.
 */
public final class TestHost {
    private TestHost() {
    }

    public static void start(File songs) throws Exception {
        SessionBridge.reset();
        // Endless animators (the mini player's) would never let the looper idle.
        ValueAnimator.setDurationScale(0);
        // A click's re-enable that was still queued died with the previous test's looper.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(MusicPlayer.class, "playMode", 0);
        // Screens of earlier tests are never destroyed: drop their event subscriptions.
        ((Map<?, ?>) ReflectionHelpers.getField(LiveEventBus.get(), "channels")).clear();
        PlayQueue.updateQueue(Collections.emptyList(), null);
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        if (songs != null) {
            MediaStoreProvider.loadSongs(app.getContentResolver(), songs);
        }
        registerDurations();
        MusicService service = Robolectric.setupService(MusicService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
    }

    /** Adds one song to the media store and returns its id. */
    public static String addSong(String title, String artist, String album, String path, long durationMs) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        values.put(MediaStore.Audio.Media.DATA, path);
        values.put(MediaStore.Audio.Media.DURATION, durationMs);
        String id = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values).getLastPathSegment();
        registerDurations();
        return id;
    }

    private static void registerDurations() {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "duration"}, null, null, null)) {
            while (c.moveToNext()) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(c.getString(0)),
                        new ShadowMediaPlayer.MediaInfo((int) c.getLong(1), 0));
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until background work (loaders, Rx) has delivered, or 3 s pass. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        return condition.getAsBoolean();
    }
}
