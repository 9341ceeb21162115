/*
 * Shows a bottom sheet of actions for one song: delete or remove it, play next, add to queue, set
 * as ringtone, add to a playlist, or share. The caller sets song, and optionally playlist, before
 * showing the sheet. playlist decides both the delete label and whether deletion removes the song
 * from that playlist. Every tap goes through onClick, which performs the action and dismisses.
 * Analytics are logged only when the host context is a MusicActivity.
 */
package com.solririo.loud.volume.booster.ui.dialog;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.MusicPlayer;
import com.PlayQueue;
import com.WriteSettingsRequester;
import com.BaseBottomSheetDialogFragment;
import com.Analytics2;
import com.WriteSettingsChecker;
import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.ui.activity.AddToPlaylistActivity;
import com.solririo.loud.volume.booster.ui.activity.MusicActivity;
import com.Playlist;
import com.Song;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsSongDialog extends BaseBottomSheetDialogFragment {

    /**
     * Bound only between onCreateView and onDestroyView; it is null outside that window.
     */
    @BindView(R.id.tv_delete)
    TextView mTvDelete;

    private Unbinder unbinder;
    /**
     * Must be set before a tap reaches onClick; while it is null, any option just closes the
     * sheet.
     */
    public Song song;
    /**
     * Null means the song is shown outside any playlist. When non-null, the delete option removes
     * the song from this playlist instead.
     */
    public Playlist playlist;

    /**
     * Does nothing while the view is not bound. A caller that changes playlist after the view
     * exists can call this again to refresh the label.
     */
    public void updateDeleteLabel() {
        if (mTvDelete != null) {
            mTvDelete.setText(playlist == null ? R.string.delete : R.string.remove);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_options_song, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Runs after binding so that mTvDelete exists and the label matches the playlist value set
        // before the view was created.
        updateDeleteLabel();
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
        // unbind clears mTvDelete, so later updateDeleteLabel calls have no effect; a second
        // unbind would throw.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_delete, R.id.tv_play_next, R.id.tv_add_to_queue, R.id.tv_ringtone, R.id.tv_add_to_playlist, R.id.tv_share})
    void onClick(View view) {

        if (song == null) {
            dismiss();
            return;
        }

        switch (view.getId()) {

            case R.id.tv_delete: {

                // The song is copied into an ArrayList, which gives the confirm dialog a
                // modifiable list instead of the fixed singleton.
                List<Song> songs = new ArrayList<>(Collections.singletonList(song));
                // Without a playlist, the song itself is offered for deletion; with one, the
                // confirm dialog is opened for that playlist.
                if (playlist == null) {
                    ConfirmDeleteSongDialog.openForSongs(getHostContext(), songs, null);

                    if (getHostContext() instanceof MusicActivity) {
                        Analytics2.logEvent(getHostContext(), "songs_tab", "more_delete");
                    }

                } else {
                    ConfirmDeleteSongDialog.openForPlaylist(getHostContext(), playlist, songs, null);
                }
                break;
            }

            case R.id.tv_play_next: {
                Song currentSong = MusicPlayer.getCurrentSong();
                // Nothing moves when nothing is playing or the chosen song is already current, but
                // the toast below still shows. For example, [A, B, C] playing C with A chosen
                // becomes [B, C]; C is at 1, so A goes in at 2, giving [B, C, A] with position 1.
                if (currentSong != null && !song.equals(currentSong)) {
                    /* update MusicPlayer queue */
                    List<Song> songs = MusicPlayer.getQueue();
                    songs.remove(song);
                    int position = songs.indexOf(currentSong);
                    songs.add(position + 1, song);
                    MusicPlayer.setQueue(songs, Math.max(position, 0));
                    /* update PlayQueue */
                    songs = PlayQueue.getSongs();
                    songs.remove(song);
                    position = songs.indexOf(currentSong);
                    songs.add(position + 1, song);
                    PlayQueue.setSongs(songs);
                }

                Toast.makeText(getHostContext(), R.string.play_next, Toast.LENGTH_SHORT).show();

                if (getHostContext() instanceof MusicActivity) {
                    Analytics2.logEvent(getHostContext(), "songs_tab", "more_play_next");
                }

                break;
            }

            case R.id.tv_add_to_queue: {
                /* update MusicPlayer queue */
                List<Song> songs = MusicPlayer.getQueue();
                // Skips a song that is already queued. Appending does not move the current song,
                // so the existing position is passed back.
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

                Toast.makeText(getHostContext(), R.string.toast_add_to_queue_successfully, Toast.LENGTH_SHORT).show();
                if (getHostContext() instanceof MusicActivity) {
                    Analytics2.logEvent(getHostContext(), "songs_tab", "more_add_to_queue");
                }
                break;
            }

            case R.id.tv_ringtone: {
                Context context = getHostContext();
                // can: whether the app may write system settings
                boolean can = true;

                try {
                    // API 23 and up uses the platform check, API 18 to 22 uses
                    // WriteSettingsChecker, and below API 18 can stays true, so the write is
                    // attempted directly.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        can = Settings.System.canWrite(context);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        can = WriteSettingsChecker.canWriteSettings(context);
                    }

                    if (can) {
                        ContentResolver contentResolver = context.getContentResolver();
                        Uri ringtoneUri = song.getUri();

                        ContentValues values = new ContentValues();
                        // Marks the song as a ringtone in MediaStore before making it the default
                        // ringtone. The update targets the song's own content URI with no
                        // selection.
                        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                        contentResolver.update(ringtoneUri, values, null, null);
                        RingtoneManager.setActualDefaultRingtoneUri(context,
                                RingtoneManager.TYPE_RINGTONE, ringtoneUri);

                        Toast.makeText(context, R.string.toast_set_as_ringtone_successfully, Toast.LENGTH_SHORT).show();
                    } else {
                        /* request permission */
                        WriteSettingsRequester.request(context);
                    }
                } catch (Exception e) {
                    // An exception from the permission check, the MediaStore update or the
                    // default-ringtone call all end here with the failure toast, and the sheet
                    // still dismisses.
                    e.printStackTrace();
                    Toast.makeText(context, R.string.toast_set_as_ringtone_failed, Toast.LENGTH_SHORT).show();
                }

                // Logged whether the ringtone was set, permission was requested or the attempt
                // failed.
                if (getHostContext() instanceof MusicActivity) {
                    Analytics2.logEvent(getHostContext(), "songs_tab", "more_set_as_ringtone");
                }

                break;
            }

            case R.id.tv_add_to_playlist: {
                /* open screen to choose playlist */
                AddToPlaylistActivity.start(getHostContext(), Collections.singletonList(song.id));

                if (getHostContext() instanceof MusicActivity) {
                    Analytics2.logEvent(getHostContext(), "songs_tab", "more_add_to_playlist");
                }

                break;
            }

            case R.id.tv_share: {
                Context context = getHostContext();
                Uri uri = song.getUri();

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.setType("audio/*");

                shareIntent = Intent.createChooser(shareIntent, context.getString(R.string.share));
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                // launch the chooser through a PendingIntent, falling back to startActivity if it was cancelled
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, shareIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent, replacing
                // its extras with this song's chooser each time. FLAG_IMMUTABLE stops whoever
                // receives it from changing it.
                try {
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    context.startActivity(shareIntent);
                }

                if (getHostContext() instanceof MusicActivity) {
                    Analytics2.logEvent(getHostContext(), "songs_tab", "more_share");
                }
                break;
            }

            default:
                break;
        }

        // Every option closes the sheet after acting, including the ringtone path after a
        // permission request.
        dismiss();

    }
}
