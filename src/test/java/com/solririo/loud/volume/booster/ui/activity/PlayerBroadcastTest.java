/*
 * Robolectric tests that send media-player broadcasts, or call a receiver's parseState directly,
 * and check the parsed ReceiverResult and what MainActivity shows. The intent helper builds
 * broadcasts from key, value pairs. The send helper broadcasts one through the application and
 * returns SessionManager's last result. The bundle helper gives the same extras as a Bundle for
 * direct parseState calls. Within a test, each result builds on the one before, so the order of
 * sends matters: tracks, play state and open activities carry over from one send to the next.
 */
package com.solririo.loud.volume.booster.ui.activity;

import static com.solririo.loud.volume.booster.TestHost.idle;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.ReceiverResult;
import com.SessionManager;
import com.solririo.loud.volume.booster.controler.AmazonReceiver;
import com.solririo.loud.volume.booster.controler.AndroidMusicReceiver;
import com.solririo.loud.volume.booster.controler.PowerAmpReceiver;
import com.solririo.loud.volume.booster.controler.SpotifyReceiver;
import com.solririo.loud.volume.booster.controler.WalkmanReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerBroadcastTest {
    /**
     * The Robolectric application: broadcasts go out through it, and SessionManager.get is keyed
     * on it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** extras: key, value pairs. */
    private static Intent intent(String action, Object... extras) {
        Intent i = new Intent(action);
        // Keys sit at even indexes and values at odd ones, e.g. ("track", "Low Tide", "playing",
        // true) gives a String extra and a boolean extra; an odd-length array throws
        // ArrayIndexOutOfBoundsException, and a value that is not Boolean, Integer or String
        // throws ClassCastException.
        for (int k = 0; k < extras.length; k += 2) {
            Object v = extras[k + 1];
            if (v instanceof Boolean) i.putExtra((String) extras[k], (Boolean) v);
            else if (v instanceof Integer) i.putExtra((String) extras[k], (Integer) v);
            else i.putExtra((String) extras[k], (String) v);
        }
        return i;
    }

    private ReceiverResult send(String action, Object... extras) {
        app.sendBroadcast(intent(action, extras));
        // Queued work runs before the last result is read, so the result reflects the broadcast
        // just sent.
        idle();
        return SessionManager.get(app).getLastResult();
    }

    private static Bundle bundle(Object... extras) {
        // Intent.getExtras returns null when no extra was put, as with bundle(), so an empty
        // Bundle replaces it; the action "x" plays no part.
        Bundle b = intent("x", extras).getExtras();
        return b != null ? b : new Bundle();
    }

    @Test
    public void aPlayersBroadcastReachesItsReceiver() {
        ReceiverResult r = send("com.android.music.metachanged", "track", "Low Tide", "artist", "Mira Vale", "playing", true);
        assertEquals("Android Music Player", r.appName);
        assertEquals("Low Tide", r.track.title);
        assertEquals("Mira Vale", r.track.artist);
        assertTrue(r.playing);
        r = send("com.lge.music.playstatechanged", "track", "Paper Boats", "artist", "The Lanterns", "playing", false);
        assertEquals("LG Player", r.appName);
        assertEquals("Paper Boats", r.track.title);
        assertFalse(r.playing);
        // No playing extra is sent, yet playing comes back true, so Walkman takes its play state
        // from the action.
        r = send("com.sonyericsson.music.playbackcontrol.ACTION_TRACK_STARTED", "TRACK_NAME", "Morning Light");
        assertEquals("Walkman Sony Player", r.appName);
        assertEquals("Morning Light", r.track.title);
        assertTrue(r.playing);
    }

    @Test
    public void nowPlayingShowsOnMainActivityAndWhenItOpens() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        send("com.android.music.metachanged", "track", "Low Tide", "artist", "Mira Vale", "playing", true);
        assertEquals("Low Tide", a.mTvSongName.getText().toString());
        assertEquals("Mira Vale", a.mTvArtist.getText().toString());
        assertTrue(a.mIvPlayButton.isSelected());
        send("com.android.music.metachanged", "track", "Paper Boats", "artist", "The Lanterns", "playing", false);
        assertEquals("Paper Boats", a.mTvSongName.getText().toString());
        assertFalse(a.mIvPlayButton.isSelected());
        // This activity is built after both broadcasts and shows the last track, so MainActivity
        // reads the stored result when it starts, not only on later broadcasts.
        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Paper Boats", b.mTvSongName.getText().toString());
        assertEquals("The Lanterns", b.mTvArtist.getText().toString());
    }

    @Test
    public void aBroadcastWithoutArtistAndTitleKeepsThePreviousTrack() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        send("com.miui.player.metachanged", "track", "Low Tide", "artist", "Mira Vale", "playing", false);
        // Only a play state is sent; the title and artist of the earlier metachanged must survive
        // in both the result and the views.
        ReceiverResult r = send("com.miui.player.playstatechanged", "playing", true);
        assertEquals("Low Tide", r.track.title);
        assertEquals("Low Tide", a.mTvSongName.getText().toString());
        assertEquals("Mira Vale", a.mTvArtist.getText().toString());
        assertTrue(a.mIvPlayButton.isSelected());
    }

    @Test
    public void amazonAndSpotifyKeepPlayStateAcrossActions() {
        AmazonReceiver amazon = new AmazonReceiver();
        // A previous_playstate of 3 parses as not playing, and the next metachanged keeps that
        // state.
        assertFalse(amazon.parseState("com.amazon.mp3.playstatechanged",
                bundle("com.amazon.mp3.previous_playstate", 3)).playing);
        ReceiverResult r = amazon.parseState("com.amazon.mp3.metachanged", bundle("com.amazon.mp3.track", "Low Tide"));
        assertEquals("Low Tide", r.track.title);
        assertFalse(r.playing);
        amazon.parseState("com.amazon.mp3.playstatechanged", bundle());
        // A new AmazonReceiver reports playing after the earlier instance saw an empty
        // playstatechanged, so Amazon's play state outlives a single receiver instance.
        assertTrue(new AmazonReceiver().parseState("com.amazon.mp3.metachanged", bundle()).playing);

        SpotifyReceiver spotify = new SpotifyReceiver();
        spotify.onReceive(app, intent("com.spotify.music.playbackstatechanged", "playing", true));
        // The playing=false extra here is ignored: Spotify takes play state only from
        // playbackstatechanged, so true from the line before wins, and at the next pair false
        // wins.
        spotify.onReceive(app, intent("com.spotify.music.metadatachanged", "track", "Paper Boats", "playing", false));
        r = SessionManager.get(app).getLastResult();
        assertEquals("Paper Boats", r.track.title);
        assertTrue(r.playing);
        spotify.onReceive(app, intent("com.spotify.music.playbackstatechanged", "playing", false));
        spotify.onReceive(app, intent("com.spotify.music.metadatachanged", "track", "Low Tide", "playing", true));
        assertFalse(SessionManager.get(app).getLastResult().playing);
    }

    @Test
    public void walkmanReadsStateFromActionAndASkipKeepsTheLast() {
        WalkmanReceiver walkman = new WalkmanReceiver();
        String p = "com.sonyericsson.music.playbackcontrol.";
        SessionManager sm = SessionManager.get(app);
        // A skip as the first event leaves playing false; later, the skip with only ARTIST_NAME
        // keeps playing true and updates the artist, so a skip merges into the last result.
        walkman.onReceive(app, intent(p + "ACTION_SKIPPED", "TRACK_NAME", "Low Tide"));
        assertFalse(sm.getLastResult().playing);
        walkman.onReceive(app, intent(p + "ACTION_TRACK_STARTED", "playing", false));
        assertTrue(sm.getLastResult().playing);
        walkman.onReceive(app, intent(p + "ACTION_SKIPPED", "ARTIST_NAME", "Mira Vale"));
        assertTrue(sm.getLastResult().playing);
        assertEquals("Mira Vale", sm.getLastResult().track.artist);
        walkman.onReceive(app, intent(p + "ACTION_PAUSED"));
        assertFalse(sm.getLastResult().playing);
        walkman.onReceive(app, intent(p + "ACTION_SKIPPED"));
        assertFalse(sm.getLastResult().playing);
        // TRACK_COMPLETED gives not playing even with playing=true in its extras.
        walkman.onReceive(app, intent("com.sonyericsson.music.TRACK_COMPLETED", "playing", true));
        assertFalse(sm.getLastResult().playing);
    }

    @Test
    public void powerAmpIgnoresOtherSources() {
        PowerAmpReceiver powerAmp = new PowerAmpReceiver();
        // The result is null unless the source extra equals the player's own package; a missing
        // source or "com.other" is dropped, and a broadcast without a source leaves a null last
        // result.
        assertNull(powerAmp.parseState("com.maxmpz.audioplayer.metachanged", bundle("track", "Low Tide")));
        assertNull(powerAmp.parseState("com.maxmpz.audioplayer.metachanged",
                bundle("com.maxmpz.audioplayer.source", "com.other", "track", "Low Tide")));
        ReceiverResult r = powerAmp.parseState("com.maxmpz.audioplayer.metachanged",
                bundle("com.maxmpz.audioplayer.source", "com.maxmpz.audioplayer", "track", "Low Tide"));
        assertEquals("Low Tide", r.track.title);
        assertNull(send("com.maxmpz.audioplayer.metachanged", "track", "Paper Boats", "playing", true));
    }

    @Test
    public void androidMusicReadsMeizuIntPlayState() {
        AndroidMusicReceiver music = new AndroidMusicReceiver();
        String pkg = "android.media.extra.PACKAGE_NAME";
        // For the Meizu package, the int playstate decides: 3 gives playing, and 2 gives not
        // playing even with playing=true; for any other package playstate is ignored and appName
        // comes from the "app" extra.
        assertTrue(music.parseState("", bundle(pkg, "com.meizu.media.music", "playstate", 3)).playing);
        assertFalse(music.parseState("", bundle(pkg, "com.meizu.media.music", "playstate", 2, "playing", true)).playing);
        ReceiverResult r = music.parseState("", bundle(pkg, "com.other", "playstate", 3, "app", "Other"));
        assertFalse(r.playing);
        assertEquals("Other", r.appName);
    }
}
