/*
 * Shows artists in a single-column list and keeps it in step with playback and with song
 * deletions. onActivityCreated sets up the list, subscribes to deletion events and starts loader
 * 3. createLoader supplies an ArtistLoader that reads artists in the background, and
 * onLoadFinished replaces the adapter's data. A deletion event restarts loader 3, which re-reads
 * every artist. Playback and metadata callbacks are ignored until the adapter exists.
 */
package com.solririo.loud.volume.booster.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.loader.content.Loader;

import butterknife.BindView;

import com.ArtistSongLoader;
import com.ActivityDataLoader;
import com.BaseFragment;
import com.GridSpaceItemDecoration;
import com.DisplayUtils;
import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.adapter.RecyclerArtistAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.DataNotifier;
import com.ArtistItem;

import java.util.List;

public class ArtistFragment extends BaseFragment implements
    DataNotifier.LoaderCallbacks {
  private RecyclerArtistAdapter adapter;
  @BindView(R.id.rv_artist)
  RecyclerView mRvArtist;

  @Override
  public final int getLayout() {
    return R.layout.fragment_artist;
  }

  @Override
  public final void onActivityCreated(Bundle state) {
    super.onActivityCreated(state);

    mRvArtist.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter = new RecyclerArtistAdapter();
    adapter.bindToRecyclerView(mRvArtist);
    // item decoration
    int top = DisplayUtils.dpToPx(getContext(), 12.0F); // 12
    int bottom = DisplayUtils.dpToPx(getContext(), 1.0F); // 1
    // A span count of 1 matches the single-column LinearLayoutManager, and left and right spacing
    // are zero.
    GridSpaceItemDecoration itemDecoration = new GridSpaceItemDecoration(1, 0, top, 0, bottom);
    mRvArtist.addItemDecoration(itemDecoration);
    // observe bus
    // Any song-file deletion reloads every artist. The deleted-song list in the event is not used.
    LiveEventBus.get().with("DELETE_SONG_FILE", List.class).observe(this, result -> reloadArtists(result));
    // Id 3 must match the one in reloadArtists so that a restart re-runs this loader.
    DataNotifier.of(this).initLoader(3, this);
  }

  @Override
  public final Loader<List<ArtistItem>> createLoader() {
    return new ArtistLoader(getContext());
  }

  @Override
  public final void onLoadFinished(Loader loader, Object data) {
    final List<ArtistItem> items = (List<ArtistItem>) data;
    adapter.setNewData(items);
  }

  @Override
  public final void onPlaybackStateChanged(PlaybackStateCompat state) {
    super.onPlaybackStateChanged(state);
    if (state == null) {
      return;
    }
    if (adapter != null) {
      // Anything other than STATE_PLAYING turns the animation off.
      adapter.setPlayingAnimated(state.getState()
          == PlaybackStateCompat.STATE_PLAYING);
    }
  }

  @Override
  public final void onMetadataChanged(MediaMetadataCompat metadata) {
    super.onMetadataChanged(metadata);
    if (metadata == null) {
      return;
    }
    if (adapter != null) {
      // Any non-null metadata change rebinds every row; no single row is targeted.
      adapter.notifyDataSetChanged();
    }
  }

  private void reloadArtists(List songs) {
    DataNotifier.of(this).restartLoader(3, this);
  }

  /**
   * Static, so it holds no fragment reference and reads through the context kept by its base
   * class.
   */
  static final class ArtistLoader extends ActivityDataLoader {
    public ArtistLoader(Context context) {
      super(context);
    }

    @Override
    public final Object loadInBackground() {
      return ArtistSongLoader.loadArtists(appContext);
    }
  }
}
