/*
 * Only passes a package and display name to the base receiver; nothing here is overridden.
 */
package com.solririo.loud.volume.booster.controler;

import com.MusicReceiver;

public class MusixmatchReceiver extends MusicReceiver {
    public MusixmatchReceiver() {
        super("com.musixmatch.android.lyrify", "MusiXmatch Player");
    }
}
