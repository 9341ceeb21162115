/*
 * Wires a PlaylistFragment to its layout. It assigns the header and list views, then attaches
 * click listeners to five views that call the fragment's matching methods: last added, recently
 * played, most played, multi-pick and create playlist. The clickable views are kept in fields only
 * so that unbind can detach their listeners. unbind may run once: it nulls the fragment's fields,
 * removes every listener and drops the view references, and a second call throws
 * IllegalStateException.
 */
package com.solririo.loud.volume.booster.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.solririo.loud.volume.booster.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PlaylistFragment_ViewBinding implements Unbinder {
  private PlaylistFragment target;

  private View layoutLastAdded;

  private View layoutRecentlyPlayed;

  private View layoutMostPlayed;

  private View ivMultiPick;

  private View ivCreatePlaylist;

  public PlaylistFragment_ViewBinding(final PlaylistFragment target, View source) {
    this.target = target;

    target.mLayoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'mLayoutHeader'", LinearLayout.class);
    target.mRvPlaylist = Utils.findRequiredViewAsType(source, R.id.rv_playlist, "field 'mRvPlaylist'", RecyclerView.class);
    View view;
    // The description names the target method and appears in the error thrown when the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.layout_last_added, "method 'openLastAdded'");
    layoutLastAdded = view;
    // After one click, further clicks are ignored until the main thread re-enables handling, so a
    // double tap starts the action only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.openLastAdded();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_recently_played, "method 'openRecentlyPlayed'");
    layoutRecentlyPlayed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.openRecentlyPlayed();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_most_played, "method 'openMostPlayed'");
    layoutMostPlayed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.openMostPlayed();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_multi_pick, "method 'multiPick'");
    ivMultiPick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.multiPick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_create_playlist, "method 'createPlaylist'");
    ivCreatePlaylist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.createPlaylist();
      }
    });
  }

  @Override
  public void unbind() {
    PlaylistFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutHeader = null;
    target.mRvPlaylist = null;

    // Listeners are removed before the references are dropped so that the views no longer call
    // into the fragment.
    layoutLastAdded.setOnClickListener(null);
    layoutLastAdded = null;
    layoutRecentlyPlayed.setOnClickListener(null);
    layoutRecentlyPlayed = null;
    layoutMostPlayed.setOnClickListener(null);
    layoutMostPlayed = null;
    ivMultiPick.setOnClickListener(null);
    ivMultiPick = null;
    ivCreatePlaylist.setOnClickListener(null);
    ivCreatePlaylist = null;
  }
}
