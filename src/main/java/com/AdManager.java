package com;

import android.app.Activity;

/**
 * Interstitial ads. The ad service is a stand-in that serves no ad, so no load completes and the
 * callback is never called; actions waiting on an ad run at once.
 */
public final class AdManager {
    private AdManager() {
    }

    public static void loadInterstitial(Activity activity, AdUnit unit, InterstitialAdCallback callback) {
    }
}
