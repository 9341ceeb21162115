/*
 * Binds the song-list views on top of the mini-player binding. The constructor first lets the
 * parent bind the mini-player views, then binds the title, the play-all row, the count label and
 * the list, and wires four clickable views: the count label and the play-all text both call
 * playAll, and the multi-pick and back icons call multiPick and onBackPressed. unbind clears this
 * level's fields and listeners and then calls the parent's unbind, so both levels are released in
 * one call.
 */
package com.solririo.loud.volume.booster.ui.activity.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solririo.loud.volume.booster.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BaseSongListActivity_ViewBinding extends BaseMiniPlayerActivity_ViewBinding {
    /**
     * Kept separately from the parent's private target so that each level can check on its own
     * whether it was already unbound.
     */
    private BaseSongListActivity target;

    private View songCountView;

    private View playAllView;

    private View multiPickView;

    private View backView;

    public BaseSongListActivity_ViewBinding(final BaseSongListActivity target, View source) {
        // The parent binding runs first, so the mini-player fields are set before the song-list
        // ones.
        super(target, source);
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mLayoutPlayAll = Utils.findRequiredViewAsType(source, R.id.layout_play_all, "field 'mLayoutPlayAll'", ViewGroup.class);
        // The song count label doubles as a play-all button, so it is stored as a field and also
        // gets a listener.
        view = Utils.findRequiredView(source, R.id.tv_song_count, "field 'mTvSongCount' and method 'playAll'");
        target.mTvSongCount = Utils.castView(view, R.id.tv_song_count, "field 'mTvSongCount'", TextView.class);
        songCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.playAll();
            }
        });
        target.mRvSong = Utils.findRequiredViewAsType(source, R.id.rv_song, "field 'mRvSong'", RecyclerView.class);
        // The play-all text is only clickable and is not stored on the activity.
        view = Utils.findRequiredView(source, R.id.tv_play_all, "method 'playAll'");
        playAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.playAll();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_multi_pick, "method 'multiPick'");
        multiPickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.multiPick();
            }
        });
        // The back icon routes to onBackPressed, which BaseSongListActivity forwards to the normal
        // back handling.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackPressed'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onBackPressed();
            }
        });
    }

    @Override
    public void unbind() {
        BaseSongListActivity target = this.target;
        // Throws on a second unbind, before the parent's unbind is reached.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mLayoutPlayAll = null;
        target.mTvSongCount = null;
        target.mRvSong = null;

        songCountView.setOnClickListener(null);
        songCountView = null;
        playAllView.setOnClickListener(null);
        playAllView = null;
        multiPickView.setOnClickListener(null);
        multiPickView = null;
        backView.setOnClickListener(null);
        backView = null;

        // Called last, so the parent clears the mini-player fields and listeners after this level
        // has cleared its own.
        super.unbind();
    }
}
