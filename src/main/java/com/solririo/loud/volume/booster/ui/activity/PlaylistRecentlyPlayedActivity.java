/*
 * Fills the shared song list screen with the recently played songs from MostPlayedSongLoader under
 * the recently played title; its multi-pick starts ManageRecentlySongActivity.
 */
package com.solririo.loud.volume.booster.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.MostPlayedSongLoader;
import com.Song;
import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.ui.activity.base.BaseSongListActivity;

import java.util.List;

/**
 * The recently played songs, last played first. Multi-pick opens the matching manage screen.
 */
public class PlaylistRecentlyPlayedActivity extends BaseSongListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleResource(R.string.recently_played);
    }

    @Override
    public final List<Song> getSongs() {
        return MostPlayedSongLoader.getRecentlyPlayedSongs(this);
    }

    @Override
    public void multiPick() {
        startActivity(new Intent(this, ManageRecentlySongActivity.class));
    }
}
