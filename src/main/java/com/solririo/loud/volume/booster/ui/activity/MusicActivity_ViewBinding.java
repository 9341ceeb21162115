/*
 * Binds MusicActivity's tab strip and pager fields and routes clicks on the folder, search and
 * back icons to openLocalFile, openSearch and onBackPressed, after the parent binding has bound
 * its own views. unbind clears this class's fields and listeners first and then calls the parent's
 * unbind.
 */
package com.solririo.loud.volume.booster.ui.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.tablayout.TabSegment;
import com.solririo.loud.volume.booster.ui.activity.base.BaseMiniPlayerActivity_ViewBinding;

public class MusicActivity_ViewBinding extends BaseMiniPlayerActivity_ViewBinding {
  private MusicActivity target;

  private View viewFile;

  private View viewSearch;

  private View viewBack;

  /**
   * Each required lookup fails at bind time if the layout lacks the id; clicks go through
   * ButterKnife's debouncing listener, which drops a click that follows too closely after another.
   */
  public MusicActivity_ViewBinding(MusicActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tab_segment, "field 'mTabSegment'", TabSegment.class);
    target.mVpMusic = Utils.findRequiredViewAsType(source, R.id.vp_music, "field 'mVpMusic'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_file, "method 'openLocalFile'");
    viewFile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openLocalFile();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'openSearch'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openSearch();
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

  @Override
  public void unbind() {
    MusicActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabSegment = null;
    target.mVpMusic = null;

    viewFile.setOnClickListener(null);
    viewFile = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    super.unbind();
  }
}
