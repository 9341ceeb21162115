/*
 * Connects ShowingQueueDialog's layout views to its fields and click methods, and undoes that on
 * unbind. The constructor looks up each view by id in the inflated source, casts it into the
 * matching target field, and attaches a debouncing click listener that calls the target's method.
 * Views that only carry a click are kept in private fields so unbind can detach their listeners.
 * unbind clears every target field and listener, and a second call throws IllegalStateException.
 */
package com.solririo.loud.volume.booster.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.solririo.loud.volume.booster.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShowingQueueDialog_ViewBinding implements Unbinder {
  private ShowingQueueDialog target;

  /**
   * These view references exist only so unbind can remove the click listeners.
   */
  private View ivModeView;

  private View tvModeView;

  private View btnSelectAllView;

  private View btnDoneView;

  private View tvRemoveView;

  private View ivMultiPickView;

  private View ivCloseView;

  public ShowingQueueDialog_ViewBinding(final ShowingQueueDialog target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with an exception naming the quoted field when the id is missing from
    // the layout or the view has the wrong type.
    target.mLayoutQueue = Utils.findRequiredViewAsType(source, R.id.layout_queue, "field 'mLayoutQueue'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_mode, "field 'mIvMode' and method 'changePlayMode'");
    target.mIvMode = Utils.castView(view, R.id.iv_mode, "field 'mIvMode'", ImageView.class);
    ivModeView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap cycles the play mode
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePlayMode();
      }
    });
    // Both the mode icon and the mode text call the same method.
    view = Utils.findRequiredView(source, R.id.tv_mode, "field 'mTvMode' and method 'changePlayMode'");
    target.mTvMode = Utils.castView(view, R.id.tv_mode, "field 'mTvMode'", TextView.class);
    tvModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePlayMode();
      }
    });
    target.mRvQueue = Utils.findRequiredViewAsType(source, R.id.rv_queue, "field 'mRvQueue'", RecyclerView.class);
    target.mLayoutManage = Utils.findRequiredViewAsType(source, R.id.layout_manage, "field 'mLayoutManage'", LinearLayout.class);
    // The select-all toggle is stored in a field and also triggers the select-all handler.
    view = Utils.findRequiredView(source, R.id.btn_select_all, "field 'mBtnSelectAll' and method 'toggleSelectAllManageSongList'");
    target.mBtnSelectAll = Utils.castView(view, R.id.btn_select_all, "field 'mBtnSelectAll'", ToggleButton.class);
    btnSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleSelectAllManageSongList();
      }
    });
    target.mRvManageSong = Utils.findRequiredViewAsType(source, R.id.rv_manage_song, "field 'mRvManageSong'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_remove, "field 'mTvRemove' and method 'removeSongsFromQueue'");
    target.mTvRemove = Utils.castView(view, R.id.tv_remove, "field 'mTvRemove'", TextView.class);
    tvRemoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeSongsFromQueue();
      }
    });
    // The done button and the multi-pick icon both switch panels and are not stored in any target
    // field.
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'toggleLayout'");
    btnDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_multi_pick, "method 'toggleLayout'");
    ivMultiPickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleLayout();
      }
    });
    // The close icon calls the dialog's overridden dismiss.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'dismiss'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismiss();
      }
    });
  }

  @Override
  public void unbind() {
    ShowingQueueDialog target = this.target;
    // Clearing target first makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutQueue = null;
    target.mIvMode = null;
    target.mTvMode = null;
    target.mRvQueue = null;
    target.mLayoutManage = null;
    target.mBtnSelectAll = null;
    target.mRvManageSong = null;
    target.mTvRemove = null;

    // Detaching each listener releases the views' hold on the dialog.
    ivModeView.setOnClickListener(null);
    ivModeView = null;
    tvModeView.setOnClickListener(null);
    tvModeView = null;
    btnSelectAllView.setOnClickListener(null);
    btnSelectAllView = null;
    tvRemoveView.setOnClickListener(null);
    tvRemoveView = null;
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
    ivMultiPickView.setOnClickListener(null);
    ivMultiPickView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
