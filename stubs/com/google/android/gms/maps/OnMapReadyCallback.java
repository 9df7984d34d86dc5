/*
 * Stand-in for Google Play services Maps (com.google.android.gms.maps.OnMapReadyCallback): receives
 * the GoogleMap stand-in from getMapAsync, on the main looper.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
