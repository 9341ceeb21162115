/*
 * Shows the user's playlists under a header view and puts some navigation behind an interstitial
 * ad. onActivityCreated moves the header into the adapter, subscribes to six bus events, starts
 * loader 1 and begins loading the ad. PlaylistLoader reads playlists in the background, and
 * onLoadFinished replaces the adapter data. Create, rename, order-change and song-toggle events
 * update single rows. All-playlist updates and song deletions restart the loader. showAdThen
 * shares a static counter with every instance, and the ad's close callback runs the action it last
 * stored in pendingAction.
 */
package com.solririo.loud.volume.booster.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.OnClick;

import com.ActivityDataLoader;
import com.PlaylistStore;
import com.BaseFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.AdManager;
import com.InterstitialAdCallback;
import com.Analytics2;
import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.VBApp;
import com.solririo.loud.volume.booster.adapter.RecyclerPlaylistAdapter;
import com.solririo.loud.volume.booster.ui.activity.ManagePlaylistActivity;
import com.solririo.loud.volume.booster.ui.activity.PlaylistDetailActivity;
import com.solririo.loud.volume.booster.ui.activity.PlaylistLastAddedActivity;
import com.solririo.loud.volume.booster.ui.activity.PlaylistMostPlayedActivity;
import com.solririo.loud.volume.booster.ui.activity.PlaylistRecentlyPlayedActivity;
import com.solririo.loud.volume.booster.ui.dialog.UpdatePlaylistDialog;
import com.google.android.gms.ads.InterstitialAd;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.DataNotifier;
import com.AdUnit;
import com.Playlist;

import java.util.List;

public class PlaylistFragment extends BaseFragment implements DataNotifier.LoaderCallbacks {
  /**
   * Shared by all instances for the life of the process. showAdThen uses its parity to decide
   * whether to try an ad.
   */
  private static int adCounter = 0;
  private RecyclerPlaylistAdapter adapter;
  @BindView(R.id.rv_playlist)
  RecyclerView mRvPlaylist;
  @BindView(R.id.layout_header)
  LinearLayout mLayoutHeader;
  /**
   * Set only when the ad loads. Until then it is null, and showAdThen runs each action directly.
   */
  InterstitialAd interstitialAd;
  /**
   * Written by showAdThen just before it shows the ad, and read in onAdClosed.
   */
  VBApp.OnNextActionListener pendingAction;

  @Override
  public final int getLayout() {
    return R.layout.fragment_playlist;
  }

  @Override
  public final void onActivityCreated(Bundle state) {
    super.onActivityCreated(state);
    mRvPlaylist.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter = new RecyclerPlaylistAdapter();
    adapter.bindToRecyclerView(mRvPlaylist);
    adapter.setOnItemClickListener((adapter, view, position) -> {
      onItemClick(adapter, view, position);
    });
    // add header view
    ViewGroup parent = (ViewGroup) mLayoutHeader.getParent();
    // The header is declared in the fragment layout and must leave that parent first. A view that
    // already has a parent cannot be added to another one.
    parent.removeView(mLayoutHeader);
    adapter.setHeaderView(mLayoutHeader);
    // observe bus
    LiveEventBus.get().with("CREATE_PLAYLIST", Playlist.class)
        .observe(this, result -> 
            onPlaylistCreated(result));
    LiveEventBus.get().with("RENAME_PLAYLIST", Playlist.class)
        .observe(this, result -> 
            onPlaylistRenamed(result));
    LiveEventBus.get().with("UPDATE_ALL_PLAYLIST", Void.class)
        .observe(this, result -> 
            reloadAllPlaylists(result));
    LiveEventBus.get().with("UPDATE_PLAYLIST_SONG_ORDER", Playlist.class)
        .observe(this, result -> 
            refreshPlaylist(result));
    LiveEventBus.get().with("TOGGLE_SONGS_IN_PLAYLIST", Pair.class)
        .observe(this, result -> 
            togglePlaylist(result));
    // Song deletions restart the loader; the deleted-song list itself is not used.
    LiveEventBus.get().with("DELETE_SONG_FILE", List.class)
        .observe(this, result -> 
            reloadPlaylists(result));
    // Id 1 must match the restarts in reloadAllPlaylists and reloadPlaylists.
    DataNotifier.of(this).initLoader(1, this);
    AdManager.loadInterstitial(getActivity(), AdUnit.PLAYLIST_INTERSTITIAL, new InterstitialAdCallback() {
      @Override
      public final void onAdClosed() {
        super.onAdClosed();
        // Runs the action stored by showAdThen, so the navigation the user asked for happens only
        // after the ad is dismissed.
        if (pendingAction != null) {
          pendingAction.toNextAction();
        }
      }

      @Override
      public final void onAdLoaded(InterstitialAd interstitial) {
        interstitialAd = interstitial;
      }
    });
  }

  @Override
  public final void onDestroyView() {
    // The native ad is destroyed and the field nulled before the view goes away, so the adapter no
    // longer holds a destroyed ad.
    if (adapter != null && adapter.nativeAd != null) {
      adapter.nativeAd.destroy();
      adapter.nativeAd = null;
    }
    super.onDestroyView();
  }

