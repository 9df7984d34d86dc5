package com.almefen.gps.navigation.map.location.route.model;

import java.util.ArrayList;

/**
 * One route of a directions answer: its summary and its legs.
 */
public class RouteData {
    String summary;
    ArrayList<LegsData> leg;

    public ArrayList<LegsData> getLeg() {
        return this.leg;
    }

    public void setLeg(ArrayList<LegsData> leg) {
        this.leg = leg;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
