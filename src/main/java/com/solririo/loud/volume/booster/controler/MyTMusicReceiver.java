/*
 * Supplies just a package and display name to the base receiver and overrides nothing.
 */
package com.solririo.loud.volume.booster.controler;

import com.MusicReceiver;

public class MyTMusicReceiver extends MusicReceiver {
    public MyTMusicReceiver() {
        super("com.real.IMP", "MyTouch Player");
    }
}