  @OnClick
  void createPlaylist() {
    // The callback only logs the creation; it does not change the list.
    UpdatePlaylistDialog.showForCreate(getContext(), result -> trackPlaylistAdded(result));
  }

  @OnClick
  void multiPick() {
    startActivity(new Intent(getContext(), ManagePlaylistActivity.class));
    Analytics2.logEvent(getActivity(), "playlist_tab", "multi_choose");
  }

  @OnClick
  void openLastAdded() {
    showAdThen(() -> startLastAddedActivity());
    Analytics2.logEvent(getActivity(), "playlist_tab", "last_added");
  }

  @OnClick
  void openMostPlayed() {
    showAdThen(() -> startMostPlayedActivity());
    Analytics2.logEvent(getActivity(), "playlist_tab", "most_played");
  }

  @OnClick
  void openRecentlyPlayed() {
    showAdThen(() -> startRecentlyPlayedActivity());
    Analytics2.logEvent(getActivity(), "playlist_tab", "recently_played");
  }

  @Override
  public final Loader<List<Playlist>> createLoader() {
    return new PlaylistLoader(getContext());
  }

  @Override
  public final void onLoadFinished(Loader loader, Object data) {
    final List<Playlist> items = (List<Playlist>) data;
    adapter.setNewData(items);
  }

  private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    Playlist item = (Playlist) this.adapter.getItem(position);
    if (item == null) {
      return;
    }
    // Only the favourite playlist goes through showAdThen and is logged. Any other playlist opens
    // its detail screen at once.
    if (Playlist.isFavoritePlaylist(getActivity(), item)) {
      showAdThen(() -> openPlaylistDetail(item));
      Analytics2.logEvent(getActivity(), "playlist_tab", "favourite");
      return;
    }
    Intent intent = new Intent(getActivity(),
        PlaylistDetailActivity.class);
    intent.putExtra("KEY_DATA_ID", item.id);
    startActivity(intent);
  }
  
  private void openPlaylistDetail(Playlist playlist) {
    Intent intent = new Intent(getActivity(),
        PlaylistDetailActivity.class);
    intent.putExtra("KEY_DATA_ID", playlist.id);
    startActivity(intent);
  }

  // shows a loaded interstitial on every other call and runs the action once it is closed,
  // otherwise runs the action right away
  private void showAdThen(VBApp.OnNextActionListener action) {
    // With the counter at 0 and an ad loaded, the ad is shown, the counter becomes 1 and the
    // action waits. On the next call the counter goes from 1 to 2 and the action runs now. With
    // the counter at 0 and no ad loaded, the action runs now and the counter stays 0, so the next
    // call tries again.
    if (adCounter % 2 == 0) {
      if (interstitialAd != null && interstitialAd.isLoaded()) {
        pendingAction = action;
        interstitialAd.show();
        adCounter++;
        return;
      }
      // not loaded
      if (action != null) {
        action.toNextAction();
      }
    } else {
      adCounter++;
      if (action != null) {
        action.toNextAction();
      }
    }
  }

  private void onPlaylistCreated(Playlist playlist) {
    if (adapter == null){
      return;
    }
    if (playlist == null) {
      return;
    }
    // Duplicates are skipped by Playlist equality, so an event delivered twice does not add the
    // row twice.
    if (adapter.getData().contains(playlist)) {
      return;
    }
    adapter.addPlaylistAt(1, playlist);
  }

  private void onPlaylistRenamed(Playlist playlist) {
    if (adapter == null){
      return;
    }
    if (playlist == null) {
      return;
    }
    adapter.updatePlaylist(playlist);
  }

  private void reloadAllPlaylists(Void data) {
    DataNotifier.of(this).restartLoader(1, this);
  }

  private void trackPlaylistAdded(Playlist playlist) {
    Analytics2.logEvent(getActivity(), "playlist_tab", "add_done");
  }

  private void startLastAddedActivity() {
    startActivity(new Intent(getContext(), PlaylistLastAddedActivity.class));
  }

  private void startMostPlayedActivity() {
    startActivity(new Intent(getContext(), PlaylistMostPlayedActivity.class));
  }

  private void startRecentlyPlayedActivity() {
    startActivity(new Intent(getContext(), PlaylistRecentlyPlayedActivity.class));
  }

  private void refreshPlaylist(Playlist playlist) {
    // Reads the stored playlist by id instead of using the event object, so the row shows what the
    // store holds. If the store has no such playlist, the row is left alone.
    Playlist myPlaylist = PlaylistStore.getPlaylist(getActivity(),
        playlist.id);
    if (adapter != null && myPlaylist != null) {
      adapter.updatePlaylist(myPlaylist);
    }
  }

  private void togglePlaylist(Pair pair) {
    // The pair's first element is taken as the Playlist; the second is not used.
    Playlist playlist = (Playlist) pair.first;
    refreshPlaylist(playlist);
  }

  private void reloadPlaylists(List songs) {
    DataNotifier.of(this).restartLoader(1, this);
  }

  /**
   * Static, so it holds no fragment reference and reads through the context kept by its base
   * class.
   */
  static final class PlaylistLoader extends ActivityDataLoader {
    public PlaylistLoader(Context context) {
      super(context);
    }

    @Override
    public final Object loadInBackground() {
      return PlaylistStore.getPlaylists(appContext);
    }
  }
}
