/*
 * Holds one route step as four text fields, and only the instructions can be read back.
 */
package com.almefen.gps.navigation.map.location.route.model;

import java.io.Serializable;

/**
 * One step of a route leg, as text. Serializable because it travels inside LegsData.
 */
public class StepData implements Serializable {
    /**
     * No serialVersionUID is declared, so Java computes one from the class shape, and changing a
     * field changes it.
     */
    String distance;
    String duration;
    String instructions;
    String travelMode;

    public String getInstructions() {
        return this.instructions;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public void setTravel_mode(String travelMode) {
        this.travelMode = travelMode;
    }
}
