/*
 * Binds MainActivity's view fields and click handling to an inflated layout, then undoes it. The
 * constructor finds each view by id under a root view and stores it in a field of the activity.
 * Clickable views also get a debouncing listener that forwards to the activity's onViewClicked
 * with the clicked view. Each clickable view is kept in a private field here so unbind can detach
 * its listener after the activity's fields are nulled. unbind may run only once; a second call
 * throws.
 */
package com.solririo.loud.volume.booster.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;

import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.view.FitHeightTextView;
import com.solririo.loud.volume.booster.view.InnnerCircleBar;
import com.solririo.loud.volume.booster.view.LedVisualizerView;
import com.solririo.loud.volume.booster.view.NativeAdTemplateView;
import com.solririo.loud.volume.booster.view.OutterCircleBar;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements ButterKnife's Unbinder, so whoever creates this binding keeps it and calls unbind
 * when the views are no longer needed.
 */
public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in. unbind sets it to null, and that null marks the binding
     * as cleared.
     */
    private MainActivity target;

    /**
     * Views that got a click listener, kept only so unbind can remove it. Each is the same object
     * stored in the matching activity field, except viewOpenMusic, which has no activity field.
     */
    private View viewNext;
    private View viewPlayButton;
    private View viewPre;
    private View viewPresetMute;
    private View viewPresetNormal;
    private View viewPreset100;
    private View viewPreset130;
    private View viewPreset160;
    private View viewPresetMax;
    private View viewMenu;
    private View viewFeedback;
    private View viewShare;
    private View viewPolicy;
    private View viewMoreApp;
    private View viewOpenMusic;

    /**
     * source must contain every id looked up below. Lookups run in order, so a missing or mistyped
     * view throws during construction, and fields bound before it stay set.
     */
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType finds and casts in one call. The quoted text names the field in
        // the exception thrown when the id is absent or the view has another type.
        target.mTvSongName = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'mTvSongName'", TextView.class);
        target.mTvArtist = Utils.findRequiredViewAsType(source, R.id.tv_artist, "field 'mTvArtist'", TextView.class);
        target.mConScreen = Utils.findRequiredViewAsType(source, R.id.con_screen, "field 'mConScreen'", ConstraintLayout.class);

        View view;
        // Clickable views use two steps. findRequiredView fetches the plain View, and its
        // description names both the field and the handler. castView then checks the type before
        // the view is stored; the listener goes on the uncast view.
        view = Utils.findRequiredView(source, R.id.iv_next, "field 'mIvPlayerNext' and method 'onViewClicked'");
        target.mIvPlayerNext = Utils.castView(view, R.id.iv_next, "field 'mIvPlayerNext'", ImageView.class);
        // Needed because unbind nulls the activity field before it removes this view's listener.
        viewNext = view;
        // DebouncingOnClickListener drops further clicks until a reset it posts to the main thread
        // has run, so repeated clicks arriving before then reach the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                // The anonymous listener captures target, so while it stays on the view the view
                // keeps the activity reachable; unbind breaks this link. Every clickable view goes
                // to this one method, which receives the clicked view to tell them apart.
                target.onViewClicked(clickedView);
            }
        });

        // Same pattern as next; play and previous share onViewClicked with it.
        view = Utils.findRequiredView(source, R.id.iv_play_button, "field 'mIvPlayButton' and method 'onViewClicked'");
        target.mIvPlayButton = Utils.castView(view, R.id.iv_play_button, "field 'mIvPlayButton'", ImageView.class);
        viewPlayButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_pre, "field 'mIvPre' and method 'onViewClicked'");
        target.mIvPre = Utils.castView(view, R.id.iv_pre, "field 'mIvPre'", ImageView.class);
        viewPre = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        // Display-only views get no listener, so unbind only nulls their fields.
        target.mIvBgBoost = Utils.findRequiredViewAsType(source, R.id.iv_bg_boost, "field 'mIvBgBoost'", ImageView.class);
        target.mOcbFgBoost = Utils.findRequiredViewAsType(source, R.id.ocb_fg_boost, "field 'mOcbFgBoost'", OutterCircleBar.class);
        target.mInBoost = Utils.findRequiredViewAsType(source, R.id.in_boost, "field 'mInBoost'", InnnerCircleBar.class);
        target.mRlKnob1 = Utils.findRequiredViewAsType(source, R.id.rl_knob_1, "field 'mRlKnob1'", RelativeLayout.class);

        target.mIvBgVolume = Utils.findRequiredViewAsType(source, R.id.iv_bg_volume, "field 'mIvBgVolume'", ImageView.class);
        target.mOcbFgVolume = Utils.findRequiredViewAsType(source, R.id.ocb_fg_volume, "field 'mOcbFgVolume'", OutterCircleBar.class);
        target.mInVolume = Utils.findRequiredViewAsType(source, R.id.in_volume, "field 'mInVolume'", InnnerCircleBar.class);
        target.mRlKnob2 = Utils.findRequiredViewAsType(source, R.id.rl_knob_2, "field 'mRlKnob2'", RelativeLayout.class);

        // Both visualizers share a type but are separate fields under separate ids.
        target.mLedVisualizerLeft = Utils.findRequiredViewAsType(source, R.id.led_visualizer_left, "field 'mLedVisualizerLeft'", LedVisualizerView.class);
        target.mLedVisualizerRight = Utils.findRequiredViewAsType(source, R.id.led_visualizer_right, "field 'mLedVisualizerRight'", LedVisualizerView.class);

        target.mFtBoost = Utils.findRequiredViewAsType(source, R.id.ft_boost, "field 'mFtBoost'", FitHeightTextView.class);

        // Preset rows are whole RelativeLayouts made clickable. All six, from mute to max, call
        // onViewClicked with the row itself.
        view = Utils.findRequiredView(source, R.id.rl_preset_mute, "field 'mRlPresetMute' and method 'onViewClicked'");
        target.mRlPresetMute = Utils.castView(view, R.id.rl_preset_mute, "field 'mRlPresetMute'", RelativeLayout.class);
        viewPresetMute = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_preset_normal, "field 'mRlPresetNormal' and method 'onViewClicked'");
        target.mRlPresetNormal = Utils.castView(view, R.id.rl_preset_normal, "field 'mRlPresetNormal'", RelativeLayout.class);
        viewPresetNormal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_preset_100, "field 'mRlPreset100' and method 'onViewClicked'");
        target.mRlPreset100 = Utils.castView(view, R.id.rl_preset_100, "field 'mRlPreset100'", RelativeLayout.class);
        viewPreset100 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_preset_130, "field 'mRlPreset130' and method 'onViewClicked'");
        target.mRlPreset130 = Utils.castView(view, R.id.rl_preset_130, "field 'mRlPreset130'", RelativeLayout.class);
        viewPreset130 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_preset_160, "field 'mRlPreset160' and method 'onViewClicked'");
        target.mRlPreset160 = Utils.castView(view, R.id.rl_preset_160, "field 'mRlPreset160'", RelativeLayout.class);
        viewPreset160 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_preset_max, "field 'mRlPresetMax' and method 'onViewClicked'");
        target.mRlPresetMax = Utils.castView(view, R.id.rl_preset_max, "field 'mRlPresetMax'", RelativeLayout.class);
        viewPresetMax = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        // Menu icon. The LinearLayout rows that follow are also routed to onViewClicked.
        view = Utils.findRequiredView(source, R.id.iv_menu, "field 'mIvMenu' and method 'onViewClicked'");
        target.mIvMenu = Utils.castView(view, R.id.iv_menu, "field 'mIvMenu'", ImageView.class);
        viewMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_feedback, "field 'mLlFeedback' and method 'onViewClicked'");
        target.mLlFeedback = Utils.castView(view, R.id.ll_feedback, "field 'mLlFeedback'", LinearLayout.class);
        viewFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_share, "field 'mLlShare' and method 'onViewClicked'");
        target.mLlShare = Utils.castView(view, R.id.ll_share, "field 'mLlShare'", LinearLayout.class);
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_policy, "field 'mLlPolicy' and method 'onViewClicked'");
        target.mLlPolicy = Utils.castView(view, R.id.ll_policy, "field 'mLlPolicy'", LinearLayout.class);
        viewPolicy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_more_app, "field 'mLlMoreApp' and method 'onViewClicked'");
        target.mLlMoreApp = Utils.castView(view, R.id.ll_more_app, "field 'mLlMoreApp'", LinearLayout.class);
        viewMoreApp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        // The remaining containers get no listeners. mDrawerLayout is cast to DrawerLayout, so the
        // drawer_layout id must be that class or binding throws.
        target.mLlLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'mLlLeft'", LinearLayout.class);
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mLlToolbar = Utils.findRequiredViewAsType(source, R.id.ll_toolbar, "field 'mLlToolbar'", LinearLayout.class);
        target.mLySlideBanner = Utils.findRequiredViewAsType(source, R.id.lySlideBanner, "field 'mLySlideBanner'", RelativeLayout.class);
        // The native ad view is required like every other view here: a layout without
        // native_ad_template_view fails binding.
        target.mNativeAdTemplateView = Utils.findRequiredViewAsType(source, R.id.native_ad_template_view, "field 'mNativeAdTemplateView'", NativeAdTemplateView.class);
        // Bound for clicks only. No activity field gets this view, so viewOpenMusic is this
        // binding's only reference to it, and the description names just the method.
        view = Utils.findRequiredView(source, R.id.btn_open_music, "method 'onViewClicked'");
        viewOpenMusic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * Call it once. After it, neither the activity fields nor the listeners refer to these views;
     * calling it again throws.
     */
    @Override
    public void unbind() {
        // Copied to a local so the field can be cleared first while the body still uses the
        // activity.
        MainActivity target = this.target;
        // A null target means unbind already ran. Throwing here stops the code below from calling
        // setOnClickListener on listener fields the first call already nulled.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before any other work; this is what makes the guard above catch the next call.
        this.target = null;

        // From here on, activity code that touches these fields gets a NullPointerException, so
        // the activity must not use its views once unbound.
        target.mTvSongName = null;
        target.mTvArtist = null;
        target.mConScreen = null;
        target.mIvPlayerNext = null;
        target.mIvPlayButton = null;
        target.mIvPre = null;
        target.mIvBgBoost = null;
        target.mOcbFgBoost = null;
        target.mInBoost = null;
        target.mRlKnob1 = null;
        target.mIvBgVolume = null;
        target.mOcbFgVolume = null;
        target.mInVolume = null;
        target.mRlKnob2 = null;
        target.mLedVisualizerLeft = null;
        target.mLedVisualizerRight = null;
        target.mFtBoost = null;
        target.mRlPresetMute = null;
        target.mRlPresetNormal = null;
        target.mRlPreset100 = null;
        target.mRlPreset130 = null;
        target.mRlPreset160 = null;
        target.mRlPresetMax = null;
        target.mIvMenu = null;
        target.mLlFeedback = null;
        target.mLlShare = null;
        target.mLlPolicy = null;
        target.mLlMoreApp = null;
        target.mLlLeft = null;
        target.mDrawerLayout = null;
        target.mLlToolbar = null;
        target.mLySlideBanner = null;
        target.mNativeAdTemplateView = null;

        // The listener is removed, not just the reference dropped, because the view still holds
        // the listener and the listener holds the activity. setOnClickListener(null) cuts that
        // chain.
        viewNext.setOnClickListener(null);
        viewNext = null;
        viewPlayButton.setOnClickListener(null);
        viewPlayButton = null;
        viewPre.setOnClickListener(null);
        viewPre = null;
        viewPresetMute.setOnClickListener(null);
        viewPresetMute = null;
        viewPresetNormal.setOnClickListener(null);
        viewPresetNormal = null;
        viewPreset100.setOnClickListener(null);
        viewPreset100 = null;
        viewPreset130.setOnClickListener(null);
        viewPreset130 = null;
        viewPreset160.setOnClickListener(null);
        viewPreset160 = null;
        viewPresetMax.setOnClickListener(null);
        viewPresetMax = null;
        viewMenu.setOnClickListener(null);
        viewMenu = null;
        viewFeedback.setOnClickListener(null);
        viewFeedback = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewPolicy.setOnClickListener(null);
        viewPolicy = null;
        viewMoreApp.setOnClickListener(null);
        viewMoreApp = null;
        // viewOpenMusic has no activity field, so this is the only place its listener is removed.
        viewOpenMusic.setOnClickListener(null);
        viewOpenMusic = null;
    }
}
