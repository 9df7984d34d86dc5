/*
 * Stand-in for Google Play services Maps (com.google.android.gms.maps.model.StreetViewSource): which
 * panoramas a street-view search may use.
 */
package com.google.android.gms.maps.model;

public final class StreetViewSource {
    public static final StreetViewSource OUTDOOR = new StreetViewSource();

    private StreetViewSource() {
    }
}
