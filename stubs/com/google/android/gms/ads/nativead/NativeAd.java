/* Stand-in for Google Mobile Ads (com.google.android.gms.ads.nativead.NativeAd): a native ad, of which none ever loads. */
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public abstract String getHeadline();
}
