/*
 * Supplies the songs of one local folder, found by path among all folders LocalFolderLoader
 * returns, and keeps the path across recreation.
 */
package com.solririo.loud.volume.booster.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.LocalFolderLoader;
import com.solririo.loud.volume.booster.ui.activity.base.BaseManageSongActivity;
import com.Folder;
import com.Song;

import java.util.ArrayList;
import java.util.List;

public class ManageLocalFolderActivity extends BaseManageSongActivity {
    private String folderPath;

    @Override
    public final void loadArguments(Bundle savedInstanceState) {
        // The path comes from the intent on a fresh start and from the saved bundle on restore.
        // Null or empty becomes an empty string, so Folder is never built with null.
        folderPath = savedInstanceState == null ? getIntent().getStringExtra("KEY_FOLDER_PATH") : savedInstanceState.getString("KEY_FOLDER_PATH");
        if (TextUtils.isEmpty(folderPath)) {
            folderPath = "";
        }
    }

    @Override
    public final List<Song> loadSongs() {
        // Probe Folder with the path as both arguments. indexOf compares it with each loaded
        // folder using Folder.equals and returns the first match.
        Folder match = new Folder(folderPath, folderPath);
        List<Folder> songsFolderList = LocalFolderLoader.getFolders(this);

        int matchIndex = songsFolderList.indexOf(match);
        Folder longestMatchFolder = matchIndex != -1 ? songsFolderList.get(matchIndex) : null;

        // With no match, a new empty list is returned rather than null.
        return longestMatchFolder != null ? longestMatchFolder.songs : new ArrayList<>();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("KEY_FOLDER_PATH", folderPath);
    }
}
