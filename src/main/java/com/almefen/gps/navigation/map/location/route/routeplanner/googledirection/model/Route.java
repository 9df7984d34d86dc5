package com.almefen.gps.navigation.map.location.route.routeplanner.googledirection.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** One route of a Directions answer: its bounds and its legs (one per stop-to-stop part). */
public class Route {
    @SerializedName("bounds")
    private Bound bound;
    @SerializedName("legs")
    private List<Leg> legList = new ArrayList<>();

    public Bound getBound() {
        return bound;
    }

    public List<Leg> getLegList() {
        return legList;
    }
}
