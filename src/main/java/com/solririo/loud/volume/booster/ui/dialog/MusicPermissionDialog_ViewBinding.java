/*
 * Connects a MusicPermissionDialog to its inflated layout. The constructor finds the logo, message
 * and allow views by id, stores them in the dialog's fields, and routes taps on the allow button
 * and the close icon to the dialog's allowPermission and close methods. unbind undoes all of this
 * once; a second call throws.
 */
package com.solririo.loud.volume.booster.ui.dialog;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.solririo.loud.volume.booster.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MusicPermissionDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private MusicPermissionDialog target;

  private View viewIvClose;

  private View viewBtnAllow;

  public MusicPermissionDialog_ViewBinding(MusicPermissionDialog target, View source) {
    this.target = target;

    View view;
    target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
    target.mTvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'mTvMsg'", TextView.class);
    // The allow button needs both a field and a click handler, so it is found once as a plain View
    // and then cast to ImageButton for the field.
    view = Utils.findRequiredView(source, R.id.btn_allow, "field 'mBtnAllow' and method 'allowPermission'");
    target.mBtnAllow = Utils.castView(view, R.id.btn_allow, "field 'mBtnAllow'", ImageButton.class);
    viewBtnAllow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.allowPermission();
      }
    });
    // The close icon only gets a handler, so no dialog field receives it; it is kept here just so
    // unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    MusicPermissionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLogo = null;
    target.mTvMsg = null;
    target.mBtnAllow = null;

    // Removing the listeners drops the anonymous handlers, which capture the dialog, so these
    // views no longer keep it reachable.
    viewBtnAllow.setOnClickListener(null);
    viewBtnAllow = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
