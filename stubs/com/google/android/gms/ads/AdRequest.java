/* Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdRequest): a request for an ad, which never fills. */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;
    /** A load fails after this long, as a request over the network would, not at once. */
    public static final long NO_FILL_DELAY_MS = 1000;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
