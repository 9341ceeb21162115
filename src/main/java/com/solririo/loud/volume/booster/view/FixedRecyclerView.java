/*
 * Configures the given LinearLayoutManager to auto-measure and to recycle children on detach,
 * installs it, marks the list as fixed size and turns off nested scrolling.
 */
package com.solririo.loud.volume.booster.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FixedRecyclerView extends RecyclerView {
  public FixedRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setLinearLayoutManager(LinearLayoutManager layoutManager) {
    layoutManager.setAutoMeasureEnabled(true);
    layoutManager.setRecycleChildrenOnDetach(true);
    this.setLayoutManager(layoutManager);
    this.setHasFixedSize(true);
    this.setNestedScrollingEnabled(false);
  }
}
