/*
 * Only passes a package and display name to the base receiver; nothing is overridden.
 */
package com.solririo.loud.volume.booster.controler;

import com.MusicReceiver;

public class LGReceiver extends MusicReceiver {
    public LGReceiver() {
        super("com.lge.music", "LG Player");
    }
}
