/*
 * Gson fills lat and lng, which stay 0 if missing. Each getCoordination call builds a new LatLng
 * from them.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner.googledirection.model;

import com.google.android.gms.maps.model.LatLng;

/** A {lat, lng} of the answer. */
public class Coordination {
    private double lat;
    private double lng;

    public LatLng getCoordination() {
        return new LatLng(lat, lng);
    }
}
