/*
 * Confirmation dialog for deleting one or more playlists. The constructor binds the views and sets
 * a message pluralized by the number of playlists. On confirm, the stored playlists are read, the
 * chosen ones are removed and the rest are saved back under "playlist". The callback then runs and
 * the dialog closes.
 */
package com.solririo.loud.volume.booster.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.BaseDialog;
import com.ConfirmCallback;
import com.solririo.loud.volume.booster.R;
import com.Playlist;
import com.PlaylistStore;

import java.util.ArrayList;
import java.util.List;

public class ConfirmDeletePlaylistDialog extends BaseDialog {

    @BindView(R.id.tv_msg)
    TextView mTvMsg;

    private ConfirmCallback callback;

    private List<Playlist> playlists;

    private ConfirmDeletePlaylistDialog(BaseDialogBuilder builder, List<Playlist> p, ConfirmCallback c) {
        super(builder);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ButterKnife.bind(this);
        // A null list is treated as empty, so the pluralized message is picked for a count of 0.
        playlists = p != null ? p : new ArrayList<>();
        callback = c;
        String msg = getContext().getResources()
                .getQuantityString(R.plurals.dialog_ask_delete_playlist_msg, playlists.size());
        mTvMsg.setText(msg);
    }

    public static void openDialog(Context context, List<Playlist> playlists, ConfirmCallback callback) {
        BaseDialogBuilder builder = new BaseDialogBuilder(context)
                .layout(R.layout.dialog_confirm_delete_playlist);
        new ConfirmDeletePlaylistDialog(builder, playlists, callback).show();
    }

    @OnClick
    void confirm() {
        Context context = getContext();
        List<Playlist> livePlaylists = PlaylistStore.getPlaylists(context);
        // removeAll matches by equals, so only stored playlists equal to a chosen one are dropped.
        livePlaylists.removeAll(playlists);
        PlaylistStore.savePlaylists(context, "playlist", livePlaylists);
        if (callback != null) {
            callback.confirm();
        }
        dismiss();
    }

    @OnClick
    @Override
    public void dismiss() {
        super.dismiss();
    }
}
