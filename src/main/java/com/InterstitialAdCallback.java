package com;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Told when an interstitial ad has loaded and when a shown one is closed.
 */
public abstract class InterstitialAdCallback {

    public void onAdClosed() {
    }

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }
}
