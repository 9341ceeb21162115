package com.solririo.loud.volume.booster.ui.activity;

import android.os.Bundle;

import com.MostPlayedSongLoader;
import com.Song;
import com.solririo.loud.volume.booster.ui.activity.base.BaseManageSongActivity;

import java.util.List;

/**
 * Recently-played songs need no bundle state, and the list is read again from the loader on every
 * loadSongs call.
 */
public class ManageRecentlySongActivity extends BaseManageSongActivity {

    @Override
    public final void loadArguments(Bundle bundle) {

    }

    @Override
    public final List<Song> loadSongs() {
        return MostPlayedSongLoader.getRecentlyPlayedSongs(this);
    }
}
