/*
 * Wires ConfirmDeletePlaylistDialog's views. The message text view is stored on the dialog, the
 * delete button calls confirm and the cancel button calls dismiss directly. The two clickable
 * views are kept here so that unbind can detach their listeners after clearing the dialog's field.
 */
package com.solririo.loud.volume.booster.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.solririo.loud.volume.booster.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ConfirmDeletePlaylistDialog_ViewBinding implements Unbinder {
    private ConfirmDeletePlaylistDialog target;

    private View cancelView;

    private View deleteView;

    public ConfirmDeletePlaylistDialog_ViewBinding(final ConfirmDeletePlaylistDialog target, View source) {
        this.target = target;

        View view;
        target.mTvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'mTvMsg'", TextView.class);
        // The delete button is not stored on the dialog; it only triggers confirm.
        view = Utils.findRequiredView(source, R.id.tv_delete, "method 'confirm'");
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.confirm();
            }
        });
        // Cancel goes straight to dismiss, so neither the playlist store nor the callback is
        // touched.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'dismiss'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.dismiss();
            }
        });
    }

    @Override
    public void unbind() {
        ConfirmDeletePlaylistDialog target = this.target;
        // A second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvMsg = null;

        deleteView.setOnClickListener(null);
        deleteView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
