package com.solririo.loud.volume.booster.ui.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.AppActivity;
import com.MusicPlayer;
import com.PlayQueue;
import com.Song;
import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.adapter.RecyclerMiniPlayerQueueAdapter;
import com.solririo.loud.volume.booster.ui.activity.PlayingCardActivity;
import com.solririo.loud.volume.booster.ui.dialog.ShowingQueueDialog;
import com.solririo.loud.volume.booster.view.MediaSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen with the mini player at its bottom (layout_mini_player). Subclasses bind their views
 * with ButterKnife.bind(this) in onCreate, which also fills the mini player fields through
 * BaseMiniPlayerActivity_ViewBinding; the mini player is set up afterwards, in onPostCreate.
 */
public abstract class BaseMiniPlayerActivity extends AppActivity {
    protected ViewGroup mLayoutBg;
    protected ViewGroup mLayoutMiniPlayer;
    protected RecyclerView mRvQueue;
    protected ImageView mIvPlay;
    protected MediaSeekBar mSbProgress;

    private RecyclerMiniPlayerQueueAdapter queueAdapter;
    private LinearLayoutManager queueLayoutManager;

    protected abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        queueLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRvQueue.setLayoutManager(queueLayoutManager);
        queueAdapter = new RecyclerMiniPlayerQueueAdapter();
        queueAdapter.bindToRecyclerView(mRvQueue);
        // The rows cover the mini player, so a tap on a row opens the playing card as well.
        queueAdapter.setOnItemClickListener((adapter, view, position) -> showPlayingCard());
        new PagerSnapHelper().attachToRecyclerView(mRvQueue);
        mRvQueue.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onQueueSwiped();
                }
            }
        });
        mIvPlay.setImageResource(isPlaying ? R.drawable.seletor_pause_btn : R.drawable.seletor_play_btn);
        Song currentSong = MusicPlayer.getCurrentSong();
        mSbProgress.setMax(currentSong != null ? (int) currentSong.duration : 0);
        updateMiniPlayer();
    }

    /**
     * Shows the queue as it is shown in the queue sheet, scrolled to the current song. The mini
     * player is hidden while nothing is queued.
     */
    private void updateMiniPlayer() {
        mLayoutMiniPlayer.setVisibility(MusicPlayer.isEmpty() ? View.GONE : View.VISIBLE);
        List<Song> songs = PlayQueue.getSongs();
        List<MediaMetadataCompat> items = new ArrayList<>();
        for (Song song : songs) {
            items.add(song.toMediaMetadata());
        }
        queueAdapter.playing = isPlaying;
        queueAdapter.setNewData(items);
        int index = songs.indexOf(MusicPlayer.getCurrentSong());
        if (index != -1) {
            queueLayoutManager.scrollToPosition(index);
        }
    }

    /**
     * A swipe that settles on another song of the queue plays that song.
     */
    private void onQueueSwiped() {
        int position = queueLayoutManager.findFirstCompletelyVisibleItemPosition();
        MediaMetadataCompat item = queueAdapter.getItem(position);
        if (item == null) {
            return;
        }
        Song song = Song.fromMetadata(item);
        if (!song.equals(MusicPlayer.getCurrentSong())) {
            PlayQueue.updateQueue(PlayQueue.getSongs(), song);
            play();
        }
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        super.onMetadataChanged(metadata);
        // Callbacks that come before onPostCreate are covered by its own first update.
        if (queueAdapter == null) {
            return;
        }
        updateMiniPlayer();
        if (metadata != null) {
            mSbProgress.setMax((int) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        }
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        super.onPlaybackStateChanged(state);
        if (queueAdapter == null || state == null) {
            return;
        }
        mLayoutMiniPlayer.setVisibility(MusicPlayer.isEmpty() ? View.GONE : View.VISIBLE);
        mIvPlay.setImageResource(isPlaying ? R.drawable.seletor_pause_btn : R.drawable.seletor_play_btn);
        queueAdapter.playing = isPlaying;
        queueAdapter.notifyDataSetChanged();

        int position = (int) state.getPosition();
        mSbProgress.setProgress(position);
        if (isPlaying) {
            int remainingTimeInMs = (int) ((mSbProgress.getMax() - position) / state.getPlaybackSpeed());
            mSbProgress.startProgressAnimation(position, mSbProgress.getMax(), remainingTimeInMs);
        } else {
            mSbProgress.stopProgressAnimation();
        }
    }

    public void showPlayingCard() {
        startActivity(new Intent(this, PlayingCardActivity.class));
    }

    @Override
    public void togglePlay() {
        super.togglePlay();
    }

    public void showQueue() {
        new ShowingQueueDialog().show(getSupportFragmentManager(), null);
    }

    /**
     * Called after a list row has put its song into PlayQueue (RecyclerSongAdapter).
     */
    public void onSongSelected() {
        play();
    }
}
