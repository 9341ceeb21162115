package com;

import android.content.Context;

/**
 * Loads in the background with the application context, so a load never holds on to an activity.
 * Every start (first start, restart, the owner coming back) loads afresh.
 */
public abstract class ActivityDataLoader<T> extends DetailInfo<T> {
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
