/*
 * The list comes from PlaylistStore with favourites filtered out and feeds a drag-sortable,
 * multi-select adapter. Selection changes rewrite the delete button's label and enabled state.
 * Delete asks for confirmation, then removes the chosen rows from the adapter. When a drag ends,
 * the adapter's order is written back with favourites first. Both paths post UPDATE_ALL_PLAYLIST,
 * and a TOGGLE_SONGS_IN_PLAYLIST event reloads the list from the store.
 */
package com.solririo.loud.volume.booster.ui.activity;

import android.os.Bundle;
import android.util.Pair;
import android.view.HapticFeedbackConstants;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.PlaylistStore;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.ActivityHelper;
import com.ConfirmCallback;
import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.adapter.RecyclerManagePlaylistAdapter;
import com.solririo.loud.volume.booster.ui.activity.base.BaseMiniPlayerActivity;
import com.solririo.loud.volume.booster.ui.dialog.ConfirmDeletePlaylistDialog;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.Playlist;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows every playlist except favourites, with multi-select delete and drag reordering. The new
 * order is saved when a drag ends.
 */
public class ManagePlaylistActivity extends BaseMiniPlayerActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView mRvPlaylist;
    /**
     * updateDeleteLabel shows the selection count here and disables the button while nothing is
     * selected.
     */
    @BindView(R.id.tv_remove)
    TextView mTvRemove;

    /**
     * Holds the shown playlists and the current selection. It is assigned in onCreate before any
     * listener that reads it is registered.
     */
    RecyclerManagePlaylistAdapter adapter;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_multi_pick_playlist;
    }

    /**
     * The back icon is bound to this override, so tapping it behaves like the system back key.
     */
    @OnClick(R.id.iv_back)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ActivityHelper.setUp(this);
        // Must run before the lines below, which read the bound fields; without it they are null.
        ButterKnife.bind(this);

        mTvTitle.setText(R.string.manage_playlist);
        mRvPlaylist.setLayoutManager(new LinearLayoutManager(this));

        adapter = new RecyclerManagePlaylistAdapter(loadPlaylists());
        adapter.bindToRecyclerView(mRvPlaylist);
        // Each selection change refreshes the delete button; for example, two rows picked gives a
        // label ending in (2) and an enabled button.
        adapter.setOnSelectChangedListener((selectedCount, selectedAll) -> updateDeleteLabel(selectedCount, selectedAll));

        ItemDragAndSwipeCallback mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper mDragItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        mDragItemTouchHelper.attachToRecyclerView(mRvPlaylist);
        // Drags start from each row's iv_sort_order handle. false turns off long-press dragging,
        // so the handle is the only way to start one.
        adapter.enableDragItem(mDragItemTouchHelper, R.id.iv_sort_order, false);

        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public final void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            // Called on each position swap during a drag, so the feedback repeats for every row
            // passed. FLAG_IGNORE_GLOBAL_SETTING makes it fire even when haptics are off in system
            // settings.
            @Override
            public final void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                // view vibrator when moving.
                source.itemView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            }

            @Override
            public final void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // Copied so that inserting favourites does not change the adapter's own list.
                List<Playlist> newPlaylists = new ArrayList<>(adapter.getData());
                // Favourites is kept out of the adapter. It is put back at index 0 so the saved
                // order keeps it first. If the lookup fails, the list is saved without it.
                Playlist favoritePlaylist = PlaylistStore.getPlaylist(ManagePlaylistActivity.this, Playlist.getFavoritePlaylist(ManagePlaylistActivity.this).id);
                if (favoritePlaylist != null) {
                    newPlaylists.add(0, favoritePlaylist);
                }
                PlaylistStore.savePlaylists(ManagePlaylistActivity.this, "playlist", newPlaylists);

                // Posted only after savePlaylists returns, with a null payload, so receivers learn
                // only that playlists changed.
                LiveEventBus.get().with("UPDATE_ALL_PLAYLIST").post(null);
            }
        });

        // The observer is tied to this activity's lifecycle. The pair payload is ignored, and the
        // whole list is reloaded from the store.
        LiveEventBus.get().with("TOGGLE_SONGS_IN_PLAYLIST", Pair.class).observe(this, (pair) -> refreshPlaylists(pair));
    }

    @OnClick(R.id.tv_remove)
    void deletePlaylists() {
        // Copied before the dialog opens, so the confirmed set is what was selected when delete
        // was tapped, even if the adapter's selection changes meanwhile.
        List<Playlist> selectedPlaylists = new ArrayList<>(adapter.selectedItems);

        ConfirmDeletePlaylistDialog.openDialog(this, selectedPlaylists, new ConfirmCallback() {
            @Override
            public void confirm() {
                // In this class, confirming only updates the adapter and posts the change event
                // for these playlists.
                onPlaylistsChanged(selectedPlaylists);
            }
        });
    }

    private void onPlaylistsChanged(List<Playlist> playlistsRemoved) {
        adapter.removeItems(playlistsRemoved);
        LiveEventBus.get().with("UPDATE_ALL_PLAYLIST").post(null);
    }

    private List<Playlist> loadPlaylists() {
        List<Playlist> allPlaylists = PlaylistStore.getPlaylists(this);

        // remove matches by Playlist.equals. If nothing matches, the list comes back unchanged.
        Playlist favoritePlaylist = Playlist.getFavoritePlaylist(this);
        // Removes favourites so it can be neither selected for deletion nor dragged.
        allPlaylists.remove(favoritePlaylist);

        return allPlaylists;
    }

    /**
     * Called from the event observer. The adapter check keeps an event that arrives before the
     * adapter exists from throwing.
     */
    private void refreshPlaylists(Pair event) {
        if (adapter != null) {
            adapter.setNewData(loadPlaylists());
        }
    }

    private void updateDeleteLabel(int selectedCount, boolean selectedAll) {
        String deleteLabel = getString(R.string.delete);
        // With 3 selected, the label is the delete string followed by two spaces and (3); with
        // none, it is the plain string.
        if (selectedCount > 0) {
            // Locale.US keeps the count in ASCII digits whatever the device locale.
            deleteLabel += String.format(Locale.US, "  (%d)", selectedCount);
        }
        mTvRemove.setText(deleteLabel);
        // Disabled at zero, so deletePlaylists is never reached with an empty selection.
        mTvRemove.setEnabled(selectedCount > 0);
    }

}
