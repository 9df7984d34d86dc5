/* Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdListener): hears a banner's or an old-style interstitial's load. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
