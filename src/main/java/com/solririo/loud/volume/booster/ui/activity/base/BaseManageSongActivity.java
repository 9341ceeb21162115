package com.solririo.loud.volume.booster.ui.activity.base;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.view.HapticFeedbackConstants;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ActivityHelper;
import com.AppActivity;
import com.Playlist;
import com.PlaylistStore;
import com.Song;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.adapter.RecyclerManageSongAdapter;
import com.solririo.loud.volume.booster.ui.activity.AddToPlaylistActivity;
import com.solririo.loud.volume.booster.ui.dialog.ConfirmDeleteSongDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Multi-select list of songs: select one, several or all, then delete them (remove them from the
 * playlist when songAdapter.playlist is set) or add them to a playlist. With a playlist the rows
 * can also be dragged into a new order, which is saved when the drag ends.
 */
public abstract class BaseManageSongActivity extends AppActivity {
    protected RecyclerManageSongAdapter songAdapter;

    private TextView mTvTitle;
    private TextView mTvSelectAll;
    private TextView mTvDelete;
    private TextView mTvAddToPlaylist;
    private boolean allSelected;

    /**
     * Reads what loadSongs needs, from the saved state when there is one, else from the intent.
     */
    public abstract void loadArguments(Bundle savedInstanceState);

    public abstract List<Song> loadSongs();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_song);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ActivityHelper.setUp(this);
        loadArguments(savedInstanceState);

        mTvTitle = findViewById(R.id.tv_title);
        mTvSelectAll = findViewById(R.id.tv_select_all);
        mTvDelete = findViewById(R.id.tv_delete);
        mTvAddToPlaylist = findViewById(R.id.tv_add_to_playlist);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        mTvSelectAll.setOnClickListener(v -> toggleSelectAll());
        mTvDelete.setOnClickListener(v -> deleteSelected());
        mTvAddToPlaylist.setOnClickListener(v -> addSelectedToPlaylist());

        RecyclerView rvSong = findViewById(R.id.rv_song);
        rvSong.setLayoutManager(new LinearLayoutManager(this));
        songAdapter = new RecyclerManageSongAdapter(new ArrayList<>());
        songAdapter.bindToRecyclerView(rvSong);
        onRefresh();
        songAdapter.setOnSelectChangedListener((count, all) -> onSelectChanged(count, all));

        // Rows show their drag handle only while a playlist is set (see RecyclerManageSongAdapter).
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemDragAndSwipeCallback(songAdapter));
        itemTouchHelper.attachToRecyclerView(rvSong);
        songAdapter.enableDragItem(itemTouchHelper, R.id.iv_sort_order, false);
        songAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                source.itemView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                saveSongOrder();
            }
        });

        observeEvents();
    }

    /**
     * Loads the songs again into the list; the selection keeps the songs that are still there.
     */
    public void onRefresh() {
        songAdapter.setNewData(new ArrayList<>(loadSongs()));
    }

    /**
     * Subclasses subscribe to the bus here (called once from onCreate), after calling super.
     */
    public void observeEvents() {
    }

    private List<Song> getSelectedSongs() {
        return new ArrayList<>(songAdapter.selectedItems);
    }

    private void onSelectChanged(int count, boolean all) {
        allSelected = all;
        mTvTitle.setText(getString(R.string.scr_selected_count, count));
        mTvSelectAll.setText(all ? R.string.select_none : R.string.select_all);
        String label = getString(songAdapter.playlist != null ? R.string.remove : R.string.delete);
        if (count > 0) {
            label += String.format(Locale.US, "  (%d)", count);
        }
        mTvDelete.setText(label);
        mTvDelete.setEnabled(count > 0);
        mTvAddToPlaylist.setEnabled(count > 0);
    }

    private void toggleSelectAll() {
        if (allSelected) {
            songAdapter.clearSelection();
        } else {
            songAdapter.selectAll();
        }
    }

    private void deleteSelected() {
        final List<Song> songs = getSelectedSongs();
        if (songs.isEmpty()) {
            return;
        }
        if (songAdapter.playlist != null) {
            ConfirmDeleteSongDialog.openForPlaylist(this, songAdapter.playlist, songs, () -> songAdapter.removeItems(songs));
        } else {
            ConfirmDeleteSongDialog.openForSongs(this, songs, () -> songAdapter.removeItems(songs));
        }
    }

    private void addSelectedToPlaylist() {
        List<String> songIds = new ArrayList<>();
        for (Song song : getSelectedSongs()) {
            songIds.add(song.id);
        }
        if (!songIds.isEmpty()) {
            AddToPlaylistActivity.start(this, songIds);
        }
    }

    /**
     * Stores the list's order as the playlist's song order and tells the other screens.
     */
    private void saveSongOrder() {
        Playlist playlist = songAdapter.playlist;
        if (playlist == null) {
            return;
        }
        // A copy first: the adapter may be showing playlist.songs itself.
        List<Song> ordered = new ArrayList<>(songAdapter.getData());
        playlist.songs.clear();
        playlist.songs.addAll(ordered);
        PlaylistStore.savePlaylist(this, playlist);
        LiveEventBus.get().with("UPDATE_PLAYLIST_SONG_ORDER").post(playlist);
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        super.onMetadataChanged(metadata);
        // Moves the playing highlight to the new song.
        if (metadata != null && songAdapter != null) {
            songAdapter.notifyPlayingSongChanged();
        }
    }
}
