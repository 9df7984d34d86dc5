/*
 * Stand-in for Google Mobile Ads' old interstitial API (com.google.android.gms.ads.InterstitialAd):
 * it never loads; each load reports "no fill" on the main looper to the listener set by then. As in
 * the real API, a load before the ad unit ID is set throws.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private AdListener listener;
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public AdListener getAdListener() {
        return listener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null) throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }, AdRequest.NO_FILL_DELAY_MS);
    }

    public boolean isLoaded() {
        return false;
    }
}
