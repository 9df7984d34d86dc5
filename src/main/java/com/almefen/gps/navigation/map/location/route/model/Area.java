/*
 * Holds a named measurement with its unit, a result text and the LatLng points it was made from;
 * strings and the list start empty, so no getter returns null unless a setter was given null.
 */
package com.almefen.gps.navigation.map.location.route.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class Area {
    String name = "";
    String unit = "";
    String result = "";
    ArrayList<LatLng> areaPintlist = new ArrayList<>();


    public ArrayList<LatLng> getAreaPintlist() {
        return areaPintlist;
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
     * Stores the given list itself, so later changes made by the caller show through
     * getAreaPintlist.
     */
    public void setAreaPintlist(ArrayList<LatLng> areaPintlist) {
        this.areaPintlist = areaPintlist;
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
