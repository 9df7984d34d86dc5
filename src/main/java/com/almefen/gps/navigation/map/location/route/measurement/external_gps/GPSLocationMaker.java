/*
 * Holds one listener. For each fix passed in by NmeaThread on the main thread, it builds a
 * Location under the provider name "external_gps" and hands it over. Fixes that arrive while no
 * listener is set are dropped.
 */
package com.almefen.gps.navigation.map.location.route.measurement.external_gps;

import android.location.Location;

/** Turns the external receiver's fixes into android Locations for the app's location source. */
public class GPSLocationMaker {

    public interface LocationUpdateListener {
        void onExternalLocationChanged(Location location);
    }

    private LocationUpdateListener listener;

    public void setLocationUpdateListener(LocationUpdateListener listener) {
        this.listener = listener;
    }

    void onPosition(GPSPosition position) {
        if (listener == null) return;
        Location location = new Location("external_gps");
        location.setLatitude(position.lat);
        location.setLongitude(position.lon);
        location.setAltitude(position.altitude);
        location.setAccuracy((float) position.dilution);
        // This time is when the GPSPosition object was created, not the receiver's hhmmss field,
        // which fromNmea does not read.
        location.setTime(position.time);
        listener.onExternalLocationChanged(location);
    }
}
