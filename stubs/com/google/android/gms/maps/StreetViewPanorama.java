/*
 * Stand-in for Google Play services Maps (com.google.android.gms.maps.StreetViewPanorama): keeps the
 * camera and switches the app sets. No imagery is fetched or drawn; a panorama stands wherever the
 * app puts it, and the change listener hears that location on the main looper.
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;
import com.google.android.gms.maps.model.StreetViewSource;

/**
 * Unlike the library, animateTo takes the camera at once and ignores the duration, and setPosition
 * ignores the source and reports exactly the given position rather than a nearby panorama's.
 */
public class StreetViewPanorama {
    public interface OnStreetViewPanoramaChangeListener {
        void onStreetViewPanoramaChange(StreetViewPanoramaLocation location);
    }

    private StreetViewPanoramaCamera camera = new StreetViewPanoramaCamera(0, 0, 0);
    private boolean streetNamesEnabled = true;
    private boolean panningGesturesEnabled = true;
    private boolean zoomGesturesEnabled = true;
    private boolean userNavigationEnabled = true;
    private OnStreetViewPanoramaChangeListener changeListener;

    StreetViewPanorama() {
    }

    public void setPosition(LatLng position) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (changeListener != null) changeListener.onStreetViewPanoramaChange(new StreetViewPanoramaLocation(position));
        });
    }

    public void setPosition(LatLng position, StreetViewSource source) {
        setPosition(position);
    }

    public StreetViewPanoramaCamera getPanoramaCamera() {
        return camera;
    }

    public void animateTo(StreetViewPanoramaCamera camera, long duration) {
        this.camera = camera;
    }

    public void setStreetNamesEnabled(boolean enabled) {
        streetNamesEnabled = enabled;
    }

    public boolean isPanningGesturesEnabled() {
        return panningGesturesEnabled;
    }

    public void setPanningGesturesEnabled(boolean enabled) {
        panningGesturesEnabled = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public boolean isUserNavigationEnabled() {
        return userNavigationEnabled;
    }

    public void setUserNavigationEnabled(boolean enabled) {
        userNavigationEnabled = enabled;
    }

    public void setOnStreetViewPanoramaChangeListener(OnStreetViewPanoramaChangeListener listener) {
        changeListener = listener;
    }
}
