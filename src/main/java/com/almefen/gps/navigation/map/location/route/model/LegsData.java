/*
 * Serializable record of one leg: distance and duration as text, start and end addresses, and its
 * list of StepData.
 */
package com.almefen.gps.navigation.map.location.route.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LegsData implements Serializable {
    String distance;
    String duration;
    String endAddress;
    String startAddress;
    /**
     * Null until setStepData is called; unlike the list fields of other models here, there is no
     * empty default.
     */
    ArrayList<StepData> stepData;

    public String getDistance() {
        return this.distance;
    }

    public String getDuration() {
        return this.duration;
    }

    /**
     * The underscore-named accessors read and write the camel-case endAddress and startAddress
     * fields.
     */
    public String getEnd_address() {
        return this.endAddress;
    }

    public String getStart_address() {
        return this.startAddress;
    }

    public ArrayList<StepData> getStepData() {
        return this.stepData;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEnd_address(String endAddress) {
        this.endAddress = endAddress;
    }

    public void setStart_address(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setStepData(ArrayList<StepData> stepData) {
        this.stepData = stepData;
    }
}
