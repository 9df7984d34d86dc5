/*
 * Stand-in for Google Play services Location (com.google.android.gms.location.LocationAvailability):
 * whether any location provider of the device is on, told when a provider is turned on or off.
 */
package com.google.android.gms.location;

public final class LocationAvailability {
    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }
}
