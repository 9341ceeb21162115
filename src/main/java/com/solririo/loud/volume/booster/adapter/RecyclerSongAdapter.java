/*
 * Binds Song rows in a layout the caller chooses. Thumbnail, serial number and playing tag are
 * bound only if that layout has them. The current song is highlighted with a gradient and a tag
 * that is animated while playing is true. Tapping a row plays the whole list from that song and
 * tells the BaseMiniPlayerActivity. The more button opens OptionsSongDialog with the adapter's
 * playlist. A DataSizeListener is told the size when set, after setNewData and after removeSongs.
 */
package com.solririo.loud.volume.booster.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.MusicPlayer;
import com.PlayQueue;
import com.Playlist;
import com.Song;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.Analytics2;
import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.ui.activity.MusicActivity;
import com.solririo.loud.volume.booster.ui.activity.base.BaseMiniPlayerActivity;
import com.solririo.loud.volume.booster.ui.dialog.OptionsSongDialog;
import com.solririo.loud.volume.booster.view.VerticalGradientTextView;

import java.util.List;
import java.util.Locale;

public class RecyclerSongAdapter extends BaseQuickAdapter<Song, BaseViewHolder> {

    public RecyclerSongAdapter(int layoutResId) {
        // Passing null lets BaseQuickAdapter start with an empty list.
        super(layoutResId, null);
    }

    private DataSizeListener listener;
    private void notifyDataSizeChanged() {
        if (listener != null) {
            listener.onDataSizeChanged(mData.size(), mData.isEmpty());
        }
    }

    /**
     * Handed to each options dialog as it opens, so it must be set before a more button is tapped.
     */
    public Playlist playlist;

    public final void setDataSizeListener(DataSizeListener listener) {
        this.listener = listener;
        notifyDataSizeChanged();
    }

    /**
     * Each song is found by equals and removed on its own; songs not present are skipped. If the
     * argument lists an equal song twice, the second pass removes the next equal entry. The size
     * is reported once at the end.
     */
    public final void removeSongs(List<Song> songs) {
        for (Song song : songs) {
            int position = mData.indexOf(song);
            if (position != -1) {
                remove(position);
            }
        }
        notifyDataSizeChanged();
    }

    private boolean playing;

    /**
     * A full rebind, because every row loads the tag drawable from this flag.
     */
    public final void setPlaying(boolean playing) {
        this.playing = playing;
        notifyDataSetChanged();
    }

    @Override
    public void convert(final BaseViewHolder helper, Song item) {
        ImageView thumbView = helper.getView(R.id.iv_thumb);
        // The null checks let layouts without a thumbnail, serial or tag view share this adapter.
        if (thumbView != null) {
            Glide.with(mContext)
                    .load(item)
                    .placeholder(R.drawable.ic_song_default)
                    .centerCrop()
                    .into(thumbView);
        }

        boolean isPlayingSong = item.equals(MusicPlayer.getCurrentSong());
        TextView tvSerial = helper.getView(R.id.tv_serial);
        if (tvSerial != null) {
            // The number is the 1-based index of the first equal song, zero-padded to two digits.
            // Index 0 shows "01", index 11 shows "12", and index 99 shows "100". Locale.US keeps
            // the digits ASCII.
            tvSerial.setText(String.format(Locale.US, "%02d", mData.indexOf(item) + 1));
            // INVISIBLE rather than GONE keeps the serial's space in the layout for the current
            // song.
            tvSerial.setVisibility(isPlayingSong ? View.INVISIBLE : View.VISIBLE);
        }

        ImageView imageView = helper.getView(R.id.iv_tag_playing);
        if (imageView != null) {
            imageView.setVisibility(isPlayingSong ? View.VISIBLE : View.GONE);
            Glide.with(mContext)
                    .load(playing? R.drawable.ic_playing_tag_gif : R.drawable.ic_playing_tag)
                    .into(imageView);
        }

        // The name and artist views are not null-checked, so every layout passed in must contain
        // them.
        VerticalGradientTextView tvSongName = helper.getView(R.id.tv_song_name);
        tvSongName.setText(item.name);
        tvSongName.setGradientEnabled(isPlayingSong);

        VerticalGradientTextView tvArtist = helper.getView(R.id.tv_artist);
        tvArtist.setText(item.artist);
        tvArtist.setGradientEnabled(isPlayingSong);

        helper.getView(R.id.iv_more).setOnClickListener(v -> showSongOptions(item, v));

        // Set on every bind so a recycled row plays the song it now shows.
        helper.itemView.setOnClickListener(v -> playSong(item, v));
    }

    @Override
    public void setNewData(List<Song> data) {
        super.setNewData(data);
        notifyDataSizeChanged();
    }

    private void playSong(Song song, View v) {
        if (mContext instanceof BaseMiniPlayerActivity) {
            // The whole adapter list becomes the queue, starting at the tapped song. Outside a
            // BaseMiniPlayerActivity a tap does nothing.
            PlayQueue.play(mData, song);
            ((BaseMiniPlayerActivity) mContext).onSongSelected();
        }
    }

    private void showSongOptions(Song song, View v) {
        OptionsSongDialog optionsSongDialog = new OptionsSongDialog();
        optionsSongDialog.playlist = playlist;
        optionsSongDialog.song = song;
        optionsSongDialog.updateDeleteLabel();
        // mContext is cast without a check, so it must be a FragmentActivity or a
        // ClassCastException is thrown.
        optionsSongDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), null);

        // This event is logged only when the adapter runs inside MusicActivity.
        if (mContext instanceof MusicActivity) {
            Analytics2.logEvent(mContext, "songs_tab", "more");
        }
    }

    public interface DataSizeListener {
        void onDataSizeChanged(int size, boolean isEmpty);
    }
}
