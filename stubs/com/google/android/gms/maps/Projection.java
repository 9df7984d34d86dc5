/*
 * Stand-in for Google Play services Maps (com.google.android.gms.maps.Projection): Web Mercator of
 * the camera at the time it was asked for, over the map view's size. The camera target sits at the
 * centre of the view less the map padding; tiles are 256 dp, so a zoom step doubles the scale.
 * Bearing and tilt are not applied.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private static final double MAX_LATITUDE = 85.05112878;

    private final double targetX;
    private final double targetY;
    private final double scale;
    final double centerX;
    final double centerY;

    Projection(CameraPosition camera, int width, int height, int[] padding, float density) {
        targetX = x(camera.target.longitude);
        targetY = y(camera.target.latitude);
        scale = worldSize(camera.zoom, density);
        centerX = padding[0] + (width - padding[0] - padding[2]) / 2.0;
        centerY = padding[1] + (height - padding[1] - padding[3]) / 2.0;
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round((x(location.longitude) - targetX) * scale + centerX),
                (int) Math.round((y(location.latitude) - targetY) * scale + centerY));
    }

    public LatLng fromScreenLocation(Point point) {
        return fromScreen(point.x, point.y);
    }

    LatLng fromScreen(double screenX, double screenY) {
        return new LatLng(latitude(targetY + (screenY - centerY) / scale), longitude(targetX + (screenX - centerX) / scale));
    }

    /** Width of the whole world in pixels at this zoom. */
    static double worldSize(float zoom, float density) {
        return 256 * density * Math.pow(2, zoom);
    }

    /** Mercator x in [0, 1) from west to east. */
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Mercator y in [0, 1] from north to south. */
    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double x) {
        return x * 360 - 180;
    }

    static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh((0.5 - y) * 2 * Math.PI)));
    }
}
