/*
 * Wires the six option views of an OptionsSongDialog layout to its single onClick method. The
 * tapped view is passed along so the dialog can switch on its id. The delete view is also stored
 * in mTvDelete so the dialog can relabel it. Each lookup throws if its id is missing. unbind
 * clears the field and all six listeners once and throws on a second call.
 */
package com.solririo.loud.volume.booster.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.solririo.loud.volume.booster.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OptionsSongDialog_ViewBinding implements Unbinder {
  private OptionsSongDialog target;

  private View viewTvDelete;

  private View viewTvPlayNext;

  private View viewTvAddToQueue;

  private View viewTvRingtone;

  private View viewTvAddToPlaylist;

  private View viewTvShare;

  public OptionsSongDialog_ViewBinding(OptionsSongDialog target, View source) {
    this.target = target;

    View view;
    // The delete view is needed both as a field and for clicks, so it is found as a View and then
    // cast to TextView.
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'onClick'");
    target.mTvDelete = Utils.castView(view, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    viewTvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining five views only need handlers, so none of them is stored on the dialog.
    view = Utils.findRequiredView(source, R.id.tv_play_next, "method 'onClick'");
    viewTvPlayNext = view;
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
    view = Utils.findRequiredView(source, R.id.tv_ringtone, "method 'onClick'");
    viewTvRingtone = view;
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
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onClick'");
    viewTvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local so the dialog's field can still be cleared after this.target is
    // nulled.
    OptionsSongDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once this field is null, the dialog's updateDeleteLabel does nothing.
    target.mTvDelete = null;

    // Removing the listeners drops the anonymous handlers, which capture the dialog.
    viewTvDelete.setOnClickListener(null);
    viewTvDelete = null;
    viewTvPlayNext.setOnClickListener(null);
    viewTvPlayNext = null;
    viewTvAddToQueue.setOnClickListener(null);
    viewTvAddToQueue = null;
    viewTvRingtone.setOnClickListener(null);
    viewTvRingtone = null;
    viewTvAddToPlaylist.setOnClickListener(null);
    viewTvAddToPlaylist = null;
    viewTvShare.setOnClickListener(null);
    viewTvShare = null;
  }
}
