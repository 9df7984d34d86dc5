/*
 * Holds a named distance measurement: its unit, result text and the LatLng points it was taken
 * between, with empty defaults so no getter returns null unless a setter was given null.
 */
package com.almefen.gps.navigation.map.location.route.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class Distance {
    String name = "";
    String unit = "";
    String result = "";
    ArrayList<LatLng> distancePintlist = new ArrayList<>();


    public ArrayList<LatLng> getDistancePintlist() {
        return distancePintlist;
    }

    public String getName() {
        return this.name;
    }

    public String getResult() {
        return this.result;
    }

    public String getUnit() {
        return this.unit;
    }

    /**
     * Keeps the given list itself rather than a copy, so changes made by the caller show here.
     */
    public void setDistancePintlist(ArrayList<LatLng> distancePintlist) {
        this.distancePintlist = distancePintlist;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
