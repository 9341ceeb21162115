/*
 * Binds Song rows for a multi-select management list, with a gradient on the name and artist of
 * the song that MusicPlayer reports as current. The sort-order icon depends on whether a playlist
 * is set, so setPlaylist rebinds every row. notifyPlayingSongChanged sends payload 1 to all rows,
 * and convertPayloads then refreshes only the gradients without a full rebind.
 */
package com.solririo.loud.volume.booster.adapter;

import android.widget.ImageView;

import com.MusicPlayer;
import com.Playlist;
import com.Song;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.view.VerticalGradientTextView;

import java.util.List;

public class RecyclerManageSongAdapter extends BaseMultiSelectedAdapter {

    public RecyclerManageSongAdapter(List<?> data) {
        super(R.layout.recycler_item_song_manage, data);
    }

    /**
     * When this is null the sort-order icon is hidden on every row.
     */
    public Playlist playlist;

    public final void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
        notifyDataSetChanged();
    }

    public final void notifyPlayingSongChanged() {
        // Covers every row because the old and new current songs can be anywhere in the list.
        // Payload 1 routes bound rows through convertPayloads instead of convert.
        notifyItemRangeChanged(0, getItemCount(), 1);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        Song song = (Song) item;
        super.convert(helper, song);
        ImageView imgSelect = helper.getView(R.id.iv_select);
        boolean selected = isSelected(song);
        imgSelect.setSelected(selected);

        boolean isPlayingSong = song.equals(MusicPlayer.getCurrentSong());
        VerticalGradientTextView tvSongName = helper.getView(R.id.tv_song_name);
        tvSongName.setText(song.name);
        tvSongName.setGradientEnabled(isPlayingSong);

        VerticalGradientTextView tvArtist = helper.getView(R.id.tv_artist);
        tvArtist.setText(song.artist);
        tvArtist.setGradientEnabled(isPlayingSong);

        // setGone shows the view only when the flag is true, so the sort handle appears just for a
        // playlist.
        boolean manageSortOrder = (playlist != null);
        helper.setGone(R.id.iv_sort_order, manageSortOrder);
    }

    @Override
    public void convertPayloads(BaseViewHolder helper, Object item, List payloads) {
        Song song = (Song) item;
        super.convertPayloads(helper, song, payloads);
        for (Object o : payloads) {
            // Compares against the boxed Integer 1 that notifyPlayingSongChanged sends. Any other
            // payload is ignored here.
            if (o.equals(1)) {
                boolean isPlayingSong = song.equals(MusicPlayer.getCurrentSong());
                VerticalGradientTextView tvSongName = helper.getView(R.id.tv_song_name);
                tvSongName.setGradientEnabled(isPlayingSong);

                VerticalGradientTextView tvArtist = helper.getView(R.id.tv_artist);
                tvArtist.setGradientEnabled(isPlayingSong);
            }
        }
    }
}
