/*
 * Shows the play queue in a bottom sheet with two panels that swap places: a queue list for
 * playing or removing one song at a time, and a manage list for removing several selected songs
 * and reordering them by dragging. Every change goes through PlayQueue and MusicPlayer first, and
 * then queueAdapter.setNewData reloads the queue list from PlayQueue. The size listener on
 * queueAdapter copies its data into the manage list. A MediaControllerHelper is created in
 * onCreateView, connected in onStart, disconnected in onStop and unregistered in onDestroyView,
 * and its callbacks refresh the queue rows. The play-mode label is redrawn when a
 * "CHANGE_PLAY_MODE" bus event arrives.
 */
package com.solririo.loud.volume.booster.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.MediaControllerHelper;
import com.MusicPlayer;
import com.PlayQueue;
import com.BaseBottomSheetDialogFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.DisplayUtils;
import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.adapter.RecyclerManageShowingQueueAdapter;
import com.solririo.loud.volume.booster.adapter.RecyclerShowingQueueAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.Song;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Implements the controller listener so that musicController's metadata and playback callbacks
 * arrive in onMetadataChanged and onPlaybackStateChanged.
 */
public class ShowingQueueDialog extends BaseBottomSheetDialogFragment implements MediaControllerHelper.MediaControllerListener{
    private LinearLayoutManager queueLayoutManager;
    private LinearLayoutManager manageLayoutManager;
    private Unbinder unbinder;
    private RecyclerShowingQueueAdapter queueAdapter;
    /**
     * Assigned only after the queue adapter's size listener is installed, which is why
     * onQueueChanged checks it for null.
     */
    RecyclerManageShowingQueueAdapter manageAdapter;
    private MediaControllerHelper musicController;
    @BindView(R.id.layout_queue)
    LinearLayout mLayoutQueue;
    @BindView(R.id.iv_mode)
    ImageView mIvMode;
    @BindView(R.id.tv_mode)
    TextView mTvMode;
    @BindView(R.id.rv_queue)
    RecyclerView mRvQueue;
    @BindView(R.id.layout_manage)
    LinearLayout mLayoutManage;
    @BindView(R.id.btn_select_all)
    ToggleButton mBtnSelectAll;
    @BindView(R.id.rv_manage_song)
    RecyclerView mRvManageSong;
    @BindView(R.id.tv_remove)
    TextView mTvRemove;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_showing_queue, container, false);
        // The bound view fields below are usable only after this call, and the returned unbinder
        // is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        queueLayoutManager = new LinearLayoutManager(getContext());
        mRvQueue.setLayoutManager(queueLayoutManager);

        queueAdapter = new RecyclerShowingQueueAdapter(PlayQueue.getSongs());
        queueAdapter.bindToRecyclerView(mRvQueue);
        queueAdapter.setOnItemClickListener((adapter, itemView, position) -> onQueueItemClick(adapter, itemView, position));
        queueAdapter.setOnItemChildClickListener((adapter, childView, position) -> onQueueItemChildClick(adapter, childView, position));
        queueAdapter.setDataSizeListener((dataSize, empty) -> onQueueChanged(dataSize, empty));

        Song currentSong = MusicPlayer.getCurrentSong();

        if (currentSong != null) {
            int index = queueAdapter.getData().indexOf(currentSong);
            // Scrolls so the current song sits a few rows down rather than at the top. For
            // example, index 10 scrolls to row 7, which makes the current song the fourth visible
            // row. If the index is 2 or the song is not found (-1), the list scrolls to 0.
            int scrollPosition = Math.max(index - 3, 0);
            queueLayoutManager.scrollToPositionWithOffset(scrollPosition, 0);
        }
        ViewGroup.LayoutParams params = mRvQueue.getLayoutParams();
        // Sets the queue list to 80% of the screen height, for example 1600 px on a 2000 px
        // screen, which sits inside the 90% sheet height set in onStart.
        params.height = (int) (DisplayUtils.getScreenHeight(getContext()) * 0.8f);

        //setup manage layout
        manageLayoutManager = new LinearLayoutManager(getContext());
        mRvManageSong.setLayoutManager(manageLayoutManager);
        // The manage list starts from the same song list the queue adapter holds.
        manageAdapter = new RecyclerManageShowingQueueAdapter(queueAdapter.getData());
        manageAdapter.bindToRecyclerView(mRvManageSong);
        // Each selection change refreshes the Remove label and the select-all toggle.
        manageAdapter.setOnSelectChangedListener(this::updateRemoveButton);
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(manageAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(mRvManageSong);
        // Dragging starts from the iv_sort_order handle, and the false argument means no long
        // press is needed to begin.
        manageAdapter.enableDragItem(itemTouchHelper, R.id.iv_sort_order, false);
        manageAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                // Gives a haptic tick each time the dragged row passes another row, even when the
                // system setting turns haptics off.
                source.itemView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // On drop, the reordered manage list becomes the play queue with the current song
                // kept, and then the queue list reloads from it.
                PlayQueue.updateQueue(manageAdapter.getData(), MusicPlayer.getCurrentSong());
                queueAdapter.setNewData(PlayQueue.getSongs());
            }
        });
        //setup others
        updatePlayModeView();
        // Created here but only connected in onStart, so no callbacks arrive before the dialog
        // starts.
        musicController = new MediaControllerHelper(requireActivity());
        musicController.addListener(this);
        // The observer is tied to this fragment's lifecycle, so events stop arriving once the
        // fragment is destroyed.
        LiveEventBus.get().with("CHANGE_PLAY_MODE", Void.class).observe(this, this::onPlayModeChanged);
        return view;
    }

    /**
     * Maps play modes 0, 1 and 2 to an icon and a label. Any other value leaves the previous icon
     * and text in place.
     */
    private void updatePlayModeView() {
        switch (MusicPlayer.getPlayMode()) {
            case 0:
                mIvMode.setImageResource(R.drawable.ic_queue_play_mode_loop_all);
                mTvMode.setText(R.string.play_mode_loop_all);
                break;

            case 1:
                mIvMode.setImageResource(R.drawable.ic_queue_play_mode_shulffe);
                mTvMode.setText(R.string.play_mode_shuffle);
                break;

            case 2:
                mIvMode.setImageResource(R.drawable.ic_queue_play_mode_loop_single);
                mTvMode.setText(R.string.play_mode_loop_single);
                break;

            default:
                break;
        }
        // Reads back the label just set and appends the queue size, giving text such as "Loop all
        // (12)". This is why every removal calls this method again.
        mTvMode.setText(String.format(Locale.US, "%s  (%d)", mTvMode.getText(), queueAdapter.getData().size()));
    }

    /**
     * With 3 selected songs the label reads "Remove (3)" and is enabled. With 0 it shows the plain
     * label and is disabled. The allSelected flag keeps the toggle in step with manual selection.
     */
    private void updateRemoveButton(int selectedSize, boolean allSelected) {
        boolean enableRemove = selectedSize > 0;
        if (enableRemove) {
            mTvRemove.setText(String.format(Locale.US, "%s (%d)", requireContext().getResources().getString(R.string.remove), selectedSize));
        } else {
            mTvRemove.setText(R.string.remove);
        }
        mTvRemove.setEnabled(enableRemove);
        mBtnSelectAll.setChecked(allSelected);
    }

    private void onQueueItemClick(BaseQuickAdapter adapter, View view, int i) {
        // Keeps the queue order, makes the tapped song current, and then asks the media session to
        // play.
        PlayQueue.updateQueue(queueAdapter.getData(), queueAdapter.getItem(i));
        musicController.getTransportControls().play();
    }

    private void onQueueItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        // Only the per-row remove button is handled. Other child clicks are ignored.
        if (view.getId() == R.id.iv_remove) {
            List<Song> songs = Collections.singletonList(queueAdapter.getItem(i));
            PlayQueue.removeSongs(songs);
            // The song is removed from both PlayQueue and MusicPlayer. The custom session action
            // then asks the player to prepare again, and the label is refreshed so the count
            // matches.
            MusicPlayer.removeSongs(songs);
            queueAdapter.setNewData(PlayQueue.getSongs());
            musicController.getTransportControls().sendCustomAction("ACTION_REPREPARE_MEDIA", null);
            updatePlayModeView();
        }
    }

    private void onPlayModeChanged(Void aVoid) {
        updatePlayModeView();
    }

    /**
     * When the queue empties, the dialog dismisses itself, and the manage list is still synced
     * with the queue data.
     */
    private void onQueueChanged(int dataSize, boolean empty) {
        if (empty) {
            dismiss();
        }
        if (manageAdapter != null) {
            manageAdapter.setNewData(queueAdapter.getData());
        }
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        // Null metadata is ignored. Any other metadata change reloads the queue from PlayQueue.
        if (metadata != null && queueAdapter != null) {
            queueAdapter.setNewData(PlayQueue.getSongs());
        }
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat playbackState) {
        if (playbackState != null && queueAdapter != null) {
            // The adapter reads the playing flag while binding rows, so every row is rebound to
            // show the new state.
            queueAdapter.playing = playbackState.getState() == PlaybackStateCompat.STATE_PLAYING;
            queueAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Wired to both the mode icon and the mode label. The new mode reaches the view through the
     * CHANGE_PLAY_MODE event, not here.
     */
    @OnClick
    void changePlayMode() {
        MusicPlayer.cyclePlayMode();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                // Clears the sheet container's background so that only the layout's own background
                // shows.
                bottomSheet.setBackgroundResource(android.R.color.transparent);
            }
            Window window = dialog.getWindow();
            if (window != null) {
                // The window takes 90% of the screen height, for example 1800 px on 2000 px. Using
                // the same value as the peek height opens the sheet at its full height instead of
                // partly collapsed.
                int height = (int) (DisplayUtils.getScreenHeight(getContext()) * 0.9f);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
                window.setGravity(Gravity.BOTTOM);
                bottomSheet = window.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior.from(bottomSheet).setPeekHeight(height);
                }
            }
        }
        if (musicController != null) {
            // Connects on every start, which pairs with the disconnect in onStop.
            musicController.connect();
        }
    }

    /**
     * Overridden only so it can carry a click binding, which the binding class attaches to
     * iv_close.
     */
    @OnClick
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (musicController != null) {
            musicController.disconnect();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings, which would throw if done twice. It then unregisters from
        // the controller so later callbacks no longer reach this dialog.
        unbinder.unbind();
        if (musicController != null) {
            musicController.removeListener(this);
        }
    }

    @OnClick
    void removeSongsFromQueue() {
        // Works on a copy of the current selection. An empty selection does nothing.
        List<Song> removedSongs = new ArrayList<>(manageAdapter.selectedItems);
        if (!removedSongs.isEmpty()) {
            PlayQueue.removeSongs(removedSongs);
            MusicPlayer.removeSongs(removedSongs);
            queueAdapter.setNewData(PlayQueue.getSongs());
            musicController.getTransportControls().sendCustomAction("ACTION_REPREPARE_MEDIA", null);
            updatePlayModeView();
        }
    }

    @OnClick
    void toggleLayout() {
        // VISIBLE is 0 and INVISIBLE is 4, so 0 + 4 - v turns 0 into 4 and 4 into 0, which swaps
        // the two panels on each call.
        mLayoutQueue.setVisibility(View.VISIBLE + View.INVISIBLE - mLayoutQueue.getVisibility());
        mLayoutManage.setVisibility(View.VISIBLE + View.INVISIBLE - mLayoutManage.getVisibility());
        // Each switch drops any selection, and the manage list opens at the first row visible in
        // the queue list.
        manageAdapter.clearSelection();
        manageLayoutManager.scrollToPositionWithOffset(queueLayoutManager.findFirstVisibleItemPosition(), 0);
    }

    @OnClick
    void toggleSelectAllManageSongList() {
        // By the time this runs, the click has already flipped the toggle, so isChecked holds the
        // new state.
        if (mBtnSelectAll.isChecked()) {
            manageAdapter.selectAll();
        } else {
            manageAdapter.clearSelection();
        }
    }
}
