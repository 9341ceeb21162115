/*
 * Binds each ArtistItem to a row with the artist's name, a plural-aware song count and a playing
 * tag. The tag shows only when the artist's songs include the player's current song. A tap starts
 * ManageArtistSongActivity with the artist id.
 */
package com.solririo.loud.volume.booster.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ArtistItem;
import com.MusicPlayer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.ui.activity.ManageArtistSongActivity;

/**
 * Artists with their song count. The row of the artist of the current song carries the playing
 * tag; a tap opens that artist's songs.
 */
public class RecyclerArtistAdapter extends BaseQuickAdapter<ArtistItem, BaseViewHolder> {

    /**
     * Chooses the animated or the still tag image in convert.
     */
    private boolean playing;

    public RecyclerArtistAdapter() {
        super(R.layout.recycler_item_artist_main);
    }

    /**
     * The playing tag is animated while playback is on.
     */
    public void setPlayingAnimated(boolean playing) {
        this.playing = playing;
        // Rebinds every row so each visible tag picks up the new image.
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, ArtistItem item) {
        helper.setText(R.id.tv_artist, item.name);
        int songCount = item.getSongs().size();
        // songCount is passed twice: first to pick the plural form, then as the format argument.
        // With 1 the singular string is used, and with 3 the plural one shows "3".
        helper.setText(R.id.tv_song_count, mContext.getResources()
                .getQuantityString(R.plurals.song_count, songCount, songCount));

        ImageView ivTag = helper.getView(R.id.iv_tag_playing);
        // Matches by Song.equals, so by id.
        boolean hasPlayingSong = item.getSongs().contains(MusicPlayer.getCurrentSong());
        ivTag.setVisibility(hasPlayingSong ? View.VISIBLE : View.GONE);
        ivTag.setImageResource(playing ? R.drawable.ic_playing_tag_gif : R.drawable.ic_playing_tag);

        helper.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ManageArtistSongActivity.class);
            // The opened activity reads the artist under this key.
            intent.putExtra("KEY_ARTIST_ID", item.id);
            mContext.startActivity(intent);
        });
    }
}
