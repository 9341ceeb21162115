/*
 * Only a package and display name; the same package string is also passed by another receiver
 * here.
 */
package com.solririo.loud.volume.booster.controler;

import com.MusicReceiver;

public class SEMCReceiver extends MusicReceiver {
    public SEMCReceiver() {
        super("com.sonyericsson.music", "SonyEricsson Player");
    }
}
