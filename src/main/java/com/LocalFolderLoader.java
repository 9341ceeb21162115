package com;

import android.content.Context;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups the media store's songs by the directory of their files.
 */
public class LocalFolderLoader {
    /**
     * Folders by path, each with its songs by title.
     */
    public static List<Folder> getFolders(Context context) {
        Map<String, Folder> folders = new LinkedHashMap<>();
        for (Song song : NormalSongLoader.query(context, null, null,
                "title COLLATE NOCASE ASC")) {
            File dir = new File(song.path).getParentFile();
            if (dir == null) {
                continue;
            }
            Folder folder = folders.get(dir.getPath());
            if (folder == null) {
                folder = new Folder(dir.getName(), dir.getPath());
                folders.put(dir.getPath(), folder);
            }
            folder.songs.add(song);
        }
        List<Folder> list = new ArrayList<>(folders.values());
        Collections.sort(list, (a, b) -> String.CASE_INSENSITIVE_ORDER.compare(a.path, b.path));
        return list;
    }

    /**
     * Drops the song's row from the media store, which the folders are read from.
     */
    public static void removeSong(Context context, Song song) {
        context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Media._ID + "=?", new String[]{song.id});
    }
}
