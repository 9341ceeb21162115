/*
 * Binds each AlbumItem to a row: the name, the artist, art loaded by Glide from the first song,
 * and a playing tag. The tag shows only when the album holds the player's current song. The tag's
 * image, animated or still, follows the flag set by setPlayingAnimated. A tap starts
 * ManageAlbumSongActivity with the album id.
 */
package com.solririo.loud.volume.booster.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.AlbumItem;
import com.MusicPlayer;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.ui.activity.ManageAlbumSongActivity;

/**
 * Albums with their artist and the art of their first song. The album of the current song carries
 * the playing tag; a tap opens that album's songs.
 */
public class RecyclerAlbumAdapter extends BaseQuickAdapter<AlbumItem, BaseViewHolder> {

    /**
     * Read in convert to choose between the animated and the still tag image.
     */
    private boolean playing;

    public RecyclerAlbumAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * The playing tag is animated while playback is on.
     */
    public void setPlayingAnimated(boolean playing) {
        this.playing = playing;
        // A full rebind, because any visible row may be showing the tag.
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, AlbumItem item) {
        ImageView ivThumb = helper.getView(R.id.iv_thumb);
        // An album with no songs shows the default art directly, since it has no song to load.
        if (item.songs.isEmpty()) {
            ivThumb.setImageResource(R.drawable.ic_large_album_default);
        } else {
            // The first Song is the Glide model; the placeholder shows until a picture arrives and
            // stays if none does.
            Glide.with(mContext)
                    .load(item.songs.get(0))
                    .placeholder(R.drawable.ic_large_album_default)
                    .into(ivThumb);
        }
        helper.setText(R.id.tv_album, item.name);
        helper.setText(R.id.tv_artist, item.artist);

        ImageView ivTag = helper.getView(R.id.iv_tag_playing);
        // contains uses Song.equals, so the current song matches by id even when it is a different
        // object.
        boolean hasPlayingSong = item.songs.contains(MusicPlayer.getCurrentSong());
        ivTag.setVisibility(hasPlayingSong ? View.VISIBLE : View.GONE);
        // The image is set even when the tag is hidden, so the row is ready if it becomes visible
        // on a later bind.
        ivTag.setImageResource(playing ? R.drawable.ic_playing_tag_gif : R.drawable.ic_playing_tag);

        helper.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ManageAlbumSongActivity.class);
            // The opened activity reads the album under this key.
            intent.putExtra("KEY_ALBUM_ID", item.id);
            mContext.startActivity(intent);
        });
    }
}
