/*
 * Shows the now-playing queue of Songs. The current song gets a playing tag, animated or still
 * depending on the playing flag, and each row has a combined title and artist line. An optional
 * DataSizeListener gets the size and emptiness when it is set and after setNewData; other data
 * changes do not report. Clicks on the remove icon go to the adapter's item-child click listener.
 */
package com.solririo.loud.volume.booster.adapter;

import android.widget.ImageView;

import com.MusicPlayer;
import com.Song;
import com.SpannableTextBuilder;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solririo.loud.volume.booster.R;

import java.util.List;

public class RecyclerShowingQueueAdapter extends BaseQuickAdapter<Song, BaseViewHolder> {

    public RecyclerShowingQueueAdapter(List<Song> data) {
        super(R.layout.recycler_item_showing_queue, data);
    }

    /**
     * When this is null, size reports are skipped.
     */
    private DataSizeListener listener;
    private void notifyDataSizeChanged() {
        if (listener != null) {
            listener.onDataSizeChanged(mData.size(), mData.isEmpty());
        }
    }

    public final void setDataSizeListener(DataSizeListener listener) {
        this.listener = listener;
        // Reports at once so a new listener learns the current size without waiting for the next
        // data change.
        notifyDataSizeChanged();
    }

    /**
     * Read only during binding, so a change shows only after rows are rebound.
     */
    public boolean playing;

    @Override
    public void convert(BaseViewHolder helper, Song item) {
        boolean isPlayingSong = item.equals(MusicPlayer.getCurrentSong());
        helper.setVisible(R.id.iv_tag_playing, isPlayingSong);

        ImageView imageView = helper.getView(R.id.iv_tag_playing);
        // The tag drawable is loaded for every row, including rows where the tag is hidden.
        Glide.with(mContext)
                .load(playing? R.drawable.ic_playing_tag_gif : R.drawable.ic_playing_tag)
                .into(imageView);

        String title = item.name;
        String artist = "   - " + item.artist;
        CharSequence content = SpannableTextBuilder.from((CharSequence) (title + artist))
                .target(artist).textSize(11).textColor(R.color.artist_color);
        helper.setText(R.id.tv_content, content);

        // Only registers the view; removing the song is up to whatever OnItemChildClickListener is
        // set on this adapter.
        helper.addOnClickListener(R.id.iv_remove);
    }

    @Override
    public void setNewData(List<Song> data) {
        super.setNewData(data);
        // Reported after the base class has replaced the data. For example, an empty list reports
        // (0, true).
        notifyDataSizeChanged();
    }

    public interface DataSizeListener {
        void onDataSizeChanged(int size, boolean isEmpty);
    }
}
