/*
 * Holds one audio row of the media store and converts it to and from MediaMetadataCompat for the
 * player. Identity rests on id alone, so lists of songs match copies of the same row; the album
 * and artist adapters, for example, find the current song in their song lists this way.
 */
package com;

import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.media.MediaMetadataCompat;

import java.util.List;

/**
 * One audio row of the media store. Songs are equal when their ids are.
 */
public class Song {
    public String id;
    public String name;
    public String artist;
    public String album;
    public String albumId;
    public String artistId;
    public String path;
    public long duration;
    public long dateAdded;

    public Uri getUri() {
        // The id is appended as the last path segment of the external audio content URI, so id
        // "42" gives that URI followed by "/42".
        return Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
    }

    /**
     * The file path goes under METADATA_KEY_MEDIA_URI, which is where the player reads it.
     */
    public MediaMetadataCompat toMediaMetadata() {
        // Only these six fields go into the metadata.
        return new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, id)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, name)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, album)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, path)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
                .build();
    }

    /**
     * albumId, artistId and dateAdded are not in the metadata, so they stay null or 0 here, and a
     * round trip through toMediaMetadata keeps only six fields.
     */
    public static Song fromMetadata(MediaMetadataCompat metadata) {
        Song song = new Song();
        song.id = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
        song.name = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
        song.artist = metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST);
        song.album = metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM);
        song.path = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI);
        // getLong gives 0 when the duration key is absent.
        song.duration = metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
        return song;
    }

    /**
     * Queues the list and plays its first song. An empty list does nothing.
     */
    public static void play(AppActivity activity, List<Song> songs) {
        // Checked first because songs.get(0) would throw on an empty list.
        if (songs.isEmpty()) {
            return;
        }
        // The queue is set before activity.play(), so playback starts from this list's first song.
        PlayQueue.play(songs, songs.get(0));
        activity.play();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Song && id != null && id.equals(((Song) o).id);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: songs with the same id get the same hash, so they fall in the same
        // HashSet or HashMap bucket.
        return id == null ? 0 : id.hashCode();
    }
}
