/*
 * Stand-in for Google Play services Location (com.google.android.gms.location.LocationSettingsRequest):
 * what SettingsClient checks. Any request is met while a location provider of the device is on,
 * so the requests added need not be kept.
 */
package com.google.android.gms.location;

public final class LocationSettingsRequest {
    private LocationSettingsRequest() {
    }

    public static final class Builder {
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
