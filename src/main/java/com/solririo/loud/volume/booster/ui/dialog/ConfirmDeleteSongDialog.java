/*
 * The constructor picks the message and button text for the mode and connects a
 * MediaControllerHelper, which confirm later uses to send a custom action to the player. In file
 * mode, confirm posts the songs that were really deleted on "DELETE_SONG_FILE". In playlist mode,
 * it posts the playlist together with the songs on "TOGGLE_SONGS_IN_PLAYLIST". Both modes then run
 * the callback and dismiss. dismiss disconnects the controller and removes this listener.
 */
package com.solririo.loud.volume.booster.ui.dialog;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Pair;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.BaseDialog;
import com.ConfirmCallback;
import com.LocalFolderLoader;
import com.MediaControllerHelper;
import com.MusicPlayer;
import com.PlayQueue;
import com.Playlist;
import com.PlaylistStore;
import com.SpannableTextBuilder;
import com.solririo.loud.volume.booster.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.Song;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Has two modes. With a playlist, it removes the songs from that playlist only. Without one, it
 * deletes the song files and drops them from MediaStore, the playlists, the folder data, the queue
 * and the player. A song whose file stays leaves the given list and is kept everywhere.
 */
public class ConfirmDeleteSongDialog extends BaseDialog implements MediaControllerHelper.MediaControllerListener {

    /**
     * Connected in the constructor and disconnected in dismiss. It is used only to send the
     * re-prepare action after deletions.
     */
    private MediaControllerHelper mediaController;

    private ConfirmCallback callback;

    /**
     * The given list itself is stored, not a copy, so the removals made by confirm also show up in
     * the caller's list.
     */
    private List<Song> songs;

    private Playlist playlist;

    @BindView(R.id.tv_msg)
    TextView mTvMsg;

    @BindView(R.id.tv_delete)
    TextView mTvDelete;

    private ConfirmDeleteSongDialog(BaseDialogBuilder builder, Playlist p,
                                    List<Song> s, ConfirmCallback c) {
        super(builder);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ButterKnife.bind(this);
        playlist = p;
        songs = s != null ? s : new ArrayList<>();
        callback = c;
        if (playlist == null) {
            // A single song gets its quoted name highlighted in the message at size 16 and
            // song_color. For a song named Song A, the target is "Song A" with the quotes
            // included. Two or more songs, or none, get the generic multi-file message.
            if (songs.size() == 1) {
                Song song = songs.get(0);
                String title = String.format(Locale.US, "\"%s\"", song.name);
                SpannableTextBuilder builder2 = SpannableTextBuilder
                        .from(getContext().getString(R.string.dialog_ask_delete_single_song_file_msg, title))
                        .target(title)
                        .textSize(16)
                        .textColor(R.color.song_color);
                mTvMsg.setText(builder2);
            } else {
                mTvMsg.setText(R.string.dialog_ask_delete_multi_song_files_msg);
            }
            mTvDelete.setText(R.string.delete);
        } else {
            // In playlist mode, the message is pluralized by song count and the button reads
            // "remove" instead of "delete".
            String msg = getContext().getResources()
                    .getQuantityString(R.plurals.dialog_ask_remove_song_from_playlist_msg, songs.size());
            mTvMsg.setText(msg);
            mTvDelete.setText(R.string.remove);
        }
        mediaController = new MediaControllerHelper(getContext());
        mediaController.addListener(this);
        if (mediaController != null) {
            mediaController.connect();
        }
    }

    private static BaseDialogBuilder createBuilder(Context context) {
        return new BaseDialogBuilder(context)
                .layout(R.layout.dialog_confirm_delete_song);
    }

    public static void openForPlaylist(Context context, Playlist playlist,
                                       List<Song> songs, ConfirmCallback callback) {
        new ConfirmDeleteSongDialog(createBuilder(context), playlist, songs, callback).show();
    }

    public static void openForSongs(Context context, List<Song> songs, ConfirmCallback callback) {
        new ConfirmDeleteSongDialog(createBuilder(context), null, songs, callback).show();
    }

    @OnClick
    void confirm() {
        if (playlist == null) {
            // The count before any removals is kept so the toast can tell whether every file went.
            int count = songs.size();
            // The loop runs over a copy because songs loses entries inside it. Removing from the
            // list being iterated would throw ConcurrentModificationException.
            for (Song song : new ArrayList<>(songs)) {

                File file = new File(song.path);
                // A file that is still there could not be deleted, so its song is left alone.
                if (!file.delete() && file.exists()) {
                    songs.remove(song);
                    continue;
                }

                // Reached when the delete succeeded or the file was already missing. Either way,
                // the song's MediaStore row, playlist entries and folder data are cleaned.
                String path = file.getAbsolutePath();
                // The MediaStore row is matched on its DATA column against the absolute path,
                // within the audio content URI that fits that path.
                Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
                getContext().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{path});

                PlaylistStore.removeSongFromPlaylists(getContext(), song);
                LocalFolderLoader.removeSong(getContext(), song);
            }
            // When no file was deleted, the queue, the player and the re-prepare action are all
            // skipped.
            if (!songs.isEmpty()) {
                PlayQueue.removeSongs(songs);
                MusicPlayer.removeSongs(songs);
                mediaController.getTransportControls().sendCustomAction("ACTION_REPREPARE_MEDIA", null);
            }
            // With 3 songs of which 1 file stays, songs shrinks to 2, which is not 3, so the
            // failed toast shows even though two files were deleted.
            Toast.makeText(getContext(), songs.size() == count ? R.string.toast_delete_successfully
                    : R.string.toast_delete_failed, Toast.LENGTH_SHORT).show();
            // Posts only the songs that were really deleted. BaseSongListActivity listens on this
            // key and drops them from its list.
            LiveEventBus.get().with("DELETE_SONG_FILE").post(songs);
        } else {
            // Playlist mode only edits that playlist's song list, matching by equals. No files are
            // touched.
            playlist.songs.removeAll(songs);
            PlaylistStore.savePlaylist(getContext(), playlist);
            LiveEventBus.get().with("TOGGLE_SONGS_IN_PLAYLIST")
                    .post(new Pair<>(playlist, songs));
        }
        if (callback != null) {
            callback.confirm();
        }
        dismiss();
    }

    /**
     * Also bound to the cancel button, and confirm ends with it, so the controller is disconnected
     * on every close path that goes through this method.
     */
    @OnClick
    @Override
    public void dismiss() {
        super.dismiss();
        if (mediaController != null) {
            mediaController.disconnect();
        }
        if (mediaController != null) {
            mediaController.removeListener(this);
        }
    }

    /**
     * Required by MediaControllerListener. The dialog does not react to media changes.
     */
    @Override
    public final void onMetadataChanged(MediaMetadataCompat mediaMetadataCompat) {

    }

    @Override
    public final void onPlaybackStateChanged(PlaybackStateCompat playbackStateCompat) {

    }
}
