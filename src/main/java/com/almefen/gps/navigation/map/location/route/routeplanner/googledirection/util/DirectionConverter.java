/*
 * Turns the steps of one Directions leg into map polylines, each built from that step's decoded
 * points. A walking step that has sub-steps becomes one polyline per sub-step. Every other step
 * becomes a single polyline.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner.googledirection.util;

import android.content.Context;

import com.almefen.gps.navigation.map.location.route.routeplanner.googledirection.model.Step;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/** Steps of a leg to polylines on the map (walking steps in their own width and colour). */
public class DirectionConverter {
    public static ArrayList<PolylineOptions> createTransitPolyline(Context context, List<Step> stepList, int transitWidth, int transitColor, int walkingWidth, int walkingColor) {
        ArrayList<PolylineOptions> list = new ArrayList<>();
        for (Step step : stepList) {
            // A walking step with no sub-steps falls through to the else branch and is drawn with
            // the transit width and colour.
            if ("WALKING".equals(step.getTravelMode()) && !step.getStepList().isEmpty()) {
                for (Step sub : step.getStepList()) list.add(polyline(sub, walkingWidth, walkingColor));
            } else {
                list.add(polyline(step, transitWidth, transitColor));
            }
        }
        return list;
    }

    private static PolylineOptions polyline(Step step, int width, int color) {
        return new PolylineOptions().addAll(decode(step.getPolyline().getRawPointList())).width(width).color(color);
    }

    /** Google's encoded polyline: 1e-5 degree deltas in 5-bit chunks offset by 63. */
    public static List<LatLng> decode(String encoded) {
        List<LatLng> points = new ArrayList<>();
        int index = 0, lat = 0, lng = 0;
        while (index < encoded.length()) {
            int[] delta = new int[2];
            for (int k = 0; k < 2; k++) {
                int shift = 0, result = 0, b;
                do {
                    b = encoded.charAt(index++) - 63;
                    // Each character carries 5 data bits, lowest group first. A value of 32 or
                    // more after subtracting 63 means another character follows for the same
                    // number.
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // The lowest bit carries the sign: result 5 (binary 101) gives ~2 = -3, and result
                // 4 gives 2. Latitude and longitude deltas alternate and add to running totals, so
                // a total of 3850000 becomes 38.5 degrees.
                delta[k] = (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            }
            lat += delta[0];
            lng += delta[1];
            points.add(new LatLng(lat / 1e5, lng / 1e5));
        }
        return points;
    }
}
