/*
 * Shows a bottom sheet of actions for a whole folder of songs: play next, add to queue or add to a
 * playlist. The caller sets the public folder field before the sheet is shown. onCreateView binds
 * the layout so the three option views call onClick. onClick applies the chosen action to every
 * song of the folder, in both MusicPlayer's queue and PlayQueue, then shows a toast or opens the
 * playlist picker, logs an analytics event and dismisses. onDestroyView releases those bindings.
 */
package com.solririo.loud.volume.booster.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.MusicPlayer;
import com.PlayQueue;
import com.BaseBottomSheetDialogFragment;
import com.Analytics2;
import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.ui.activity.AddToPlaylistActivity;
import com.Folder;
import com.Song;

import java.util.ArrayList;
import java.util.List;

public class OptionsFolderDialog extends BaseBottomSheetDialogFragment {

    private Unbinder unbinder;
    /**
     * Must be set before a tap reaches onClick; while it is null, any option just closes the
     * sheet.
     */
    public Folder folder;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_options_folder, container, false);
        // Kept so onDestroyView can release the bindings, which means onDestroyView relies on
        // onCreateView having run first.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() == null) {
            return;
        }

        // design_bottom_sheet is the Material bottom sheet container; clearing its background
        // leaves only the inflated layout's own background visible.
        View bottomSheet = getDialog().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheet.setBackgroundResource(android.R.color.transparent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.tv_play_next, R.id.tv_add_to_queue, R.id.tv_add_to_playlist})
    void onClick(View view) {

        if (folder == null) {
            dismiss();
            return;
        }

        switch (view.getId()) {

            case R.id.tv_play_next: {

                // Each song in turn is moved to just after the current song, so later folder songs
                // end up ahead of earlier ones. With queue [A, B] playing A and folder [X, Y], X
                // gives [A, X, B] and then Y gives [A, Y, X, B]. A song equal to the current one
                // is skipped, and so is every song when nothing is playing.
                for (Song song : folder.songs) {
                    Song currentSong = MusicPlayer.getCurrentSong();
                    if (currentSong != null && !song.equals(currentSong)) {
                        /* update MusicPlayer queue */
                        List<Song> songs = MusicPlayer.getQueue();
                        // Removing the song first prevents a duplicate. The current song's index
                        // is read only afterwards, because the removal can shift it. For example,
                        // [A, B, C, D] playing B with D chosen becomes [A, B, C]; B is at 1, so D
                        // goes in at 2, giving [A, B, D, C] with position 1.
                        songs.remove(song);
                        int position = songs.indexOf(currentSong);
                        songs.add(position + 1, song);
                        // The position passed is the current song's index, so playback stays on
                        // it. If the current song is not in the queue, indexOf gives -1, the song
                        // goes to index 0 and the position clamps to 0.
                        MusicPlayer.setQueue(songs, Math.max(position, 0));
                        /* update PlayQueue */
                        songs = PlayQueue.getSongs();
                        songs.remove(song);
                        position = songs.indexOf(currentSong);
                        songs.add(position + 1, song);
                        PlayQueue.setSongs(songs);
                    }
                }

                Toast.makeText(getHostContext(), R.string.play_next, Toast.LENGTH_SHORT).show();

                Analytics2.logEvent(getHostContext(), "folder", "more_play_next");

                break;
            }

            case R.id.tv_add_to_queue: {
                for (Song song : folder.songs) {
                    /* update MusicPlayer queue */
                    List<Song> songs = MusicPlayer.getQueue();
                    // The contains check skips songs that are already queued. Appending at the end
                    // does not shift the current song, so the existing position is passed back
                    // unchanged.
                    if (!songs.contains(song)) {
                        songs.add(song);
                        MusicPlayer.setQueue(songs, MusicPlayer.getPosition());
                    }
                    /* update PlayQueue */
                    songs = PlayQueue.getSongs();
                    if (!songs.contains(song)) {
                        songs.add(song);
                        PlayQueue.setSongs(songs);
                    }
                }

                Toast.makeText(getHostContext(), R.string.toast_add_to_queue_successfully, Toast.LENGTH_SHORT).show();

                Analytics2.logEvent(getHostContext(), "folder", "more_add_to_queue");

                break;
            }

            case R.id.tv_add_to_playlist: {
                // The playlist picker receives only the song ids, in folder order.
                List<String> songIds = new ArrayList<>();
                for (Song song : folder.songs) {
                    songIds.add(song.id);
                }
                /* open screen to choose playlist */
                AddToPlaylistActivity.start(getHostContext(), songIds);

                Analytics2.logEvent(getHostContext(), "folder", "more_add_to_playlist");

                break;
            }

            default:
                break;

        }

        // Every path through the switch, including an unmatched id, closes the sheet after acting.
        dismiss();

    }
}
