/*
 * Builds on BaseMultiSelectedAdapter for playlist rows. Each row shows a select mark, a drag
 * handle, the name and the song count. The favourites check is made in both convert and
 * isSelectable, so favourites show no controls and also count for nothing in the selection.
 */
package com.solririo.loud.volume.booster.adapter;

import com.Playlist;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solririo.loud.volume.booster.R;

import java.util.List;

/**
 * Playlists to select and drag. The favourites playlist has neither a select box nor a drag
 * handle and can't be selected.
 */
public class RecyclerManagePlaylistAdapter extends BaseMultiSelectedAdapter<Playlist> {

    public RecyclerManagePlaylistAdapter(List<Playlist> data) {
        super(R.layout.recycler_item_playlist_manage, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Playlist playlist) {
        // Wires the tap that toggles selection; the toggle asks isSelectable first, so taps on
        // favourites do nothing.
        super.convert(helper, playlist);
        boolean favorite = Playlist.isFavoritePlaylist(mContext, playlist);
        // The select mark reflects the row's membership in selectedItems through the view's
        // selected state.
        helper.getView(R.id.iv_select).setSelected(isSelected(playlist));
        helper.setVisible(R.id.iv_select, !favorite);
        helper.setVisible(R.id.iv_sort_order, !favorite);

        helper.setText(R.id.tv_playlist, playlist.name);
        int songCount = playlist.songs.size();
        helper.setText(R.id.tv_song_count, mContext.getResources()
                .getQuantityString(R.plurals.song_count, songCount, songCount));
    }

    @Override
    protected boolean isSelectable(Playlist playlist) {
        // Also keeps favourites out of selectAll and out of the count behind the "all selected"
        // flag, so "all" means every other playlist.
        return !Playlist.isFavoritePlaylist(mContext, playlist);
    }
}
