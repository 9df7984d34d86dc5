/*
 * Gson target for the top level of a Directions response. isOK compares the status text exactly,
 * so null or any other status counts as not OK. routeList stays empty when the routes key is
 * missing.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner.googledirection.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** A Directions answer: its status and its routes. */
public class Direction {
    @SerializedName("status")
    private String status;
    @SerializedName("routes")
    private List<Route> routeList = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public boolean isOK() {
        return "OK".equals(status);
    }

    public List<Route> getRouteList() {
        return routeList;
    }
}
