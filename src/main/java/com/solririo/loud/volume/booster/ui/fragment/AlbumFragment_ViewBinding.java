/*
 * Assigns the fragment's album RecyclerView from the layout on construction and clears it in
 * unbind. unbind may run only once; a second call throws IllegalStateException.
 */
package com.solririo.loud.volume.booster.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.solririo.loud.volume.booster.R;
import butterknife.internal.Utils;

public class AlbumFragment_ViewBinding implements Unbinder {
  private AlbumFragment target;

  public AlbumFragment_ViewBinding(AlbumFragment target, View source) {
    this.target = target;

    // Throws if rv_album is missing or is not a RecyclerView.
    target.mRvAlbum = Utils.findRequiredViewAsType(source, R.id.rv_album, "field 'mRvAlbum'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AlbumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvAlbum = null;
  }
}
