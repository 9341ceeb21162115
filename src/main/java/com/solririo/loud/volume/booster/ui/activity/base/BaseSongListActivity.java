/*
 * Abstract activity that shows a list of songs supplied by a subclass's getSongs. Loading goes
 * through DataNotifier with loader id 5: createLoader returns a SongListLoader, which calls
 * getSongs, and onLoadFinished hands the result to the adapter. The adapter's size listener keeps
 * the count label and the play-all row in step with the list. Songs posted on the
 * "DELETE_SONG_FILE" event are dropped from the adapter, and media-session callbacks redraw rows
 * or update the playing flag. onCreate must bind the views before it builds the adapter, and it
 * must build the adapter before it starts the loader.
 */
package com.solririo.loud.volume.booster.ui.activity.base;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ActivityDataLoader;
import com.ActivityHelper;
import com.DataNotifier;
import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.adapter.RecyclerSongAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.Song;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BaseSongListActivity extends BaseMiniPlayerActivity implements DataNotifier.LoaderCallbacks<List<Song>> {
    
    @BindView(R.id.layout_play_all)
    ViewGroup mLayoutPlayAll;

    @BindView(R.id.rv_song)
    RecyclerView mRvSong;

    @BindView(R.id.tv_song_count)
    TextView mTvSongCount;

    @BindView(R.id.tv_title)
    protected TextView mTvTitle;

    private RecyclerSongAdapter songAdapter;

    /**
     * Called by the adapter whenever its data size changes. For 3 songs the label reads "(3)". An
     * empty list hides the play-all row. Locale.US keeps the digits in ASCII form.
     */
    private void updateSongCount(int songCount, boolean isEmpty) {
        mTvSongCount.setText(String.format(Locale.US, "(%d)", songCount));
        mLayoutPlayAll.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * Despite its name, this removes the given songs from the adapter. It does nothing if the
     * adapter is not built yet.
     */
    private void setSongs(List<Song> songs) {
        if (songAdapter != null) {
            songAdapter.removeSongs(songs);
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_base_song_list;
    }

    /**
     * Called from SongListLoader.loadInBackground. A subclass returns the songs that this screen
     * lists.
     */
    protected abstract List<Song> getSongs();

    @Override
    @OnClick
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick
    protected abstract void multiPick();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        ActivityHelper.setUp(this);
        // The bound fields are null until this line, so mRvSong and the other views can only be
        // used after it.
        ButterKnife.bind(this);
        mRvSong.setLayoutManager(new LinearLayoutManager(this));
        songAdapter = new RecyclerSongAdapter(R.layout.recycler_item_song_in_album);
        songAdapter.bindToRecyclerView(mRvSong);
        songAdapter.setEmptyView(R.layout.layout_empty_songs, mRvSong);
        songAdapter.setDataSizeListener(this::updateSongCount);
        // The list posted here holds the songs whose files were deleted, and they are removed from
        // this screen's adapter. Passing this activity as the lifecycle owner ties the observer to
        // the activity's lifecycle.
        LiveEventBus.get().with("DELETE_SONG_FILE", List.class).observe(this, new Observer() {
            @Override
            public void onChanged(Object object) {
                List<Song> songs = (List<Song>) object;
                BaseSongListActivity.this.setSongs(songs);
            }
        });
        // Loader id 5 identifies this screen's song loader. DataNotifier asks createLoader for the
        // loader and reports back through onLoadFinished.
        DataNotifier.of(this).initLoader(5, this);
    }

    @OnClick
    protected void playAll() {
        if (songAdapter != null) {
            Song.play(this, songAdapter.getData());
        }
    }

    @Override
    public final Loader<List<Song>> createLoader() {
        return new SongListLoader(this);
    }

    @Override
    public final void onMetadataChanged(MediaMetadataCompat mediaMetadataCompat) {
        super.onMetadataChanged(mediaMetadataCompat);
        // A null metadata value or an adapter that is not built yet skips the redraw.
        if (mediaMetadataCompat != null && songAdapter != null) {
            songAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onPlaybackStateChanged(PlaybackStateCompat playbackStateCompat) {
        super.onPlaybackStateChanged(playbackStateCompat);
        if (playbackStateCompat != null && songAdapter != null) {
            // The adapter gets the inherited isPlaying flag rather than a value read from
            // playbackStateCompat.
            songAdapter.setPlaying(isPlaying);
        }
    }

    @Override
    public void onLoadFinished(Loader<List<Song>> loader, List<Song> data) {
        // Sets the count label straight from the loaded list and then replaces the adapter's data
        // with it.
        mTvSongCount.setText(String.format(Locale.US, "(%d)", data.size()));
        songAdapter.setNewData(data);
    }

    static final class SongListLoader extends ActivityDataLoader {

        /**
         * A weak reference lets the activity be collected while loading runs. If it is gone, an
         * empty list is returned instead of calling getSongs.
         */
        private final WeakReference<BaseSongListActivity> activityRef;

        public SongListLoader(BaseSongListActivity activity) {
            super(activity);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final Object loadInBackground() {
            BaseSongListActivity activity = activityRef.get();
            if (activity != null) {
                return activity.getSongs();
            }
            return new ArrayList<>();
        }
    }

    /**
     * Usable only after onCreate has bound mTvTitle.
     */
    protected final void setTitleResource(int resId) {
        mTvTitle.setText(resId);
    }
}
