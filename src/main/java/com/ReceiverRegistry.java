/*
 * Holds the single list of player receivers the app registers for other apps' music broadcasts.
 * The lazily built instance creates one receiver per player, so each keeps its own last-track
 * state across broadcasts. Fifteen players get four actions derived from their package name by
 * addCommon; two others list their actions explicitly. Entries are appended in constructor order
 * and never removed here.
 */
package com;

import com.solririo.loud.volume.booster.controler.AmazonReceiver;
import com.solririo.loud.volume.booster.controler.AndroidMusicReceiver;
import com.solririo.loud.volume.booster.controler.HTCReceiver;
import com.solririo.loud.volume.booster.controler.HuaweiReceiver;
import com.solririo.loud.volume.booster.controler.JrtStudioReceiver;
import com.solririo.loud.volume.booster.controler.LGReceiver;
import com.solririo.loud.volume.booster.controler.MIUIReceiver;
import com.solririo.loud.volume.booster.controler.MusixmatchReceiver;
import com.solririo.loud.volume.booster.controler.MyTMusicReceiver;
import com.solririo.loud.volume.booster.controler.PlayerProReceiver;
import com.solririo.loud.volume.booster.controler.PowerAmpReceiver;
import com.solririo.loud.volume.booster.controler.RdioMusicReceiver;
import com.solririo.loud.volume.booster.controler.SEMCReceiver;
import com.solririo.loud.volume.booster.controler.SamsungReceiver;
import com.solririo.loud.volume.booster.controler.ScrobbleDroidReceiver;
import com.solririo.loud.volume.booster.controler.SpotifyReceiver;
import com.solririo.loud.volume.booster.controler.WalkmanReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The known players: one receiver instance each and the broadcast actions it listens to.
 * VBApp registers every entry at start.
 */
public class ReceiverRegistry {
    private static ReceiverRegistry instance;

    public final List<Entry> entries = new ArrayList<>();

    /**
     * Synchronized so concurrent first calls still build just one instance; a second instance
     * would create duplicate receivers with split track state.
     */
    public static synchronized ReceiverRegistry get() {
        if (instance == null) {
            instance = new ReceiverRegistry();
        }
        return instance;
    }

    private ReceiverRegistry() {
        addCommon(new AndroidMusicReceiver());
        addCommon(new AmazonReceiver());
        addCommon(new HTCReceiver());
        addCommon(new HuaweiReceiver());
        addCommon(new JrtStudioReceiver());
        addCommon(new LGReceiver());
        addCommon(new MIUIReceiver());
        addCommon(new MusixmatchReceiver());
        addCommon(new MyTMusicReceiver());
        addCommon(new PlayerProReceiver());
        addCommon(new PowerAmpReceiver());
        addCommon(new RdioMusicReceiver());
        addCommon(new SEMCReceiver());
        addCommon(new SamsungReceiver());
        addCommon(new ScrobbleDroidReceiver());
        // These players' broadcasts do not follow the package-derived names, so their action
        // strings are given in full.
        entries.add(new Entry(new SpotifyReceiver(),
                "com.spotify.music.metadatachanged",
                "com.spotify.music.playbackstatechanged"));
        // Same package as SEMCReceiver, but its own actions.
        entries.add(new Entry(new WalkmanReceiver(),
                "com.sonyericsson.music.playbackcontrol.ACTION_TRACK_STARTED",
                "com.sonyericsson.music.playbackcontrol.ACTION_PAUSED",
                "com.sonyericsson.music.playbackcontrol.ACTION_SKIPPED",
                "com.sonyericsson.music.TRACK_COMPLETED"));
    }

    /** A player that sends the usual "<package>.metachanged" family of actions. */
    private void addCommon(MusicReceiver receiver) {
        // Derived example: a packageName of a.b yields a.b.metachanged, a.b.playstatechanged,
        // a.b.playbackcomplete and a.b.queuechanged.
        String packageName = receiver.packageName;
        entries.add(new Entry(receiver, packageName + ".metachanged", packageName + ".playstatechanged",
                packageName + ".playbackcomplete", packageName + ".queuechanged"));
    }

    public static class Entry {
        public final MusicReceiver receiver;
        public final List<String> actions;

        Entry(MusicReceiver receiver, String... actions) {
            this.receiver = receiver;
            // Arrays.asList gives a fixed-size list backed by the varargs array, so adding or
            // removing actions later throws UnsupportedOperationException.
            this.actions = Arrays.asList(actions);
        }
    }
}
