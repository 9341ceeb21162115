/*
 * Binds Song items to rows of a multi-select list. Each row's select icon follows the selection
 * state kept by BaseMultiSelectedAdapter, and title and artist are shown as one styled text.
 */
package com.solririo.loud.volume.booster.adapter;

import android.widget.ImageView;

import com.SpannableTextBuilder;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solririo.loud.volume.booster.R;
import com.Song;

import java.util.List;

public class RecyclerManageShowingQueueAdapter extends BaseMultiSelectedAdapter {

    public RecyclerManageShowingQueueAdapter(List<?> data) {
        super(R.layout.recycler_item_showing_queue_manage, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // Items come in as Object from the base class, so any item that is not a Song throws
        // ClassCastException here.
        Song song = (Song) item;
        super.convert(helper, song);
        ImageView imgSelect = helper.getView(R.id.iv_select);
        boolean selected = isSelected(song);
        imgSelect.setSelected(selected);

        String title = song.name;
        // The prefix makes the artist part a distinct suffix for the builder to style. For
        // example, "Song" and "Band" become "Song   - Band", and only "   - Band" gets size 11 and
        // the artist color.
        String artist = "   - " + song.artist;
        CharSequence content = SpannableTextBuilder.from((CharSequence) (title + artist))
                .target(artist).textSize(11).textColor(R.color.artist_color);
        helper.setText(R.id.tv_content, content);
    }
}
