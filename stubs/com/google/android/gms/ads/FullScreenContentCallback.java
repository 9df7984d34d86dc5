/* Stand-in for Google Mobile Ads (com.google.android.gms.ads.FullScreenContentCallback): hears a shown interstitial; none is ever shown. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
