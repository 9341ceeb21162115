/*
 * Only passes a package and display name to the base receiver; nothing is overridden.
 */
package com.solririo.loud.volume.booster.controler;

import com.MusicReceiver;

public class PlayerProReceiver extends MusicReceiver {
    public PlayerProReceiver() {
        super("com.tbig.playerprotrial", "PlayerPro");
    }
}
