/*
 * Binds ManagePlaylistActivity's title, list and delete views on top of the base mini-player
 * binding. It wires the delete view to deletePlaylists and the back icon to onBackPressed, and
 * unbind undoes both.
 */
package com.solririo.loud.volume.booster.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.ui.activity.base.BaseMiniPlayerActivity_ViewBinding;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ManagePlaylistActivity_ViewBinding extends BaseMiniPlayerActivity_ViewBinding {
    private ManagePlaylistActivity target;

    private View viewRemove;
    private View viewBack;

    public ManagePlaylistActivity_ViewBinding(final ManagePlaylistActivity target, View source) {
        // The base binding runs first, so its views are bound before this class's; unbind reverses
        // this and calls super last.
        super(target, source);
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRvPlaylist = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRvPlaylist'", RecyclerView.class);

        View view;
        // The description names both the field and deletePlaylists for the exception thrown if
        // tv_remove is missing.
        view = Utils.findRequiredView(source, R.id.tv_remove, "field 'mTvRemove' and method 'deletePlaylists'");
        target.mTvRemove = Utils.castView(view, R.id.tv_remove, "field 'mTvRemove'", TextView.class);
        viewRemove = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.deletePlaylists();
            }
        });

        // The back icon has no field, so viewBack is the only reference kept for removing its
        // listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackPressed'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onBackPressed();
            }
        });
    }

    @Override
    public void unbind() {
        ManagePlaylistActivity target = this.target;
        // A second unbind throws here, before it can touch the listener fields the first call
        // already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvTitle = null;
        target.mRvPlaylist = null;
        target.mTvRemove = null;

        viewRemove.setOnClickListener(null);
        viewRemove = null;
        viewBack.setOnClickListener(null);
        viewBack = null;

        // Base fields are cleared after this class's, the reverse of the constructor's order.
        super.unbind();
    }
}
