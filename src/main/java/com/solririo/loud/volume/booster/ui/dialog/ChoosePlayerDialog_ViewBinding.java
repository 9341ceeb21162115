/*
 * Wires the three buttons of ChoosePlayerDialog. The built-in and other player options both call
 * choosePlayer and pass the clicked view, which lets the dialog branch on its id. Cancel calls
 * clickCancel. No fields are bound on the dialog; the clicked views are kept here only so that
 * unbind can detach their listeners.
 */
package com.solririo.loud.volume.booster.ui.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.solririo.loud.volume.booster.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChoosePlayerDialog_ViewBinding implements Unbinder {
    private ChoosePlayerDialog target;

    private View buildinPlayerView;

    private View otherPlayerView;

    private View cancelView;

    public ChoosePlayerDialog_ViewBinding(final ChoosePlayerDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_other_player, "method 'choosePlayer'");
        otherPlayerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                // Passing v rather than calling a separate method per option is what lets
                // choosePlayer switch on the view id.
                target.choosePlayer(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_buildin_player, "method 'choosePlayer'");
        buildinPlayerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.choosePlayer(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'clickCancel'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.clickCancel();
            }
        });
    }

    @Override
    public void unbind() {
        ChoosePlayerDialog target = this.target;
        // A second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        otherPlayerView.setOnClickListener(null);
        otherPlayerView = null;
        buildinPlayerView.setOnClickListener(null);
        buildinPlayerView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
