/*
 * Lists playlists with one native ad row fixed at index 1. setNewData inserts a null placeholder
 * there, getDefItemViewType gives that index the ad layout, and addData/addPlaylistAt keep new
 * playlists after it. The constructor requests an ad; when it arrives it is stored in nativeAd and
 * index 1 is rebound. Each playlist row shows a favorite icon or its first song's cover, plus the
 * name and song count. Its more button opens a popup to play, rename or delete the playlist.
 * Deletion removes the entry only after the confirm dialog calls back.
 */
package com.solririo.loud.volume.booster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.AdLoadCallback;
import com.AdLoader;
import com.AdUnit;
import com.Analytics2;
import com.AppActivity;
import com.DisplayUtils;
import com.ImageLoadListener;
import com.Playlist;
import com.Popup;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.ui.dialog.ConfirmDeletePlaylistDialog;
import com.solririo.loud.volume.booster.ui.dialog.UpdatePlaylistDialog;
import com.solririo.loud.volume.booster.view.NativeAdTemplateView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.bumptech.glide.load.engine.GlideException;

import java.util.Collections;
import java.util.List;

public class RecyclerPlaylistAdapter extends BaseQuickAdapter<Playlist, BaseViewHolder> {

    /**
     * The two view-type ids only need to differ from each other. Position alone decides which one
     * applies.
     */
    private final int typeAd = 1110;
    private final int typePlaylist = 1111;

    public RecyclerPlaylistAdapter() {
        super(R.layout.recycler_item_playlist_main);

        // The ad can arrive before or after data is set. convert reads nativeAd at bind time, and
        // this callback rebinds the ad row once the ad exists.
        AdLoader.loadNativeAd(AdUnit.PLAYLIST, new AdLoadCallback() {
            @Override
            public final void onNativeAdLoaded(UnifiedNativeAd nativeAd) {
                super.onNativeAdLoaded(nativeAd);
                RecyclerPlaylistAdapter.this.nativeAd = nativeAd;
                refreshNotifyItemChanged(adPosition);
            }
        });
    }

    /**
     * The ad row's fixed index. The view type, the placeholder insertion and the insertion clamp
     * in addPlaylistAt all rely on it.
     */
    private final int adPosition = 1;
    public UnifiedNativeAd nativeAd;

    @Override
    public int getDefItemViewType(int position) {
        // Only the index is checked: whatever item sits at index 1 is drawn as the ad.
        return position == adPosition ? typeAd : typePlaylist;
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Playlist rows use the layout given to the constructor.
        int layout = (viewType == typeAd) ? R.layout.recycler_item_playlist_ad : mLayoutResId;
        return createBaseViewHolder(parent, layout);
    }

    @Override
    public void setNewData(List<Playlist> data) {
        // A null entry reserves the ad slot
        if (data != null && !data.isEmpty() && !data.contains(null)) {
            // This mutates the caller's list, so the list must be mutable. For example, [A, B, C]
            // becomes [A, null, B, C], and [A] becomes [A, null]. The contains(null) check stops a
            // second placeholder when the same list is passed again. A null or empty list gets no
            // placeholder and so no ad row.
            data.add(adPosition, null);
        }
        super.setNewData(data);
    }

    @Override
    public void addData(int position, Playlist data) {
        // Sends the library's insert path through the ad-slot clamp.
        addPlaylistAt(position, data);
    }

    @Override
    public void convert(final BaseViewHolder holder, Playlist playlist) {
        // The item here is the null placeholder, so the method must return before anything reads
        // playlist fields.
        if (holder.getItemViewType() == typeAd) {
            NativeAdTemplateView adTemplateView = holder.getView(R.id.native_ad_template_view);
            UnifiedNativeAd unifiedNativeAd = nativeAd;
            if (unifiedNativeAd != null) {
                adTemplateView.setNativeAd(unifiedNativeAd);
                adTemplateView.setVisibility(View.VISIBLE);
            } else {
                // With no ad loaded yet the row is hidden; the load callback rebinds it later.
                adTemplateView.setVisibility(View.GONE);
            }
            return;
        }

        if (Playlist.isFavoritePlaylist(mContext, playlist)) {
            holder.setImageResource(R.id.iv_thumb_bg, R.drawable.ic_playlist_favorite);
            holder.setVisible(R.id.iv_thumb, false);
            holder.setVisible(R.id.iv_thumb_cover, false);
        } else {
            holder.setImageResource(R.id.iv_thumb_bg, R.drawable.ic_playlist_default);
            // The first song's cover is the thumbnail. The thumb and cover views are shown only
            // after the image loads and are hidden if it fails.
            if (!playlist.songs.isEmpty()) {
                Glide.with(mContext)
                        .load(playlist.songs.get(0))
                        .addListener(new ImageLoadListener() {
                            @Override
                            public boolean onLoadFailed(GlideException e) {
                                holder.setVisible(R.id.iv_thumb, false);
                                holder.setVisible(R.id.iv_thumb_cover, false);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource) {
                                holder.setVisible(R.id.iv_thumb, true);
                                holder.setVisible(R.id.iv_thumb_cover, true);
                                return false;
                            }
                        })
                        .into((ImageView) holder.getView(R.id.iv_thumb));
            } else {
                holder.setVisible(R.id.iv_thumb, false);
                holder.setVisible(R.id.iv_thumb_cover, false);
            }
        }

        holder.setText(R.id.tv_playlist, playlist.name);
        final int songCount = playlist.songs.size();
        // The count is passed twice: once to pick the plural form and once as the format argument.
        // For example, 3 selects the plural form and fills in 3.
        holder.setText(R.id.tv_song_count, mContext.getResources().
                getQuantityString(R.plurals.song_count, songCount, songCount));

        // The listener is set again on every bind so it points at the playlist this holder
        // currently shows.
        holder.getView(R.id.iv_more).setOnClickListener(v -> showOptionsPopup(playlist, v));
    }

