/*
 * Only passes a package and display name to the base receiver; it adds no parsing.
 */
package com.solririo.loud.volume.booster.controler;

import com.MusicReceiver;

public class ScrobbleDroidReceiver extends MusicReceiver {
    public ScrobbleDroidReceiver() {
        super("net.jjc1138.android.scrobbler", "ScrobbleDroid Player");
    }
}
