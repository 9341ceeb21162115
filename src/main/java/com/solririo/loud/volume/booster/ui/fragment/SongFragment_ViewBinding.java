/*
 * Binds the views of the inflated song layout to SongFragment's fields and sends clicks on four
 * views to its methods. The count text and the play-all button both call playAll, the multi-pick
 * icon calls multiPick and the sort icon calls changeSortOrder. Each clickable view is kept in a
 * field so that unbind can remove its listener.
 */
package com.solririo.loud.volume.booster.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.view.NativeAdTemplateView;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SongFragment_ViewBinding implements Unbinder {
  private SongFragment target;

  private View tvSongCountView;
  private View tvPlayAllView;
  private View ivMultiPickView;
  private View ivSortOrderView;

  public SongFragment_ViewBinding(final SongFragment target, View view) {
    this.target = target;

    View view2;
    // findRequiredView throws, naming this description, if the id is missing from the layout. This
    // one view is both a bound field and a click target.
    view2 = Utils.findRequiredView(view, R.id.tv_song_count, "field 'mTvSongCount' and method 'playAll'");
    target.mTvSongCount = Utils.castView(view2, R.id.tv_song_count, "field 'mTvSongCount'", TextView.class);
    tvSongCountView = view2;
    // Each DebouncingOnClickListener passes the click to doClick, which calls the matching
    // fragment method.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.playAll();
      }
    });
    target.mRvSong = Utils.findRequiredViewAsType(view, R.id.rv_song, "field 'mRvSong'", RecyclerView.class);
    target.mNativeAdTemplateView = Utils.findRequiredViewAsType(view, R.id.native_ad_template_view, "field 'mNativeAdTemplateView'", NativeAdTemplateView.class);
    view2 = Utils.findRequiredView(view, R.id.tv_play_all, "method 'playAll'");
    tvPlayAllView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.playAll();
      }
    });
    view2 = Utils.findRequiredView(view, R.id.iv_multi_pick, "method 'multiPick'");
    ivMultiPickView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.multiPick();
      }
    });
    view2 = Utils.findRequiredView(view, R.id.iv_sort_order, "method 'changeSortOrder'");
    ivSortOrderView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.changeSortOrder();
      }
    });
  }

  /**
   * Clears target first, so a second call throws instead of running twice. Afterwards the
   * fragment's bound fields are null, which is why SongFragment null-checks them in late
   * callbacks.
   */
  @Override
  public void unbind() {
    SongFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    target.mTvSongCount = null;
    target.mRvSong = null;
    target.mNativeAdTemplateView = null;

    tvSongCountView.setOnClickListener(null);
    tvSongCountView = null;
    tvPlayAllView.setOnClickListener(null);
    tvPlayAllView = null;
    ivMultiPickView.setOnClickListener(null);
    ivMultiPickView = null;
    ivSortOrderView.setOnClickListener(null);
    ivSortOrderView = null;
  }
}
