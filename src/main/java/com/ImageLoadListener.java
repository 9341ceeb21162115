package com;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * A Glide RequestListener that needs only the error or the resource. Callers use it raw, so it
 * fits a request of any resource type. Returning false lets Glide go on as usual.
 */
public abstract class ImageLoadListener<R> implements RequestListener<R> {

    public abstract boolean onLoadFailed(GlideException e);

    public abstract boolean onResourceReady(R resource);

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<R> target, boolean isFirstResource) {
        return onLoadFailed(e);
    }

    @Override
    public boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
        return onResourceReady(resource);
    }
}
