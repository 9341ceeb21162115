/*
 * Registers a loader factory with Glide that turns a Song model into a Bitmap, so image requests
 * given a Song resolve through SongBitmapLoaderFactory.
 */
package com.solririo.loud.volume.booster.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.SongBitmapLoaderFactory;
import com.Song;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class MyGlideModule extends AppGlideModule {

    @Override
    public final void registerComponents(Context context, Glide glideManager, Registry registry) {
        super.registerComponents(context, glideManager, registry);
        SongBitmapLoaderFactory songBitmapLoaderFactory = new SongBitmapLoaderFactory();
        // append adds this loader after any existing ones for the same model and resource pair
        // instead of replacing them.
        registry.append(Song.class, Bitmap.class, songBitmapLoaderFactory);
    }
}
