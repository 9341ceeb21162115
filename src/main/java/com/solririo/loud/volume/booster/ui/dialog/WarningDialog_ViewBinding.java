/*
 * Connects a WarningDialog to its layout. The constructor finds the title and content text views
 * and the OK and content containers in the source view, then stores them in the dialog's fields.
 * unbind nulls those fields; it works once and throws if called again.
 */
package com.solririo.loud.volume.booster.ui.dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.solririo.loud.volume.booster.R;
import butterknife.internal.Utils;

public class WarningDialog_ViewBinding implements Unbinder {
  private WarningDialog target;

  public WarningDialog_ViewBinding(WarningDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class.
    // The quoted field name appears in that error.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mRlOk = Utils.findRequiredViewAsType(source, R.id.rl_ok, "field 'mRlOk'", RelativeLayout.class);
    target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    WarningDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvContent = null;
    target.mRlOk = null;
    target.mRlContent = null;
  }
}
