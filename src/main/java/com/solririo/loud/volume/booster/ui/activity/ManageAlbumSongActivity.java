/*
 * Supplies one album's songs to BaseManageSongActivity and keeps the album id across recreation
 * through the saved-state bundle.
 */
package com.solririo.loud.volume.booster.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.AlbumSongLoader;
import com.solririo.loud.volume.booster.ui.activity.base.BaseManageSongActivity;
import com.Song;

import java.util.List;

public class ManageAlbumSongActivity extends BaseManageSongActivity {
    private String albumId;

    @Override
    public final void loadArguments(Bundle savedInstanceState) {
        // A fresh start reads the intent extra and a restore reads the saved bundle. A null or
        // empty id in either case becomes -1, for example an intent without KEY_ALBUM_ID.
        albumId = savedInstanceState == null ? getIntent().getStringExtra("KEY_ALBUM_ID") : savedInstanceState.getString("KEY_ALBUM_ID");
        if (TextUtils.isEmpty(albumId)) {
            albumId = "-1";
        }
    }

    @Override
    public final List<Song> loadSongs() {
        return AlbumSongLoader.getAlbum(this, albumId).songs;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that loadArguments reads on restore.
        outState.putString("KEY_ALBUM_ID", albumId);
    }
}
