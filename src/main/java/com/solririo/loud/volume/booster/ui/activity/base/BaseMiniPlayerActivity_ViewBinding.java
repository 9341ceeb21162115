/*
 * Binds the mini-player part of a BaseMiniPlayerActivity layout. The constructor looks up each
 * view by id in the source tree, stores typed views into the activity's fields, and attaches
 * debounced click listeners that forward to activity methods. It also keeps its own reference to
 * every view that got a listener, because unbind needs those views to detach the listeners after
 * the activity's fields are cleared. The constructor must run before the activity touches any
 * bound field, and unbind may be called only once.
 */
package com.solririo.loud.volume.booster.ui.activity.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.view.MediaSeekBar;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BaseMiniPlayerActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which then serves as the marker that bindings are already cleared.
     */
    private BaseMiniPlayerActivity target;

    private View miniPlayerLayoutView;

    private View miniPlayView;

    private View miniQueueView;

    public BaseMiniPlayerActivity_ViewBinding(final BaseMiniPlayerActivity target, View source) {
        this.target = target;

        View view;
        target.mLayoutBg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'mLayoutBg'", ViewGroup.class);
        // The layout row is both stored in a field and made clickable, so it is looked up once and
        // then cast. The description string names the field and the method so that a missing view
        // gives a readable failure.
        view = Utils.findRequiredView(source, R.id.layout_mini_player, "field 'mLayoutMiniPlayer' and method 'showPlayingCard'");
        target.mLayoutMiniPlayer = Utils.castView(view, R.id.layout_mini_player, "field 'mLayoutMiniPlayer'", ViewGroup.class);
        miniPlayerLayoutView = view;
        // The anonymous listener captures the final target parameter, so the view keeps a path to
        // the activity until unbind clears the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.showPlayingCard();
            }
        });
        target.mRvQueue = Utils.findRequiredViewAsType(source, R.id.rv_queue, "field 'mRvQueue'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_mini_play, "field 'mIvPlay' and method 'togglePlay'");
        target.mIvPlay = Utils.castView(view, R.id.iv_mini_play, "field 'mIvPlay'", ImageView.class);
        miniPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.togglePlay();
            }
        });
        target.mSbProgress = Utils.findRequiredViewAsType(source, R.id.sb_mini_progress, "field 'mSbProgress'", MediaSeekBar.class);
        // The queue icon only gets a click handler and is never stored on the activity.
        view = Utils.findRequiredView(source, R.id.iv_mini_queue, "method 'showQueue'");
        miniQueueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.showQueue();
            }
        });
    }

    @Override
    public void unbind() {
        BaseMiniPlayerActivity target = this.target;
        // A second unbind fails here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutBg = null;
        target.mLayoutMiniPlayer = null;
        target.mRvQueue = null;
        target.mIvPlay = null;
        target.mSbProgress = null;

        // Listeners are detached from the views kept by this binding, since the activity's own
        // fields are already null at this point.
        miniPlayerLayoutView.setOnClickListener(null);
        miniPlayerLayoutView = null;
        miniPlayView.setOnClickListener(null);
        miniPlayView = null;
        miniQueueView.setOnClickListener(null);
        miniQueueView = null;
    }
}
