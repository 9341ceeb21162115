/*
 * Wires the three option views of an OptionsFolderDialog layout to its single onClick method. The
 * tapped view is passed along so the dialog can tell the options apart by id. Each lookup throws
 * if the layout lacks that id. unbind detaches every listener once and throws on a second call.
 */
package com.solririo.loud.volume.booster.ui.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.solririo.loud.volume.booster.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OptionsFolderDialog_ViewBinding implements Unbinder {
  private OptionsFolderDialog target;

  private View viewTvPlayNext;

  private View viewTvAddToQueue;

  private View viewTvAddToPlaylist;

  public OptionsFolderDialog_ViewBinding(OptionsFolderDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_play_next, "method 'onClick'");
    viewTvPlayNext = view;
    // The debouncing listener drops a repeat tap that arrives before the first has been handled,
    // so an option cannot fire twice before the sheet is dismissed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_to_queue, "method 'onClick'");
    viewTvAddToQueue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_to_playlist, "method 'onClick'");
    viewTvAddToPlaylist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail instead of repeating the cleanup; the
    // listeners, which capture the dialog, are then removed.
    target = null;

    viewTvPlayNext.setOnClickListener(null);
    viewTvPlayNext = null;
    viewTvAddToQueue.setOnClickListener(null);
    viewTvAddToQueue = null;
    viewTvAddToPlaylist.setOnClickListener(null);
    viewTvAddToPlaylist = null;
  }
}
