/*
 * Supplies BaseManageSongActivity with the list NormalSongLoader.getAllSongs returns.
 */
package com.solririo.loud.volume.booster.ui.activity;

import android.os.Bundle;

import com.NormalSongLoader;
import com.solririo.loud.volume.booster.ui.activity.base.BaseManageSongActivity;
import com.Song;

import java.util.List;

public class ManageNormalSongActivity extends BaseManageSongActivity {
    /**
     * Reads no arguments, so there is no state to save across recreation.
     */
    @Override
    public final void loadArguments(Bundle savedInstanceState) {

    }

    @Override
    public final List<Song> loadSongs() {
        return NormalSongLoader.getAllSongs(this);
    }
}
