package com;

import android.content.Context;
import android.util.Log;

/**
 * Usage events. No analytics service is wired in: events go to the log only.
 */
public final class Analytics2 {
    private static final String TAG = "Analytics2";

    private Analytics2() {
    }

    public static void logEvent(Context context, String category, String action) {
        Log.d(TAG, category + ": " + action);
    }
}
