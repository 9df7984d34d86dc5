/* Stand-in for Google Play services Location (com.google.android.gms.location.LocationSettingsResponse): a passed settings check. */
package com.google.android.gms.location;

public final class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
