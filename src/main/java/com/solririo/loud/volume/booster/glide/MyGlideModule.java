package com.solririo.loud.volume.booster.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.BaseGlideModule;
import com.ComponentRegistry;
import com.SongBitmapLoaderFactory;
import com.GlideManager;
import com.Song;

/**
 * Adds a Song-to-Bitmap loader on top of the base module's registrations.
 */
public class MyGlideModule extends BaseGlideModule {

    @Override
    public final void registerComponents(Context context, GlideManager glideManager, ComponentRegistry registry) {
        // The base registrations go first, so this loader is added alongside them rather than
        // replacing the set.
        super.registerComponents(context, glideManager, registry);
        SongBitmapLoaderFactory songBitmapLoaderFactory = new SongBitmapLoaderFactory();
        registry.modelLoaders.register(Song.class, Bitmap.class, songBitmapLoaderFactory);
    }
}
