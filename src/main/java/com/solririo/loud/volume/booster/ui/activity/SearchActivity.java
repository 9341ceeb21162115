/*
 * Loads every song once in onCreate and filters that snapshot after each edit of the search text.
 * The trimmed, lower-cased query is matched against name and artist, and the matches replace the
 * RecyclerSongAdapter's data. Metadata changes redraw the rows, and playback changes pass the
 * inherited isPlaying to the adapter. This keeps the current song marked among the results.
 */
package com.solririo.loud.volume.booster.ui.activity;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.ActivityHelper;
import com.NormalSongLoader;
import com.Song;
import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.adapter.RecyclerSongAdapter;
import com.solririo.loud.volume.booster.ui.activity.base.BaseMiniPlayerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the songs whose name or artist holds the typed text (any case). A tap plays the song
 * (RecyclerSongAdapter queues the listed songs and calls onSongSelected).
 */
public class SearchActivity extends BaseMiniPlayerActivity {

    private RecyclerSongAdapter adapter;
    private List<Song> allSongs;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ActivityHelper.setUp(this);
        // Binds the mini player; this screen's own views are looked up below.
        ButterKnife.bind(this);
        // The snapshot is never reloaded, so songs added or deleted while the screen is open do
        // not show up in results.
        allSongs = NormalSongLoader.getAllSongs(this);

        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        RecyclerView rvSong = findViewById(R.id.rv_song);
        rvSong.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerSongAdapter(R.layout.recycler_item_song_main);
        adapter.bindToRecyclerView(rvSong);

        EditText etSearch = findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs after every edit, on the main thread, over the whole snapshot.
                search(s.toString());
            }
        });
    }

    /**
     * Empty (or blank) text lists nothing.
     */
    private void search(String text) {
        // Locale.ROOT keeps lower-casing the same in every device language; "  Rock " becomes
        // "rock" and matches an artist "Hard Rock Band".
        String query = text.trim().toLowerCase(Locale.ROOT);
        List<Song> result = new ArrayList<>();
        if (!query.isEmpty()) {
            for (Song song : allSongs) {
                if (contains(song.name, query) || contains(song.artist, query)) {
                    result.add(song);
                }
            }
        }
        adapter.setNewData(result);
    }

    private static boolean contains(String value, String query) {
        // A null name or artist never matches and does not throw.
        return value != null && value.toLowerCase(Locale.ROOT).contains(query);
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        super.onMetadataChanged(metadata);
        // The null check covers callbacks that arrive before onCreate has built the adapter.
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
}
