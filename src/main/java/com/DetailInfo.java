package com;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

/**
 * A loader run by DataNotifier; its result goes to LoaderCallbacks.onLoadFinished.
 */
public abstract class DetailInfo<T> extends AsyncTaskLoader<T> {

    public DetailInfo(Context context) {
        super(context);
    }
}
