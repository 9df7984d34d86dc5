/*
 * Stand-in for Google Play services Maps (com.google.android.gms.maps.model.StreetViewPanoramaLocation):
 * where a street-view panorama stands.
 */
package com.google.android.gms.maps.model;

public final class StreetViewPanoramaLocation {
    public final LatLng position;

    public StreetViewPanoramaLocation(LatLng position) {
        this.position = position;
    }
}
