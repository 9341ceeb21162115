package com;

import java.util.ArrayList;
import java.util.List;

/**
 * An album of the media store with its songs.
 */
public class AlbumItem {
    public String id;
    public String name;
    public String artist;
    public List<Song> songs = new ArrayList<>();

    public AlbumItem(String id) {
        this.id = id;
    }
}
