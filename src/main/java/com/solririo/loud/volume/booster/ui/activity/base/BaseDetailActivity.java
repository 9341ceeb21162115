package com.solririo.loud.volume.booster.ui.activity.base;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.loader.content.Loader;

import butterknife.ButterKnife;

import com.ActivityDataLoader;
import com.ActivityHelper;
import com.DataNotifier;
import com.Song;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.adapter.RecyclerSongAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Detail screen of one item (a playlist) given by id under "KEY_DATA_ID": a header with the
 * item's art, title and song count, play all, multi-pick, and its songs. The item is loaded by
 * loadItem on loader 6 and shown by bindDetail.
 */
public abstract class BaseDetailActivity extends BaseMiniPlayerActivity implements DataNotifier.LoaderCallbacks {
    protected String playlistId;

    protected ImageView mIvThumbBg;
    protected ImageView mIvThumb;
    protected ImageView mIvThumbCover;
    protected TextView mTvToolbarTitle;
    protected TextView mTvTitle;
    protected TextView mTvSubTitle;
    protected TextView mTvSongCount;

    protected RecyclerSongAdapter adapter;

    /**
     * Runs on the loader's background thread.
     */
    public abstract Object loadItem(String id);

    public abstract void multiPick();

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_base_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ActivityHelper.setUp(this);
        // Binds the mini player (BaseMiniPlayerActivity_ViewBinding); this screen's own views are
        // looked up below.
        ButterKnife.bind(this);
        playlistId = getIntent().getStringExtra("KEY_DATA_ID");

        mIvThumbBg = findViewById(R.id.iv_thumb_bg);
        mIvThumb = findViewById(R.id.iv_thumb);
        mIvThumbCover = findViewById(R.id.iv_thumb_cover);
        mTvToolbarTitle = findViewById(R.id.tv_toolbar_title);
        mTvTitle = findViewById(R.id.tv_title);
        mTvSubTitle = findViewById(R.id.tv_sub_title);
        mTvSongCount = findViewById(R.id.tv_song_count);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.iv_multi_pick).setOnClickListener(v -> multiPick());
        findViewById(R.id.tv_play_all).setOnClickListener(v -> playAll());

        RecyclerView rvSong = findViewById(R.id.rv_song);
        rvSong.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerSongAdapter(R.layout.recycler_item_song_in_album);
        adapter.bindToRecyclerView(rvSong);
        adapter.setEmptyView(R.layout.layout_empty_songs, rvSong);

        observeEvents();
        DataNotifier.of(this).initLoader(6, this);
    }

    /**
     * Subclasses subscribe to the bus here (called once from onCreate), after calling super. A
     * deleted song file reloads the item.
     */
    public void observeEvents() {
        LiveEventBus.get().with("DELETE_SONG_FILE", List.class)
                .observe(this, songs -> DataNotifier.of(this).restartLoader(6, this));
    }

    /**
     * Shows a loaded item; item is null when loadItem found nothing. Subclasses fill the views.
     */
    public void bindDetail(Loader loader, Object item) {
    }

    private void playAll() {
        Song.play(this, adapter.getData());
    }

    @Override
    public Loader createLoader() {
        return new ItemLoader(this);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        bindDetail(loader, data);
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        super.onMetadataChanged(metadata);
        if (metadata != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        super.onPlaybackStateChanged(state);
        if (state != null && adapter != null) {
            adapter.setPlaying(isPlaying);
        }
    }

    static final class ItemLoader extends ActivityDataLoader {
        /**
         * Weak so that a pending load does not keep the activity; without it the result is null.
         */
        private final WeakReference<BaseDetailActivity> activityRef;

        ItemLoader(BaseDetailActivity activity) {
            super(activity);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public Object loadInBackground() {
            BaseDetailActivity activity = activityRef.get();
            return activity != null ? activity.loadItem(activity.playlistId) : null;
        }
    }
}
