package com.almefen.gps.navigation.map.location.route.model;

import java.io.Serializable;

/**
 * One step of a route leg, as text. Serializable because it travels inside LegsData.
 */
public class StepData implements Serializable {
    String distance;
    String duration;
    String instructions;
    String travelMode;

    public String getInstructions() {
        return this.instructions;
    }

    public void setDistance(String str) {
        this.distance = str;
    }

    public void setDuration(String str) {
        this.duration = str;
    }

    public void setInstructions(String str) {
        this.instructions = str;
    }

    public void setTravel_mode(String str) {
        this.travelMode = str;
    }
}
