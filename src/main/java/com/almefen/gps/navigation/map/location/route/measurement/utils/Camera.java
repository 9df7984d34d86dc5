/*
 * Moves a GoogleMap camera onto measurements, points or the device's last fix. Every move goes
 * through apply, which skips a null map, animates for mode 2 and jumps for any other mode. Several
 * points are fitted by LatLngBounds with a pixel padding; a single point gets a fixed zoom.
 */
package com.almefen.gps.navigation.map.location.route.measurement.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.almefen.gps.navigation.map.location.route.measurement.Data;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

/** Camera moves of the measuring maps; mode 1 moves at once, 2 animates. */
public class Camera {
    /**
     * Pixels kept free between the fitted points and the map's edges.
     */
    private static final int PADDING = 120;

    private static void apply(GoogleMap map, CameraUpdate update, int mode) {
        if (map == null) return;
        if (mode == 2) map.animateCamera(update);
        else map.moveCamera(update);
    }

    public static void toMeasure(GoogleMap map, List<LatLng> points, int mode) {
        centerMeasurement(map, points, mode, PADDING);
    }

    /** Shows every measurement on the map. */
    public static void toMeasures(int mode) {
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        // LatLngBounds.Builder.build throws when no point was included, so the camera moves only
        // if at least one measurement had a coordinate.
        boolean any = false;
        for (MeasurementModelInterface measurement : Data.getInstance().getMeasurements()) {
            for (LatLng point : measurement.getCoordinateList()) {
                bounds.include(point);
                any = true;
            }
        }
        if (any) apply(Data.getInstance().getMap(), CameraUpdateFactory.newLatLngBounds(bounds.build(), PADDING), mode);
    }

    public static void centerMeasurement(GoogleMap map, List<LatLng> points, int mode, int padding) {
        // A null or empty list leaves the camera where it is.
        if (points == null || points.isEmpty()) return;
        // One point would give bounds of zero size, so it is shown at zoom 17 instead.
        if (points.size() == 1) {
            toPoint(map, points.get(0), mode);
            return;
        }
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (LatLng point : points) bounds.include(point);
        apply(map, CameraUpdateFactory.newLatLngBounds(bounds.build(), padding), mode);
    }

    public static void toPoint(GoogleMap map, LatLng point, int mode) {
        toPoint(map, point, mode, 17);
    }

    public static void toPoint(GoogleMap map, LatLng point, int mode, int zoom) {
        apply(map, CameraUpdateFactory.newLatLngZoom(point, zoom), mode);
    }

    public static void centerPoint(GoogleMap map, LatLng point, int mode) {
        // newLatLng keeps the current zoom and only recentres.
        apply(map, CameraUpdateFactory.newLatLng(point), mode);
    }

    /** Centres the map on the device's last known fix, if it has one. */
    @SuppressLint("MissingPermission")
    public static void zoomToMyLocation(GoogleMap map, int mode) {
        Context context = com.almefen.gps.navigation.map.location.route.measurement.testApp.getContext();
        if (context == null) return;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are asked, in the order LocationManager lists them; the first
        // with a last known fix wins, and with none the camera stays put.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                toPoint(map, new LatLng(location.getLatitude(), location.getLongitude()), mode);
                return;
            }
        }
    }
}
