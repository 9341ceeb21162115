/*
 * Shows albums in a grid whose column count follows the screen width, and keeps the grid in step
 * with playback and with song deletions. onActivityCreated builds the grid, subscribes to deletion
 * events and starts loader 4. createLoader supplies an AlbumLoader that reads albums in the
 * background, and onLoadFinished replaces the adapter's data with the result. A deletion event
 * restarts the same loader, so every album is read again. The playback and metadata callbacks
 * touch the adapter only once it exists.
 */
package com.solririo.loud.volume.booster.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.loader.content.Loader;

import butterknife.BindView;

import com.AlbumSongLoader;
import com.ActivityDataLoader;
import com.BaseFragment;
import com.GridSpaceItemDecoration;
import com.DisplayUtils;
import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.adapter.RecyclerAlbumAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.DataNotifier;
import com.AlbumItem;

import java.util.List;

public class AlbumFragment extends BaseFragment implements
    DataNotifier.LoaderCallbacks {
  private RecyclerAlbumAdapter adapter;
  @BindView(R.id.rv_album)
  RecyclerView mRvAlbum;

  @Override
  public final int getLayout() {
    return R.layout.fragment_album;
  }

  @Override
  public final void onActivityCreated(Bundle state) {
    super.onActivityCreated(state);
    int minColumnSize = 150; // ~ 150dp
    // Columns are the screen width in dp divided by 150, rounded down, with at least 2. A
    // 411dp-wide screen gives 2 columns and an 800dp one gives 5.
    int numberOfColumns = Math.max(DisplayUtils.pxToDp(getActivity(),
        getActivity().getResources().getDisplayMetrics().widthPixels) / minColumnSize, 2);
    mRvAlbum.setLayoutManager(new GridLayoutManager(getContext(), numberOfColumns));
    adapter = new RecyclerAlbumAdapter(R.layout.recycler_item_album_main);
    adapter.bindToRecyclerView(mRvAlbum);
    // item decoration
    int left = DisplayUtils.dpToPx(getContext(), 22.0F); // 22
    int top = DisplayUtils.dpToPx(getContext(), 27.0F); // 27
    int right = left;
    int bottom = DisplayUtils.dpToPx(getContext(), 18.0F); // 18
    // The decoration gets the same column count as the layout manager, so the two must change
    // together.
    GridSpaceItemDecoration
        gridSpaceItemDecoration = new GridSpaceItemDecoration(numberOfColumns,
        left, top, right, bottom);
    mRvAlbum.addItemDecoration(gridSpaceItemDecoration);
    // observe bus
    // Any song-file deletion reloads every album. The deleted-song list in the event is not used.
    LiveEventBus.get().with("DELETE_SONG_FILE", List.class).observe(this, result -> reloadAlbums(result));
    // Id 4 must match the one in reloadAlbums so that a restart re-runs this loader instead of
    // starting another.
    DataNotifier.of(this).initLoader(4, this);
  }

  @Override
  public final Loader<List<AlbumItem>> createLoader() {
    return new AlbumLoader(getContext());
  }

  @Override
  public final void onLoadFinished(Loader loader, Object data) {
    final List<AlbumItem> items = (List<AlbumItem>) data;
    adapter.setNewData(items);
  }

  @Override
  public final void onPlaybackStateChanged(PlaybackStateCompat state) {
    super.onPlaybackStateChanged(state);
    if (state == null) {
      return;
    }
    if (adapter != null) {
      // Any state other than STATE_PLAYING, such as paused or buffering, turns the animation off.
      // A null state returns above and leaves it as it was.
      adapter.setPlayingAnimated(state.getState() == PlaybackStateCompat.STATE_PLAYING);
    }
  }

  @Override
  public final void onMetadataChanged(MediaMetadataCompat metadata) {
    super.onMetadataChanged(metadata);
    if (metadata == null) {
      return;
    }
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  private void reloadAlbums(List songs) {
    DataNotifier.of(this).restartLoader(4, this);
  }

  /**
   * Static, so the loader keeps no reference to the fragment and reads through the context held by
   * its base class.
   */
  static final class AlbumLoader extends ActivityDataLoader {
    public AlbumLoader(Context context) {
      super(context);
    }

    @Override
    public final Object loadInBackground() {
      return AlbumSongLoader.loadAlbums(appContext);
    }
  }
}