    private void showOptionsPopup(Playlist playlist, View anchor) {
        final boolean isFavoritePlaylist = Playlist.getFavoritePlaylist(mContext).equals(playlist);

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_options_playlist, null);
        // Measuring with UNSPECIFIED specs gives the popup's natural height, which the flip
        // check below needs before the popup is shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Popup builder = Popup.create();
        builder.contentView = contentView;
        builder.animationStyle = 0;
        builder.focusAndOutsideEnable = true;
        final Popup popup = builder.apply();

        // The offsets are given in dp and converted to pixels for the popup position.
        final int oX = DisplayUtils.dpToPx(mContext, 20.0F);
        final int oY = DisplayUtils.dpToPx(mContext, 11.0F);

        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Only the vertical window coordinate is needed for the flip check below.
        int anchorY = location[1];

        // Flip the popup upward when it would run past the bottom of the screen
        if (anchorY + oY + contentView.getMeasuredHeight() <= DisplayUtils.getScreenSize(mContext).y) {
            popup.showAtAnchorView(anchor, Popup.ALIGN_TOP, oX, oY);
        } else {
            // For example, with anchorY 1800, oY 33, a popup 400 high and a screen 2000 high,
            // 1800+33+400 = 2233 is more than 2000. The popup is then aligned to the bottom with a
            // negative y offset.
            popup.showAtAnchorView(anchor, Popup.ALIGN_BOTTOM, oX, -oY);
        }

        contentView.findViewById(R.id.tv_play_all).setOnClickListener(v ->
                playAll(playlist, popup, isFavoritePlaylist, v)
        );

        final View btnRename = contentView.findViewById(R.id.tv_rename);
        // The favorite playlist cannot be renamed or deleted. Play all is always shown.
        btnRename.setVisibility(isFavoritePlaylist ? View.GONE : View.VISIBLE);
        btnRename.setOnClickListener(v -> renamePlaylist(playlist, popup, v));

        final View btnDelete = contentView.findViewById(R.id.tv_delete);
        btnDelete.setVisibility(isFavoritePlaylist ? View.GONE : View.VISIBLE);
        btnDelete.setOnClickListener(v -> deletePlaylist(playlist, popup, v));

        Analytics2.logEvent(mContext, "playlist_tab", "more");
    }

    private void deletePlaylist(Playlist playlist, Popup popup, View v) {
        // The dialog and the removal share one single-item list. Removal runs only in the confirm
        // callback.
        final List<Playlist> list = Collections.singletonList(playlist);
        ConfirmDeletePlaylistDialog.openDialog(mContext, list, () -> removePlaylists(list));
        // The popup closes right away, before the user confirms.
        popup.dismiss();
        Analytics2.logEvent(mContext, "playlist_tab", "more_delete");
    }

    private void playAll(Playlist playlist, Popup popup, boolean isFavorite, View v) {
        // Playing needs an AppActivity. For any other context nothing plays, but the popup still
        // closes and the event is still logged.
        if (mContext instanceof AppActivity) {
            Playlist.play((AppActivity) mContext, playlist);
        }
        popup.dismiss();
        Analytics2.logEvent(mContext, "playlist_tab", isFavorite ? "favourite_more_play" : "more_play");
    }

    private void removePlaylists(List<Playlist> playlists) {
        for (Playlist playlist : playlists) {
            // Each playlist is found by equals. Playlists not in the adapter are skipped, and each
            // removal notifies on its own.
            int position = mData.indexOf(playlist);
            if (position != -1){
                remove(position);
            }
        }
    }

    private void renamePlaylist(Playlist playlist, Popup popup, View v) {
        // This method does not change the adapter's data. updatePlaylist is what refreshes a row.
        UpdatePlaylistDialog.show(mContext, playlist, null);
        popup.dismiss();
        Analytics2.logEvent(mContext, "playlist_tab", "more_rename");
    }

    public final void updatePlaylist(Playlist playlist) {
        // The entry is found by equals and replaced with the passed instance, so the rebind shows
        // its new name and songs. A playlist that is not found is ignored.
        int position = mData.indexOf(playlist);
        if (position != -1) {
            mData.set(position, playlist);
            refreshNotifyItemChanged(position);
        }
    }

    public final void addPlaylistAt(int position, Playlist playlist) {
        // A requested 0 or 1 becomes 2, so a new playlist never takes the ad slot or goes before
        // the first playlist. A shorter list, such as the empty one before the first load, takes
        // it at its end.
        if (position <= adPosition) position = adPosition + 1;
        // Math.min caps the index at the list size. For example, with [A, null, B, C], position 10
        // appends at 4 and position 0 inserts at 2.
        super.addData(Math.min(position, mData.size()), playlist);
    }
}
