/*
 * Supplies just a package and display name to the base receiver and overrides nothing.
 */
package com.solririo.loud.volume.booster.controler;

import com.MusicReceiver;

public class SamsungReceiver extends MusicReceiver {
    public SamsungReceiver() {
        super("com.samsung.music", "Samsung Player");
    }
}
