/*
 * Gson fills each field from the key of the same name or from its SerializedName. The step list
 * stays empty when the response has none, and its Step entries are what
 * DirectionConverter.createTransitPolyline draws.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner.googledirection.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** The part of a route between two of its points. */
public class Leg {
    private Info distance;
    private Info duration;
    @SerializedName("start_location")
    private Coordination startLocation;
    @SerializedName("end_location")
    private Coordination endLocation;
    @SerializedName("steps")
    private List<Step> stepList = new ArrayList<>();

    public Info getDistance() {
        return distance;
    }

    public Info getDuration() {
        return duration;
    }

    public Coordination getStartLocation() {
        return startLocation;
    }

    public Coordination getEndLocation() {
        return endLocation;
    }

    public List<Step> getStepList() {
        return stepList;
    }
}
