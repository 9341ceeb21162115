/*
 * A dialog that names a new playlist or renames an existing one. show builds it with the
 * create-playlist layout. The constructor uses the given playlist, or a fresh one built from a
 * random UUID string, and prefills the name field. done rejects an empty name or a name already
 * used by a stored playlist. A playlist whose name is empty is treated as new: it is inserted,
 * saved and announced with CREATE_PLAYLIST. Otherwise the stored entry is renamed, saved and
 * announced with RENAME_PLAYLIST. Each success dismisses the dialog and then calls the finish
 * listener.
 */
package com.solririo.loud.volume.booster.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.PlaylistStore;
import com.DisplayUtils;
import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.view.VerticalGradientTextView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.BaseDialog;
import com.Playlist;

import java.util.List;
import java.util.UUID;

public class UpdatePlaylistDialog extends BaseDialog {
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.tv_done)
    VerticalGradientTextView mTvDone;

    private OnFinishListener finishListener;
    private Playlist playlist;

    private UpdatePlaylistDialog(BaseDialogBuilder builder, Playlist playlist, OnFinishListener finishListener) {
        super(builder);
        // A transparent window background lets the layout's own shape show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ButterKnife.bind(this);
        this.playlist = playlist == null ? new Playlist(UUID.randomUUID().toString()) : playlist;
        this.finishListener = finishListener;
        // Binding has already attached the text watcher, so this setText also runs
        // onInputPlaylistName and sets the done button from the initial name. Selecting all the
        // text lets typing replace it.
        mEtName.setText(this.playlist.name);
        mEtName.selectAll();
        setOnShowListener(this::onShow);
    }

    public static void showForCreate(Context context, OnFinishListener finishListener) {
        UpdatePlaylistDialog.show(context, null, finishListener);
    }

    public static void show(Context context, Playlist playlist, OnFinishListener finishListener) {
        BaseDialogBuilder builder = new BaseDialogBuilder(context)
                .layout(R.layout.dialog_create_playlist);
        UpdatePlaylistDialog dialog = new UpdatePlaylistDialog(builder, playlist, finishListener);
        dialog.show();
    }

    private void onShow(DialogInterface dialogInterface) {
        // Posted to the field's queue so that focus and the keyboard are requested after showing
        // has finished.
        mEtName.post(this::focusNameInput);
    }

    private void focusNameInput() {
        mEtName.requestFocus();
        DisplayUtils.showKeyboard(getContext(), mEtName);
    }

    /**
     * Overridden so it can carry a click binding, which the binding class attaches to tv_cancel.
     */
    @Override
    @OnClick
    public void dismiss() {
        super.dismiss();
    }

    @OnClick
    void done() {
        String playlistName = mEtName.getText().toString();
        if (TextUtils.isEmpty(playlistName)) {
            Toast.makeText(getContext(), R.string.toast_cannot_empty_playlist_name, Toast.LENGTH_SHORT).show();
        } else {
            Playlist nameExistPlaylist = null;
            // Names must match exactly. Every stored playlist is checked, including the one being
            // renamed, so submitting its current name counts as existing.
            for (Playlist p : PlaylistStore.getPlaylists(getContext())) {
                if (TextUtils.equals(p.name, playlistName)) {
                    nameExistPlaylist = p;
                    break;
                }
            }
            if (nameExistPlaylist != null) {
                Toast.makeText(getContext(), R.string.toast_playlist_name_exist, Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(playlist.name)) {
                playlist.name = playlistName;
                Context context = getContext();
                List<Playlist> playlists = PlaylistStore.getPlaylists(context);
                // Inserts the new playlist at index 1, after the first stored entry. This needs at
                // least one stored entry, because add(1, ...) on an empty list throws
                // IndexOutOfBoundsException.
                playlists.add(1, this.playlist);
                PlaylistStore.savePlaylists(context, "playlist", playlists);
                Toast.makeText(getContext(), R.string.toast_create_playlist_successfully, Toast.LENGTH_SHORT).show();
                LiveEventBus
                        .get()
                        .with("CREATE_PLAYLIST")
                        .post(playlist);
                dismiss();
                if (finishListener != null) {
                    finishListener.onFinish(playlist);
                }
            } else {
                Context context = getContext();
                List<Playlist> playlists = PlaylistStore.getPlaylists(context);
                // The lookup uses Playlist.equals. If no match is found, nothing is saved, but the
                // toast and the event are still sent with the dialog's own copy.
                int index = playlists.indexOf(playlist);
                if (index != -1) {
                    Playlist storedPlaylist = playlists.get(index);
                    storedPlaylist.name = playlistName;
                    PlaylistStore.savePlaylists(context, "playlist", playlists);
                    // Switches to the stored instance so the event and the callback carry the
                    // object that was saved.
                    playlist = storedPlaylist;
                }
                Toast.makeText(getContext(), R.string.toast_rename_successfully, Toast.LENGTH_SHORT).show();
                LiveEventBus
                        .get()
                        .with("RENAME_PLAYLIST")
                        .post(playlist);
                dismiss();
                if (finishListener != null) {
                    finishListener.onFinish(playlist);
                }
            }
        }
    }

    @OnTextChanged
    void onInputPlaylistName(CharSequence sequence) {
        // Done is enabled only while the field is not empty, and the gradient follows that state.
        mTvDone.setEnabled(!TextUtils.isEmpty(sequence));
        mTvDone.setGradientEnabled(mTvDone.isEnabled());
    }

    /**
     * Called after a successful create or rename, once the dialog has already been dismissed.
     */
    public interface OnFinishListener {
        void onFinish(Playlist playlist);
    }
}
