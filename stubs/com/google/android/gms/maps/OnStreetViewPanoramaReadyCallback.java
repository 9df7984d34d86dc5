/*
 * Stand-in for Google Play services Maps (com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback):
 * receives the StreetViewPanorama stand-in on the main looper.
 */
package com.google.android.gms.maps;

public interface OnStreetViewPanoramaReadyCallback {
    void onStreetViewPanoramaReady(StreetViewPanorama panorama);
}
