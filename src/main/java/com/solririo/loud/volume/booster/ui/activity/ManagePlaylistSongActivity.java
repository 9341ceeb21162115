/*
 * Lets the user manage the songs of one playlist: the id comes from saved state or the launching
 * intent, the playlist is read from PlaylistStore, and its songs feed the inherited song adapter.
 * A toggle event for this playlist re-reads it and pushes the new songs and playlist into the
 * adapter.
 */
package com.solririo.loud.volume.booster.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.PlaylistStore;
import com.Playlist;
import com.Song;
import com.solririo.loud.volume.booster.ui.activity.base.BaseManageSongActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;

public class ManagePlaylistSongActivity extends BaseManageSongActivity {

    private String playlistId;
    private Playlist playlist;

    private void onSongsToggled(Pair data) {
        // Events that arrive before the adapter exists, or that concern another playlist, are
        // ignored; playlist is never null here because loadPlaylist falls back to Playlist.EMPTY.
        if (songAdapter == null || !playlist.equals(data.first)) {
            return;
        }
        loadPlaylist();
        songAdapter.setNewData(playlist.songs);
        songAdapter.setPlaylist(playlist);
    }

    private void loadPlaylist() {
        playlist = PlaylistStore.getPlaylist(this, playlistId);
        if (playlist == null) {
            playlist = Playlist.EMPTY;
        }
    }

    @Override
    public final void loadArguments(Bundle bundle) {
        // Saved state wins over the intent, so a recreated activity keeps the id written in
        // onSaveInstanceState; a null or empty id becomes an empty string.
        playlistId = bundle == null ? getIntent().getStringExtra("KEY_PLAYLIST_ID") : bundle.getString("KEY_PLAYLIST_ID");
        if (TextUtils.isEmpty(playlistId)) {
            playlistId = "";
        }
        loadPlaylist();
    }

    @Override
    public final List<Song> loadSongs() {
        return playlist.songs;
    }

    @Override
    public final void onRefresh() {
        super.onRefresh();
        songAdapter.setPlaylist(playlist);
    }

    @Override
    public final void observeEvents() {
        super.observeEvents();

        LiveEventBus.get().with("TOGGLE_SONGS_IN_PLAYLIST", Pair.class)
                .observe(this, data -> onSongsToggled(data));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("KEY_PLAYLIST_ID", playlistId);
    }
}
