package com;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

/**
 * Loads in the background with the application context, so a load never holds on to an activity.
 * Every start (first start, restart, the owner coming back) loads afresh.
 */
public abstract class ActivityDataLoader<T> extends AsyncTaskLoader<T> {
    protected final Context appContext;

    public ActivityDataLoader(Context context) {
        super(context);
        appContext = context.getApplicationContext();
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }
}
