/*
 * Lets Glide take a Song as its model and turn it into a Bitmap. The factory builds a stateless
 * loader, and the loader pairs a cache key made from the Song with a fetcher for that song. The
 * fetcher opens the song's file path, reads its embedded picture and decodes it in one synchronous
 * call. It then reports either the bitmap or a failure to Glide's callback.
 */
package com;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Lets Glide load a Song as the picture embedded in its file. A song without one fails, so the
 * request's placeholder or error drawable stays.
 */
public class SongBitmapLoaderFactory implements ModelLoaderFactory<Song, Bitmap> {

    @Override
    public ModelLoader<Song, Bitmap> build(MultiModelLoaderFactory multiFactory) {
        // The loader holds no state, so a fresh one per build costs nothing.
        return new SongBitmapLoader();
    }

    @Override
    public void teardown() {
    }

    static class SongBitmapLoader implements ModelLoader<Song, Bitmap> {
        @Override
        public LoadData<Bitmap> buildLoadData(Song song, int width, int height, Options options) {
            // ObjectKey compares with Song.equals and hashCode, so two Song objects with the same
            // id share cache entries. Width and height are not used, so the whole embedded picture
            // is decoded.
            return new LoadData<>(new ObjectKey(song), new EmbeddedPictureFetcher(song));
        }

        @Override
        public boolean handles(Song song) {
            // Every song is accepted here; a song without art only fails later, in the fetcher.
            return true;
        }
    }

    static class EmbeddedPictureFetcher implements DataFetcher<Bitmap> {
        private final Song song;

        EmbeddedPictureFetcher(Song song) {
            this.song = song;
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super Bitmap> callback) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // A null or unreadable path makes setDataSource throw IllegalArgumentException,
                // which the RuntimeException catch turns into a load failure.
                retriever.setDataSource(song.path);
                byte[] picture = retriever.getEmbeddedPicture();
                // picture is null when the file has no embedded art, and decodeByteArray returns
                // null for bytes it can't decode; both cases end in the same failure.
                Bitmap bitmap = picture == null ? null : BitmapFactory.decodeByteArray(picture, 0, picture.length);
                if (bitmap == null) {
                    callback.onLoadFailed(new FileNotFoundException("No embedded picture in " + song.path));
                } else {
                    callback.onDataReady(bitmap);
                }
            } catch (RuntimeException e) {
                callback.onLoadFailed(e);
            } finally {
                // The finally releases the native retriever on every path, including success and
                // failure. release() declares IOException, which is swallowed so it can't hide the
                // result already given to the callback.
                try {
                    retriever.release();
                } catch (IOException ignored) {
                }
            }
        }

        /**
         * The whole load happens inside loadData and nothing is held afterwards, so there is
         * nothing to clean up or cancel.
         */
        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
        }

        @Override
        public Class<Bitmap> getDataClass() {
            return Bitmap.class;
        }

        @Override
        public DataSource getDataSource() {
            // LOCAL marks the bitmap as read from the device rather than fetched remotely.
            return DataSource.LOCAL;
        }
    }
}
