/*
 * Wires ConfirmDeleteSongDialog's views. The message and delete text views are stored on the
 * dialog so its constructor can set their text for the mode. The delete button calls confirm and
 * cancel calls dismiss. The clicked views are kept here so unbind can detach their listeners after
 * clearing the dialog's fields.
 */
package com.solririo.loud.volume.booster.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.solririo.loud.volume.booster.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ConfirmDeleteSongDialog_ViewBinding implements Unbinder {
    private ConfirmDeleteSongDialog target;

    private View cancelView;

    private View deleteView;

    public ConfirmDeleteSongDialog_ViewBinding(final ConfirmDeleteSongDialog target, View source) {
        this.target = target;

        View view;
        target.mTvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'mTvMsg'", TextView.class);
        // The delete button is both a field, whose text switches between delete and remove, and
        // the confirm trigger, so it is looked up once and then cast.
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'confirm'");
        target.mTvDelete = Utils.castView(view, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.confirm();
            }
        });
        // Cancel calls dismiss directly, so no file, playlist or callback is touched.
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
        ConfirmDeleteSongDialog target = this.target;
        // A second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvMsg = null;
        target.mTvDelete = null;

        deleteView.setOnClickListener(null);
        deleteView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
