/*
 * A directory path with a display name and the songs found in it.
 */
package com;

import java.util.ArrayList;
import java.util.List;

/**
 * A directory holding songs. Folders are equal when their paths are.
 */
public class Folder {
    public String name;
    public String path;
    public List<Song> songs = new ArrayList<>();

    public Folder(String name, String path) {
        this.name = name;
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        // A folder with a null path equals no folder, itself included; hashCode gives it 0.
        return o instanceof Folder && path != null && path.equals(((Folder) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
