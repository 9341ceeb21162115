// Stand-in for the Google Mobile Ads interstitial (play-services-ads, not served by the registry):
// the subset this app calls. It serves no ad: it is never loaded and show() does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
