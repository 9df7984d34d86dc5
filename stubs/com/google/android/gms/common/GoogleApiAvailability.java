/*
 * Stand-in for Google Play services (com.google.android.gms.common.GoogleApiAvailability): whether the
 * services are on the device. The stand-in services are always at hand, so the answer is SUCCESS.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
