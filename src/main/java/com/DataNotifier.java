package com;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

/**
 * Runs loaders in the LoaderManager of an activity or a fragment. Results arrive on the main
 * thread while the owner is started.
 */
public final class DataNotifier {
    private final LoaderManager loaderManager;

    private DataNotifier(LoaderManager loaderManager) {
        this.loaderManager = loaderManager;
    }

    public static DataNotifier of(FragmentActivity activity) {
        return new DataNotifier(LoaderManager.getInstance(activity));
    }

    public static DataNotifier of(Fragment fragment) {
        return new DataNotifier(LoaderManager.getInstance(fragment));
    }

    /**
     * Starts loader id, or reuses it (and its last result) when it already exists.
     */
    public <T> void initLoader(int id, LoaderCallbacks<T> callbacks) {
        loaderManager.initLoader(id, null, wrap(callbacks));
    }

    /**
     * Replaces loader id with a new one, so the data is loaded again.
     */
    public <T> void restartLoader(int id, LoaderCallbacks<T> callbacks) {
        loaderManager.restartLoader(id, null, wrap(callbacks));
    }

    private static <T> LoaderManager.LoaderCallbacks<T> wrap(final LoaderCallbacks<T> callbacks) {
        return new LoaderManager.LoaderCallbacks<T>() {
            @NonNull
            @Override
            public Loader<T> onCreateLoader(int id, Bundle args) {
                return callbacks.createLoader();
            }

            @Override
            public void onLoadFinished(@NonNull Loader<T> loader, T data) {
                callbacks.onLoadFinished(loader, data);
            }

            @Override
            public void onLoaderReset(@NonNull Loader<T> loader) {
            }
        };
    }

    public interface LoaderCallbacks<T> {
        Loader<T> createLoader();

        void onLoadFinished(Loader<T> loader, T data);
    }
}
