/*
 * Binds PlayingCardActivity's views and click handlers: six display-only fields, three buttons
 * that are both fields and click targets (play, mode, favorite), and five click-only buttons
 * (previous, next, add to playlist, queue, back). unbind nulls every field it set on the activity
 * and removes every listener it added.
 */
package com.solririo.loud.volume.booster.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.view.MediaSeekBar;

public class PlayingCardActivity_ViewBinding implements Unbinder {
  private PlayingCardActivity target;

  private View viewPlay;

  private View viewMode;

  private View viewFavorite;

  private View viewPrevious;

  private View viewNext;

  private View viewAddToPlaylist;

  private View viewQueue;

  private View viewBack;

  /**
   * Unlike MusicActivity_ViewBinding there is no parent binding; this class implements Unbinder
   * itself, so the constructor does all lookups and unbind has no super call.
   */
  public PlayingCardActivity_ViewBinding(PlayingCardActivity target, View source) {
    this.target = target;

    View view;
    target.mIvThumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'mIvThumb'", ImageView.class);
    target.mSbProgress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'mSbProgress'", MediaSeekBar.class);
    target.mTvCurrentPos = Utils.findRequiredViewAsType(source, R.id.tv_current_pos, "field 'mTvCurrentPos'", TextView.class);
    target.mTvTotalDuration = Utils.findRequiredViewAsType(source, R.id.tv_total_duration, "field 'mTvTotalDuration'", TextView.class);
    target.mTvSongName = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'mTvSongName'", TextView.class);
    target.mTvArtist = Utils.findRequiredViewAsType(source, R.id.tv_artist, "field 'mTvArtist'", TextView.class);
    // A view that is both a field and a click target is looked up once, cast to ImageView for the
    // field, and the same view is kept for its listener.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'togglePlay'");
    target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    viewPlay = view;
    // Clicks pass through ButterKnife's debouncing listener, so a rapid repeat click is dropped
    // rather than calling togglePlay twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.togglePlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mode, "field 'mIvMode' and method 'changePlayMode'");
    target.mIvMode = Utils.castView(view, R.id.iv_mode, "field 'mIvMode'", ImageView.class);
    viewMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changePlayMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_favorite, "field 'mIvFavorite' and method 'toggleFavorite'");
    target.mIvFavorite = Utils.castView(view, R.id.iv_favorite, "field 'mIvFavorite'", ImageView.class);
    viewFavorite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleFavorite();
      }
    });
    // The remaining buttons only call a method, so they are looked up without a cast and stored
    // only so unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.iv_previous, "method 'playPrevious'");
    viewPrevious = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playPrevious();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "method 'playNext'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_to_playlist, "method 'addToPlaylist'");
    viewAddToPlaylist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addToPlaylist();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_queue, "method 'showQueue'");
    viewQueue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showQueue();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackPressed'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
  }

  /**
   * Must be called at most once: target is cleared first, so a second call finds null and throws.
   */
  @Override
  public void unbind() {
    PlayingCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the activity without references to these views.
    target.mIvThumb = null;
    target.mSbProgress = null;
    target.mTvCurrentPos = null;
    target.mTvTotalDuration = null;
    target.mTvSongName = null;
    target.mTvArtist = null;
    target.mIvPlay = null;
    target.mIvMode = null;
    target.mIvFavorite = null;

    // Each saved click view has its listener set to null before the reference itself is dropped.
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewMode.setOnClickListener(null);
    viewMode = null;
    viewFavorite.setOnClickListener(null);
    viewFavorite = null;
    viewPrevious.setOnClickListener(null);
    viewPrevious = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewAddToPlaylist.setOnClickListener(null);
    viewAddToPlaylist = null;
    viewQueue.setOnClickListener(null);
    viewQueue = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
