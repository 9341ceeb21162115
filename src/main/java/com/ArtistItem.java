package com;

import java.util.ArrayList;
import java.util.List;

/**
 * An artist of the media store with their songs.
 */
public class ArtistItem {
    public String id;
    public String name;
    private final List<Song> songs = new ArrayList<>();

    public ArtistItem(String id) {
        this.id = id;
    }

    public List<Song> getSongs() {
        return songs;
    }
}
