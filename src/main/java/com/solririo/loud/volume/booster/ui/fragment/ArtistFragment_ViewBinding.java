/*
 * Assigns the fragment's artist RecyclerView from the layout on construction and clears it in
 * unbind. unbind may run only once; a second call throws IllegalStateException.
 */
package com.solririo.loud.volume.booster.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.solririo.loud.volume.booster.R;
import butterknife.internal.Utils;

public class ArtistFragment_ViewBinding implements Unbinder {
  private ArtistFragment target;

  public ArtistFragment_ViewBinding(ArtistFragment target, View source) {
    this.target = target;

    // Throws if rv_artist is missing or is not a RecyclerView.
    target.mRvArtist = Utils.findRequiredViewAsType(source, R.id.rv_artist, "field 'mRvArtist'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ArtistFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvArtist = null;
  }
}
