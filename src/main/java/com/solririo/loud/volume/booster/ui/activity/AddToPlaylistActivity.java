/*
 * Takes song ids from its intent and lists every stored playlist with its song count. A tapped
 * row, or a playlist made through UpdatePlaylistDialog, goes to addSongsTo. addSongsTo turns the
 * ids into songs, hands them to PlaylistStore.addSongs, posts the playlist and songs on the
 * "TOGGLE_SONGS_IN_PLAYLIST" bus channel, shows a toast and finishes. start is the entry point and
 * sends the ids as a string array list extra. onCreate must set songIds before any click can reach
 * addSongsTo.
 */
package com.solririo.loud.volume.booster.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ActivityHelper;
import com.NormalSongLoader;
import com.Playlist;
import com.PlaylistStore;
import com.Song;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.ui.dialog.UpdatePlaylistDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user choose a playlist (or create one) for the songs whose ids came with the intent,
 * adds the songs that the playlist lacks and closes.
 */
public class AddToPlaylistActivity extends AppCompatActivity {
    private static final String KEY_SONG_IDS = "KEY_SONG_IDS";

    private List<String> songIds;

    public static void start(Context context, List<String> songIds) {
        Intent intent = new Intent(context, AddToPlaylistActivity.class);
        // The extra needs an ArrayList, so any List is copied into one.
        intent.putStringArrayListExtra(KEY_SONG_IDS, new ArrayList<>(songIds));
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_to_playlist);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ActivityHelper.setUp(this);
        songIds = getIntent().getStringArrayListExtra(KEY_SONG_IDS);
        // A launch that skipped start has no extra; an empty list makes addSongsTo add nothing
        // instead of failing on null.
        if (songIds == null) {
            songIds = new ArrayList<>();
        }

        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.tv_create_playlist).setOnClickListener(v ->
                UpdatePlaylistDialog.showForCreate(this, this::addSongsTo));

        RecyclerView rvPlaylist = findViewById(R.id.rv_playlist);
        rvPlaylist.setLayoutManager(new LinearLayoutManager(this));
        BaseQuickAdapter<Playlist, BaseViewHolder> adapter =
                new BaseQuickAdapter<Playlist, BaseViewHolder>(R.layout.recycler_item_playlist_choose,
                        PlaylistStore.getPlaylists(this)) {
                    @Override
                    protected void convert(BaseViewHolder helper, Playlist playlist) {
                        helper.setText(R.id.tv_playlist, playlist.name);
                        int songCount = playlist.songs.size();
                        helper.setText(R.id.tv_song_count, mContext.getResources()
                                .getQuantityString(R.plurals.song_count, songCount, songCount));
                        helper.itemView.setOnClickListener(v -> addSongsTo(playlist));
                    }
                };
        adapter.bindToRecyclerView(rvPlaylist);
    }

    private void addSongsTo(Playlist playlist) {
        List<Song> songs = new ArrayList<>();
        for (String id : songIds) {
            Song song = NormalSongLoader.findById(this, id);
            // Ids with no matching song are dropped, and ids that give an equal Song go in only
            // once: ids [a, b, a] with b unknown give [songA].
            if (song != null && !songs.contains(song)) {
                songs.add(song);
            }
        }
        PlaylistStore.addSongs(this, playlist, songs);
        // Listeners on this channel get the playlist paired with the same list passed to the
        // store, which may be empty.
        LiveEventBus.get().with("TOGGLE_SONGS_IN_PLAYLIST").post(new Pair<>(playlist, songs));
        Toast.makeText(this, getString(R.string.scr_toast_added_to_playlist, playlist.name), Toast.LENGTH_SHORT).show();
        finish();
    }
}
