package com.almefen.gps.navigation.map.location.route.measurement.utils;

import android.graphics.Point;

import com.almefen.gps.navigation.map.location.route.Custom.Calculation;

/** Measuring arithmetic. */
public class Mathematics {

    /** Whether a touch hits a marker: at most xRadius to either side, up to above over and below under it. */
    public static boolean isMarkerTouched(Point touch, Point marker, float xRadius, float above, float below) {
        return Math.abs(touch.x - marker.x) <= xRadius && touch.y >= marker.y - above && touch.y <= marker.y + below;
    }

    /** Whether two screen points lie within radius of each other. */
    public static boolean pointHitsPoint(Point a, Point b, float radius) {
        return Math.hypot(a.x - b.x, a.y - b.y) <= radius;
    }

    /** A distance in metres in the given unit ("Meter", "Kilometer", "Feet", "Mile" or "Yard"). */
    public static double convertDistance(double meters, String unit) {
        switch (unit) {
            case "Kilometer":
                return Calculation.getMetertoKm(meters);
            case "Feet":
                return Calculation.getMetertoFeet(meters);
            case "Mile":
                return Calculation.getMetertoMile(meters);
            case "Yard":
                return Calculation.getMetertoYard(meters);
            default:
                return meters;
        }
    }
}
