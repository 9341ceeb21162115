package com;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Told when a native ad has loaded.
 */
public abstract class AdLoadCallback {

    public void onNativeAdLoaded(UnifiedNativeAd nativeAd) {
    }
}
