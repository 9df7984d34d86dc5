/*
 * Gson fills the two corners from the southwest and northeast keys. A corner stays null if its key
 * is missing.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner.googledirection.model;

import com.google.gson.annotations.SerializedName;

/** The box around a route. */
public class Bound {
    @SerializedName("southwest")
    private Coordination southwestCoordination;
    @SerializedName("northeast")
    private Coordination northeastCoordination;

    public Coordination getSouthwestCoordination() {
        return southwestCoordination;
    }

    public Coordination getNortheastCoordination() {
        return northeastCoordination;
    }
}
