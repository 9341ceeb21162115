/*
 * Supplies one artist's songs to BaseManageSongActivity and keeps the artist id across recreation
 * through the saved-state bundle.
 */
package com.solririo.loud.volume.booster.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.ArtistSongLoader;
import com.solririo.loud.volume.booster.ui.activity.base.BaseManageSongActivity;
import com.Song;

import java.util.List;

public class ManageArtistSongActivity extends BaseManageSongActivity {
    private String artistId;

    @Override
    public final void loadArguments(Bundle savedInstanceState) {
        // A fresh start reads the intent extra and a restore reads the saved bundle. A null or
        // empty id in either case becomes -1, for example a bundle missing KEY_ARTIST_ID.
        artistId = savedInstanceState == null ? getIntent().getStringExtra("KEY_ARTIST_ID") : savedInstanceState.getString("KEY_ARTIST_ID");
        if (TextUtils.isEmpty(artistId)) {
            artistId = "-1";
        }
    }

    @Override
    public final List<Song> loadSongs() {
        return ArtistSongLoader.getArtist(this, artistId).getSongs();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that loadArguments reads on restore.
        outState.putString("KEY_ARTIST_ID", artistId);
    }
}
