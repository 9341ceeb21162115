/*
 * Shows the full now-playing card: artwork, title, artist, a seek bar with elapsed and total time,
 * and buttons for play, previous, next, play mode, favorite, add to playlist, queue and back. It
 * reacts to media session callbacks from its AppActivity base, updating text and art on metadata
 * changes and the play icon and seek animation on playback state changes, and closes when the
 * player is empty. Two bus events keep the favorite and play mode icons in step with changes made
 * elsewhere.
 */
package com.solririo.loud.volume.booster.ui.activity;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Pair;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ActivityHelper;
import com.AppActivity;
import com.MusicPlayer;
import com.NormalSongLoader;
import com.PlaylistStore;
import com.Song;
import com.TimeFormatter;
import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.ui.dialog.ShowingQueueDialog;
import com.solririo.loud.volume.booster.view.MediaSeekBar;
import com.bumptech.glide.Glide;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.Collections;
import java.util.List;

public class PlayingCardActivity extends AppActivity {

    @BindView(R.id.iv_thumb)
    ImageView mIvThumb;
    @BindView(R.id.sb_progress)
    MediaSeekBar mSbProgress;
    @BindView(R.id.tv_current_pos)
    TextView mTvCurrentPos;

    @BindView(R.id.tv_total_duration)
    TextView mTvTotalDuration;
    @BindView(R.id.tv_song_name)
    TextView mTvSongName;
    @BindView(R.id.tv_artist)
    TextView mTvArtist;
    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    @BindView(R.id.iv_mode)
    ImageView mIvMode;
    @BindView(R.id.iv_favorite)
    ImageView mIvFavorite;


    /**
     * Only refreshes when the toggled song list contains the playing song; the event's second
     * element is taken to be that list of songs.
     */
    private void updateFavoriteIcon(Pair data) {
        Song currentSong = MusicPlayer.getCurrentSong();
        List<Song> songs = (List<Song>) data.second;
        if (currentSong == null || !songs.contains(currentSong)) {
            return;
        }

        mIvFavorite.setSelected(PlaylistStore.isFavorite(this, currentSong));
    }

    private void onPlayModeChanged(Void data) {
        updatePlayModeIcon();
    }

    private void updatePlayModeIcon() {
        int playMode = MusicPlayer.getPlayMode();

        // Mode 0 shows loop-all, 2 loop-one and 1 shuffle; any other value leaves the current icon
        // untouched.
        switch (playMode) {
            case 0:
                mIvMode.setImageResource(R.drawable.seletor_playing_card_loop_all);
                break;
            case 2:
                mIvMode.setImageResource(R.drawable.seletor_playing_card_loop_single);
                break;
            case 1:
                mIvMode.setImageResource(R.drawable.seletor_playing_card_shuffle);
                break;
        }
    }

    @Override
    public final void onMetadataChanged(MediaMetadataCompat metadata) {
        super.onMetadataChanged(metadata);

        // The card closes when the player has nothing to play.
        if (MusicPlayer.isEmpty()) {
            finish();
        }

        if (metadata == null) {
            return;
        }

        // The duration in milliseconds becomes the seek bar maximum, so progress values are
        // positions in milliseconds.
        int duration = (int) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
        mSbProgress.setMax(duration);

        mTvSongName.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        mTvArtist.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        Glide.with(this)
                .load(Song.fromMetadata(metadata))
                .placeholder(R.drawable.ic_playing_card_default_thumb)
                .into(mIvThumb);


        // The favorite state is looked up from the song found by the metadata's media id, not from
        // the player's current song.
        Song currentSong = NormalSongLoader.findById(this, metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
        mIvFavorite.setSelected(PlaylistStore.isFavorite(this, currentSong));
    }

    @Override
    public final void onPlaybackStateChanged(PlaybackStateCompat state) {
        super.onPlaybackStateChanged(state);

        if (MusicPlayer.isEmpty()) {
            finish();
        }

        if (state == null) {
            return;
        }
        mIvPlay.setImageResource(isPlaying ? R.drawable.seletor_pause_btn : R.drawable.seletor_play_btn);

        int newPos = (int) state.getPosition();
        mSbProgress.setProgress(newPos);

        if (isPlaying) {
            // The animation runs from the reported position to the end over the real time left:
            // for max 200000, position 50000 and speed 1.0 that is 150000 ms, or 75000 ms at speed
            // 2.0.
            int remainingTimeInMs = (int) ((mSbProgress.getMax() - newPos) / state.getPlaybackSpeed());
            mSbProgress.startProgressAnimation(newPos, mSbProgress.getMax(), remainingTimeInMs);
        } else {
            mSbProgress.stopProgressAnimation();
        }
    }

    @OnClick
    @Override
    public void togglePlay() {
        super.togglePlay();
    }

    @OnClick
    @Override
    public void playPrevious() {
        super.playPrevious();
    }

    @OnClick
    @Override
    public void playNext() {
        super.playNext();
    }

    @OnClick
    void changePlayMode() {
        // Nothing here touches the icon; it is redrawn by the CHANGE_PLAY_MODE observer set up in
        // onCreate.
        MusicPlayer.cyclePlayMode();
    }

    @OnClick
    @Override
    public void toggleFavorite() {
        super.toggleFavorite();
    }

    @OnClick
    void addToPlaylist() {
        Song currentSong = MusicPlayer.getCurrentSong();
        // With no current song nothing is opened; otherwise the picker gets a one-element list
        // holding that song's id.
        if (currentSong != null) {
            AddToPlaylistActivity.start(this, Collections.singletonList(currentSong.id));
        }
    }

    @OnClick
    void showQueue() {
        new ShowingQueueDialog().show(getSupportFragmentManager(), null);
    }

    @OnClick
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // The card slides out downwards on every finish, including those triggered by an empty
        // player.
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_bottom);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playing_card);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ActivityHelper.setUp(this);
        ButterKnife.bind(this);

        // Until the first metadata arrives the seek bar is empty, with max and progress both 0.
        updatePlayModeIcon();
        mSbProgress.setMax(0);
        mSbProgress.setProgress(0);
        mSbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Both labels refresh on every progress change, not only those made by the user.
                mTvCurrentPos.setText(TimeFormatter.format(progress));
                mTvTotalDuration.setText(TimeFormatter.format(seekBar.getMax()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens once, when the drag ends, not on each intermediate progress
                // value.
                seekTo(seekBar.getProgress());
            }
        });

        // Both observers are tied to this activity's lifecycle through observe(this, ...).
        LiveEventBus.get().with("TOGGLE_SONGS_IN_PLAYLIST", Pair.class)
                .observe(this, data -> updateFavoriteIcon(data));

        LiveEventBus.get().with("CHANGE_PLAY_MODE", Void.class)
                .observe(this, data -> onPlayModeChanged(data));
    }
}
