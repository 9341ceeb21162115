/*
 * Shows the folders from LocalFolderLoader, each row with its name and a plural song count.
 * Tapping a row starts ManageLocalFolderActivity with the folder's path under "KEY_FOLDER_PATH". A
 * row's more icon opens OptionsFolderDialog for that folder. The list is loaded in onCreate and
 * loaded again on each "DELETE_SONG_FILE" event, so the counts follow file deletions.
 */
package com.solririo.loud.volume.booster.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.ActivityHelper;
import com.Folder;
import com.LocalFolderLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.ui.activity.base.BaseMiniPlayerActivity;
import com.solririo.loud.volume.booster.ui.dialog.OptionsFolderDialog;

import java.util.List;

/**
 * The folders that hold songs, each with its song count. A tap opens the folder's songs; the more
 * button opens the folder options.
 */
public class LocalFolderActivity extends BaseMiniPlayerActivity {

    private BaseQuickAdapter<Folder, BaseViewHolder> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_folder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ActivityHelper.setUp(this);
        // Binds the mini player; this screen's own views are looked up below.
        ButterKnife.bind(this);

        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        RecyclerView rvFolder = findViewById(R.id.rv_folder);
        rvFolder.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<Folder, BaseViewHolder>(R.layout.recycler_item_folder) {
            @Override
            protected void convert(BaseViewHolder helper, Folder folder) {
                helper.setText(R.id.tv_folder_name, folder.name);
                int songCount = folder.songs.size();
                // getQuantityString picks the plural form for songCount and also formats the
                // number into it, so 1 and 3 can use different wording.
                helper.setText(R.id.tv_song_count, mContext.getResources()
                        .getQuantityString(R.plurals.song_count, songCount, songCount));
                // The listeners are set in convert, so a recycled row view is bound again to the
                // folder it now shows.
                helper.itemView.setOnClickListener(v -> openFolder(folder));
                helper.getView(R.id.iv_more).setOnClickListener(v -> showFolderOptions(folder));
            }
        };
        adapter.bindToRecyclerView(rvFolder);
        adapter.setNewData(LocalFolderLoader.getFolders(this));

        // The posted song list is ignored and the whole folder list is reloaded, since a deletion
        // can change counts or empty a folder. Because this activity is the lifecycle owner, the
        // subscription ends with it.
        LiveEventBus.get().with("DELETE_SONG_FILE", List.class)
                .observe(this, songs -> adapter.setNewData(LocalFolderLoader.getFolders(this)));
    }

    private void openFolder(Folder folder) {
        Intent intent = new Intent(this, ManageLocalFolderActivity.class);
        intent.putExtra("KEY_FOLDER_PATH", folder.path);
        startActivity(intent);
    }

    private void showFolderOptions(Folder folder) {
        OptionsFolderDialog dialog = new OptionsFolderDialog();
        // The dialog reads the folder from a public field, so the field must be set before show.
        dialog.folder = folder;
        dialog.show(getSupportFragmentManager(), null);
    }
}
