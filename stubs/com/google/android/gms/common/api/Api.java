/*
 * Stand-in for Google Play services (com.google.android.gms.common.api.Api): names a service a
 * GoogleApiClient is built for (LocationServices.API, Places.GEO_DATA_API). The stand-in services
 * all answer from the device, so a client needs nothing more from it.
 */
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
