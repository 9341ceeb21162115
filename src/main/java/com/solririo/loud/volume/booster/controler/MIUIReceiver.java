/*
 * Supplies just a package and display name to the base receiver and overrides nothing.
 */
package com.solririo.loud.volume.booster.controler;

import com.MusicReceiver;

public class MIUIReceiver extends MusicReceiver {
    public MIUIReceiver() {
        super("com.miui.player", "MIUI Player");
    }
}
