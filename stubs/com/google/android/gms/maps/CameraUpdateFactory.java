/*
 * Stand-in for Google Play services Maps (com.google.android.gms.maps.CameraUpdateFactory): camera
 * moves over the Web Mercator projection of the map stand-in. newLatLngBounds fits the box into the
 * view less the map padding and the given padding; zoom stays within 0..21.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Each update holds a lambda that moveCamera runs, so the map's camera, size and padding are read
 * when the update is applied, not when it is built.
 */
public final class CameraUpdateFactory {
    private static final float MAX_ZOOM = 21;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(map -> position);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(map -> {
            CameraPosition camera = map.getCameraPosition();
            return new CameraPosition(latLng, camera.zoom, camera.tilt, camera.bearing);
        });
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(map -> {
            CameraPosition camera = map.getCameraPosition();
            return new CameraPosition(latLng, Math.max(0, Math.min(MAX_ZOOM, zoom)), camera.tilt, camera.bearing);
        });
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(map -> {
            double west = Projection.x(bounds.southwest.longitude);
            double east = Projection.x(bounds.northeast.longitude);
            if (east < west) east += 1; // the box crosses the antimeridian
            double north = Projection.y(bounds.northeast.latitude);
            double south = Projection.y(bounds.southwest.latitude);
            int[] mapPadding = map.padding;
            // A map not yet laid out gets a 1-pixel box here, whereas the library throws
            // IllegalStateException for this update before layout.
            double width = Math.max(1, map.width() - mapPadding[0] - mapPadding[2] - 2 * padding);
            double height = Math.max(1, map.height() - mapPadding[1] - mapPadding[3] - 2 * padding);
            double worldSize = Math.min(width / Math.max(east - west, 1e-12), height / Math.max(south - north, 1e-12));
            double zoom = Math.log(worldSize / Projection.worldSize(0, map.density())) / Math.log(2);
            LatLng center = new LatLng(Projection.latitude((north + south) / 2), Projection.longitude((west + east) / 2));
            return new CameraPosition(center, (float) Math.max(0, Math.min(MAX_ZOOM, zoom)), 0, 0);
        });
    }

    /** Moves the camera target by the given pixels on screen. */
    public static CameraUpdate scrollBy(float xPixel, float yPixel) {
        return new CameraUpdate(map -> {
            Projection projection = map.getProjection();
            CameraPosition camera = map.getCameraPosition();
            LatLng target = projection.fromScreen(projection.centerX + xPixel, projection.centerY + yPixel);
            return new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing);
        });
    }
}
