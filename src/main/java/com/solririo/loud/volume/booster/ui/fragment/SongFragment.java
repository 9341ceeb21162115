/*
 * Shows the device's songs in a RecyclerView, with a native ad as the list header and a song count
 * beside it. Songs come from a background loader with id 2. The sort dialog saves the chosen order
 * through NormalSongLoader and restarts that loader, and onLoadFinished then hands the new list
 * and count to the adapter. Deleted songs arrive on the "DELETE_SONG_FILE" event bus channel and
 * are removed from the adapter without a reload. Media session callbacks redraw the rows or switch
 * the adapter's playing state.
 */
package com.solririo.loud.volume.booster.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.OnClick;

import com.NormalSongLoader;
import com.ActivityDataLoader;
import com.AppActivity;
import com.BaseFragment;
import com.GridSpaceItemDecoration;
import com.Analytics2;
import com.DisplayUtils;
import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.adapter.RecyclerSongAdapter;
import com.solririo.loud.volume.booster.ui.activity.ManageNormalSongActivity;
import com.solririo.loud.volume.booster.view.NativeAdTemplateView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.DataNotifier;
import com.BaseDialog;
import com.AdUnit;
import com.AdLoader;
import com.Song;
import com.AdLoadCallback;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.List;
import java.util.Locale;

/**
 * SongFragment_ViewBinding fills the BindView fields and sets them back to null on unbind, so
 * callbacks that can arrive late check them for null.
 */
public class SongFragment extends BaseFragment implements DataNotifier.LoaderCallbacks<List<Song>> {
    @BindView(R.id.rv_song)
    RecyclerView mRvSong;
    @BindView(R.id.native_ad_template_view)
    NativeAdTemplateView mNativeAdTemplateView;
    @BindView(R.id.tv_song_count)
    TextView mTvSongCount;

    /**
     * Created in onActivityCreated, so the event bus, media callbacks and playAll check it for
     * null before use.
     */
    private RecyclerSongAdapter songAdapter;
    /**
     * Built on the first changeSortOrder call and then reused, keeping its click listeners and
     * selection state.
     */
    private Dialog sortDialog;

    /**
     * Its loadInBackground returns NormalSongLoader.getAllSongs for ActivityDataLoader's
     * appContext, not the activity passed to the constructor.
     */
    static final class SongListLoader extends ActivityDataLoader<List<Song>> {
        public SongListLoader(Context context) {
            super(context);
        }

        @Override
        public final List<Song> loadInBackground() {
            return NormalSongLoader.getAllSongs(appContext);
        }
    }

    @Override
    public final Loader<List<Song>> createLoader() {
        return new SongListLoader(getActivity());
    }

    @Override
    public final int getLayout() {
        return R.layout.fragment_song;
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        mRvSong.setLayoutManager(new LinearLayoutManager(getContext()));

        songAdapter = new RecyclerSongAdapter(R.layout.recycler_item_song_main);
        songAdapter.bindToRecyclerView(mRvSong);

        // The ad view is inflated in the fragment layout, so it must be detached from that parent
        // first, because an Android View can have only one parent. It then becomes the adapter's
        // header row and scrolls with the songs.
        ViewGroup parent = (ViewGroup) mNativeAdTemplateView.getParent();
        parent.removeView(mNativeAdTemplateView);
        songAdapter.setHeaderView(mNativeAdTemplateView);

        int margin = DisplayUtils.dpToPx(getActivity(), 8f);
        mRvSong.addItemDecoration(new GridSpaceItemDecoration(1, 0, margin, 0, 0));

        // The header keeps its laid-out state until an ad arrives, and only then is it given the
        // ad and made visible.
        AdLoader.loadNativeAd(AdUnit.SONGS_TAB, new AdLoadCallback() {
            @Override
            public final void onNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                super.onNativeAdLoaded(unifiedNativeAd);
                // The ad can load after the view is gone, when unbind has already set this field
                // to null.
                if (mNativeAdTemplateView != null) {
                    mNativeAdTemplateView.setNativeAd(unifiedNativeAd);
                    mNativeAdTemplateView.setVisibility(View.VISIBLE);
                }
            }
        });

