/*
 * Shows one playlist's details: loadItem reads the playlist by id from PlaylistStore, and
 * bindDetail fills the header art, titles, song count and song adapter from it. The detail loader,
 * id 6, is restarted when a songs-toggle event or a song-order update names this playlist, so the
 * screen binds again with fresh data. Multi-select opens ManagePlaylistSongActivity for the same
 * playlist.
 */
package com.solririo.loud.volume.booster.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.loader.content.Loader;

import com.DataNotifier;
import com.bumptech.glide.load.engine.GlideException;
import com.ImageLoadListener;
import com.Playlist;
import com.PlaylistStore;
import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.ui.activity.base.BaseDetailActivity;
import com.bumptech.glide.Glide;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.Locale;

public class PlaylistDetailActivity extends BaseDetailActivity {

    private void onToggleEvent(Pair data) {
        Playlist playlist = (Playlist) data.first;
        // Only events for the playlist on screen reload it; the event's first element is taken to
        // be a Playlist.
        if (TextUtils.equals(this.playlistId, playlist.id)) {
            // Reload the details of this playlist
            DataNotifier.of(this).restartLoader(6, this);
        }
    }

    private void onPlaylistUpdated(Playlist playlist) {
        if (TextUtils.equals(this.playlistId, playlist.id)) {
            DataNotifier.of(this).restartLoader(6, this);
        }
    }

    @Override
    public final Object loadItem(String id) {
        return PlaylistStore.getPlaylist(this, id);
    }

    @Override
    public final void bindDetail(Loader loader, Object item) {
        Playlist playlist = (Playlist) item;
        // The base class binds first, even for a null playlist; the playlist-specific views are
        // filled in only when one was found.
        super.bindDetail(loader, playlist);

        if (playlist == null) {
            return;
        }

        // The favorite playlist uses a fixed large icon with no cover art; others show the first
        // song's art over a default background, with thumb and cover hidden when the list is empty
        // or loading fails.
        if (Playlist.isFavoritePlaylist(this, playlist)) {
            mIvThumbBg.setImageResource(R.drawable.ic_large_playlist_favorite);
            mIvThumb.setVisibility(View.INVISIBLE);
            mIvThumbCover.setVisibility(View.INVISIBLE);
        } else {
            mIvThumbBg.setImageResource(R.drawable.ic_large_album_default);

            if (!playlist.songs.isEmpty()) {
                Glide.with(this)
                        .load(playlist.songs.get(0))
                        .addListener(new ImageLoadListener() {
                            @Override
                            public boolean onLoadFailed(GlideException e) {
                                mIvThumb.setVisibility(View.INVISIBLE);
                                mIvThumbCover.setVisibility(View.INVISIBLE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource) {
                                mIvThumb.setVisibility(View.VISIBLE);
                                mIvThumbCover.setVisibility(View.VISIBLE);
                                return false;
                            }
                        })
                        .into(mIvThumb);
            } else {
                mIvThumb.setVisibility(View.INVISIBLE);
                mIvThumbCover.setVisibility(View.INVISIBLE);
            }
        }

        mTvToolbarTitle.setText(playlist.name);
        mTvTitle.setText(playlist.name);
        mTvSubTitle.setText("");
        // Locale.US keeps the digits ASCII; for example 12 songs gives (12).
        mTvSongCount.setText(String.format(Locale.US, "(%d)", playlist.songs.size()));

        adapter.setNewData(playlist.songs);
        // The adapter receives both the songs and the playlist they belong to.
        adapter.playlist = playlist;
    }

    @Override
    public final void observeEvents() {
        super.observeEvents();

        LiveEventBus.get().with("TOGGLE_SONGS_IN_PLAYLIST", Pair.class)
                .observe(this, data -> onToggleEvent(data));

        LiveEventBus.get().with("UPDATE_PLAYLIST_SONG_ORDER", Playlist.class)
                .observe(this, data -> onPlaylistUpdated(data));
    }

    @Override
    public void multiPick() {
        Intent intent = new Intent(this, ManagePlaylistSongActivity.class);
        // The id travels under KEY_PLAYLIST_ID, the key ManagePlaylistSongActivity reads in
        // loadArguments.
        intent.putExtra("KEY_PLAYLIST_ID", playlistId);
        startActivity(intent);
    }
}
