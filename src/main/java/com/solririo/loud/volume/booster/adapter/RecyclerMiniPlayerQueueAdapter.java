/*
 * Shows the play queue in a mini player from MediaMetadataCompat items. Each item is turned into a
 * Song, which is used to load a circular cover with Glide and to compare against MusicPlayer's
 * current song. The public playing flag decides whether the current song's cover spins. It is read
 * only at bind time, so rows must be rebound after it changes.
 */
package com.solririo.loud.volume.booster.adapter;

import android.support.v4.media.MediaMetadataCompat;

import com.MusicPlayer;
import com.Song;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.view.RotateImageView;

public class RecyclerMiniPlayerQueueAdapter extends BaseQuickAdapter<MediaMetadataCompat, BaseViewHolder> {

    public RecyclerMiniPlayerQueueAdapter() {
        super(R.layout.recycler_item_mini_player_queue);
    }

    public boolean playing;

    @Override
    public void convert(BaseViewHolder helper, MediaMetadataCompat item) {
        Song song = Song.fromMetadata(item);

        boolean isPlayingSong = song.equals(MusicPlayer.getCurrentSong());
        RotateImageView ivThumb = helper.getView(R.id.iv_thumb);

        Glide.with(mContext)
                .load(song)
                .placeholder(R.drawable.ic_song_default)
                .circleCrop()
                .into(ivThumb);

        // Only the current song's cover rotates, and only while playing is true. Every other row's
        // animator is paused.
        if (playing && isPlayingSong) {
            ivThumb.rotateAnimator.resume();
        } else {
            ivThumb.rotateAnimator.pause();
        }

        // Non-current rows go back to the start of the rotation, so a recycled view does not keep
        // an old angle. A paused current song keeps its angle and resumes from there.
        if (!isPlayingSong) {
            ivThumb.rotateAnimator.setCurrentPlayTime(0);
        }

        // The text comes straight from the metadata keys, not from the converted Song.
        helper.setText(R.id.tv_song_name, item.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        helper.setText(R.id.tv_artist, item.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
    }
}
