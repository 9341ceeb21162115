package com;

/**
 * Native ads. The ad service is a stand-in that serves no ad, so no load completes and the callback
 * is never called; the screens keep their no-ad layout.
 */
public final class AdLoader {
    private AdLoader() {
    }

    public static void loadNativeAd(AdUnit unit, AdLoadCallback callback) {
    }
}
