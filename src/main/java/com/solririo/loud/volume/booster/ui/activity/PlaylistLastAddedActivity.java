/*
 * Lists the songs that LastAddedLoader returns as last added, under the last-added title, reading
 * them afresh on each getSongs call; multi-select opens ManageLastAddedSongActivity.
 */
package com.solririo.loud.volume.booster.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.LastAddedLoader;
import com.Song;
import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.ui.activity.base.BaseSongListActivity;

import java.util.List;

public class PlaylistLastAddedActivity extends BaseSongListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleResource(R.string.last_added);
    }

    @Override
    public final List<Song> getSongs() {
        return LastAddedLoader.getLastAddedSongs(this);
    }

    @Override
    public void multiPick() {
        startActivity(new Intent(this, ManageLastAddedSongActivity.class));
    }
}
