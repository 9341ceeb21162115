/*
 * Binds UpdatePlaylistDialog's name field, done button and cancel button. A text watcher forwards
 * each edit to onInputPlaylistName, and debouncing click listeners call done and dismiss. unbind
 * removes the watcher and the listeners and clears the fields, and a second call throws
 * IllegalStateException.
 */
package com.solririo.loud.volume.booster.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.view.VerticalGradientTextView;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UpdatePlaylistDialog_ViewBinding implements Unbinder {
  private UpdatePlaylistDialog target;

  private View etNameView;

  private View tvDoneView;

  private View tvCancelView;

  private TextWatcher etNameTextWatcher;

  public UpdatePlaylistDialog_ViewBinding(final UpdatePlaylistDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_name, "field 'mEtName' and method 'onInputPlaylistName'");
    target.mEtName = Utils.castView(view, R.id.et_name, "field 'mEtName'", EditText.class);
    etNameView = view;
    // Only onTextChanged forwards to the dialog, so the done button updates on every edit,
    // including programmatic setText. The other two callbacks do nothing.
    etNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onInputPlaylistName(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etNameTextWatcher);
    // The done button is stored in a field for enabling and disabling, and its clicks call done.
    view = Utils.findRequiredView(source, R.id.tv_done, "field 'mTvDone' and method 'done'");
    target.mTvDone = Utils.castView(view, R.id.tv_done, "field 'mTvDone'", VerticalGradientTextView.class);
    tvDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.done();
      }
    });
    // Cancel only dismisses the dialog and is not stored in a field.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'dismiss'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismiss();
      }
    });
  }

  @Override
  public void unbind() {
    UpdatePlaylistDialog target = this.target;
    // Clearing target first makes a repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtName = null;
    target.mTvDone = null;

    ((TextView) etNameView).removeTextChangedListener(etNameTextWatcher);
    // The watcher is removed from the field before its reference is dropped, so later edits no
    // longer call into the dialog.
    etNameTextWatcher = null;
    etNameView = null;
    tvDoneView.setOnClickListener(null);
    tvDoneView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
