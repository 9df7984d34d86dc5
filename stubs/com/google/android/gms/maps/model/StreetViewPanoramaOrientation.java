/*
 * Stand-in for Google Play services Maps (com.google.android.gms.maps.model.StreetViewPanoramaOrientation):
 * a tilt and a bearing in degrees.
 */
package com.google.android.gms.maps.model;

public final class StreetViewPanoramaOrientation {
    public final float tilt;
    public final float bearing;

    public StreetViewPanoramaOrientation(float tilt, float bearing) {
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
