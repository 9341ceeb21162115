// Stand-in for the Google Mobile Ads native ad (play-services-ads, not served by the registry): the
// subset this app calls. No ad is ever served, so no instance is ever handed to the app.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {

    public String getHeadline() {
        return null;
    }

    public String getBody() {
        return null;
    }

    public void destroy() {
    }
}