        // The observer is tied to this fragment's lifecycle, and its payload is the list of
        // deleted songs, cast unchecked to List<Song>.
        LiveEventBus.get().with("DELETE_SONG_FILE", List.class).observe(
                this, list -> showSongs((List<Song>) list));
        // Id 2 must match the id the sort handlers pass to restartLoader, so that the same loader
        // is reloaded.
        DataNotifier.of(this).initLoader(2, this);

    }

    /**
     * Removes the given songs instead of reloading, then recounts what remains: 10 songs minus 3
     * deleted shows "(7)".
     */
    private void showSongs(List<Song> songs) {
        if (songAdapter != null) {
            songAdapter.removeSongs(songs);
            mTvSongCount.setText(String.format(Locale.US, "(%d)", songAdapter.getData().size()));
        }
    }

    @Override
    public final void onMetadataChanged(MediaMetadataCompat mediaMetadataCompat) {
        super.onMetadataChanged(mediaMetadataCompat);
        if (mediaMetadataCompat != null && songAdapter != null)
            songAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onPlaybackStateChanged(PlaybackStateCompat playbackStateCompat) {
        super.onPlaybackStateChanged(playbackStateCompat);
        // Only STATE_PLAYING counts as playing; paused, buffering and stopped all pass false.
        if (playbackStateCompat != null && songAdapter != null)
            songAdapter.setPlaying(playbackStateCompat.getState() == PlaybackStateCompat.STATE_PLAYING);
    }

    /**
     * Runs after the first load and after each restart. Locale.US fixes the digits of the count,
     * so 12 songs show "(12)".
     */
    @Override
    public final void onLoadFinished(Loader<List<Song>> loader, List<Song> list) {
        mTvSongCount.setText(String.format(Locale.US, "(%d)", list.size()));
        songAdapter.setNewData(list);
    }

    /**
     * Releases the ad before super tears down the view hierarchy.
     */
    @Override
    public final void onDestroyView() {
        if (mNativeAdTemplateView != null)
            mNativeAdTemplateView.destroyAd();
        super.onDestroyView();
    }

    /**
     * Bound both to the count text and to the play-all button. It plays the adapter's current list
     * only when the host is an AppActivity, but logs the event either way.
     */
    @OnClick
    void playAll() {
        FragmentActivity activity = getActivity();
        if (activity instanceof AppActivity) {
            if (songAdapter != null)
                Song.play((AppActivity) activity, songAdapter.getData());
        }
        Analytics2.logEvent(getContext(), "songs_tab", "play_all");
    }

    /**
     * The first call builds the dialog and marks the option that matches the saved order. Later
     * calls only show it again, and skip both show and the log while it is visible.
     */
    @OnClick
    void changeSortOrder() {
        if (sortDialog == null) {
            sortDialog = new BaseDialog.
                    BaseDialogBuilder(getActivity())
                    .layout(R.layout.dialog_song_change_sort_order)
                    .build();
            sortDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Compared with the exact strings the handlers below save; any other value leaves no
            // option selected.
            String sortOrder = NormalSongLoader.getSortOrder(getActivity());
            final ViewGroup addedTimeLayout = sortDialog.findViewById(R.id.layout_added_time);
            addedTimeLayout.setSelected(TextUtils.equals(sortOrder, "date_added DESC"));
            final ViewGroup songNameLayout = sortDialog.findViewById(R.id.layout_song_name);
            songNameLayout.setSelected(TextUtils.equals(sortOrder, "title COLLATE NOCASE ASC"));
            final ViewGroup artistLayout = sortDialog.findViewById(R.id.layout_artist_name);
            artistLayout.setSelected(TextUtils.equals(sortOrder, "artist COLLATE NOCASE ASC"));
            addedTimeLayout.setOnClickListener(v ->
                    onAddedTimeSortSelected(addedTimeLayout, songNameLayout, artistLayout, v));
            songNameLayout.setOnClickListener(v ->
                    onTitleSortSelected(addedTimeLayout, songNameLayout, artistLayout, v));
            artistLayout.setOnClickListener(v ->
                    onArtistSortSelected(addedTimeLayout, songNameLayout, artistLayout, v));
        }
        if (sortDialog != null && !sortDialog.isShowing()) {
            sortDialog.show();
            Analytics2.logEvent(getContext(), "songs_tab", "sort");
        }
    }

    /**
     * Each of the three handlers selects its own option and clears the other two, dismisses the
     * dialog, saves its order string and restarts loader 2, so onLoadFinished refills the list in
     * that order.
     */
    private void onArtistSortSelected(ViewGroup addedTimeLayout,
                                      ViewGroup songNameLayout, ViewGroup artistLayout, View view) {
        addedTimeLayout.setSelected(false);
        songNameLayout.setSelected(false);
        artistLayout.setSelected(true);
        sortDialog.dismiss();
        NormalSongLoader.saveSortOrder(getActivity(), "artist COLLATE NOCASE ASC");
        DataNotifier.of(this).restartLoader(2, this);
        Analytics2.logEvent(getContext(), "songs_tab", "sort_artist_name");
    }

    private void onTitleSortSelected(ViewGroup addedTimeLayout,
                                     ViewGroup songNameLayout, ViewGroup artistLayout, View view) {
        addedTimeLayout.setSelected(false);
        songNameLayout.setSelected(true);
        artistLayout.setSelected(false);
        sortDialog.dismiss();
        NormalSongLoader.saveSortOrder(getActivity(), "title COLLATE NOCASE ASC");
        DataNotifier.of(this).restartLoader(2, this);
        Analytics2.logEvent(getContext(), "songs_tab", "sort_song_name");
    }

    private void onAddedTimeSortSelected(ViewGroup addedTimeLayout,
                                         ViewGroup songNameLayout, ViewGroup artistLayout, View v) {
        addedTimeLayout.setSelected(true);
        songNameLayout.setSelected(false);
        artistLayout.setSelected(false);
        sortDialog.dismiss();
        NormalSongLoader.saveSortOrder(getActivity(), "date_added DESC");
        DataNotifier.of(this).restartLoader(2, this);
        Analytics2.logEvent(getContext(), "songs_tab", "sort_added_time");
    }

    /**
     * Opens ManageNormalSongActivity and logs the multi_choose event.
     */
    @OnClick
    void multiPick() {
        startActivity(new Intent(getActivity(), ManageNormalSongActivity.class));
        Analytics2.logEvent(getContext(), "songs_tab", "multi_choose");
    }
}
