package com.almefen.gps.navigation.map.location.route.routeplanner.googledirection.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** One instruction of a leg, with its encoded polyline; a walking step may hold sub-steps. */
public class Step {
    private Info distance;
    private Info duration;
    private Polyline polyline;
    @SerializedName("travel_mode")
    private String travelMode;
    @SerializedName("steps")
    private List<Step> stepList = new ArrayList<>();

    public Info getDistance() {
        return distance;
    }

    public Info getDuration() {
        return duration;
    }

    public Polyline getPolyline() {
        return polyline;
    }

    public String getTravelMode() {
        return travelMode;
    }

    public List<Step> getStepList() {
        return stepList;
    }

    /** The encoded points of a step. */
    public static class Polyline {
        private String points;

        public String getRawPointList() {
            return points;
        }
    }
}
