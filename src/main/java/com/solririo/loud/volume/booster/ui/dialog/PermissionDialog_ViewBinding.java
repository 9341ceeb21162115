/*
 * Connects a PermissionDialog to its inflated layout. Five views are stored in the dialog's
 * fields, and taps on the close and allow icons go to onViewClicked with the tapped view, which
 * tells them apart by id. Each lookup throws if its id is missing. unbind clears the fields and
 * both listeners once and throws on a second call.
 */
package com.solririo.loud.volume.booster.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.solririo.loud.volume.booster.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PermissionDialog_ViewBinding implements Unbinder {
  private PermissionDialog target;

  private View viewIvClose;

  private View viewIvAllow;

  public PermissionDialog_ViewBinding(PermissionDialog target, View source) {
    this.target = target;

    View view;
    // The close icon needs both a field and a handler, so it is found once as a View and then cast
    // to ImageView.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onViewClicked'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The title, content and end texts are only stored as fields; they get no click handling.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'mTvEnd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_allow, "field 'mIvAllow' and method 'onViewClicked'");
    target.mIvAllow = Utils.castView(view, R.id.iv_allow, "field 'mIvAllow'", ImageView.class);
    viewIvAllow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local so the dialog's fields can still be cleared after this.target is
    // nulled.
    PermissionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvClose = null;
    target.mTvTitle = null;
    target.mTvContent = null;
    target.mTvEnd = null;
    target.mIvAllow = null;

    // Removing the listeners drops the anonymous handlers, which capture the dialog.
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewIvAllow.setOnClickListener(null);
    viewIvAllow = null;
  }
}
