/*
 * Stand-in for Google Play services Maps (com.google.android.gms.maps.model.StreetViewPanoramaCamera):
 * zoom, tilt and bearing of a street-view panorama camera.
 */
package com.google.android.gms.maps.model;

/**
 * Unlike the library, the constructor checks and normalizes nothing, and the Builder has no
 * separate tilt or bearing setters.
 */
public final class StreetViewPanoramaCamera {
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public StreetViewPanoramaCamera(float zoom, float tilt, float bearing) {
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    public static final class Builder {
        private float zoom;
        private float tilt;
        private float bearing;

        public Builder orientation(StreetViewPanoramaOrientation orientation) {
            tilt = orientation.tilt;
            bearing = orientation.bearing;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public StreetViewPanoramaCamera build() {
            return new StreetViewPanoramaCamera(zoom, tilt, bearing);
        }
    }
}
