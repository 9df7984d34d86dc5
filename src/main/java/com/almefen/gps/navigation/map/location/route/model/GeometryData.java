/*
 * Serializable wrapper around one LocationData, which stays null until it is set.
 */
package com.almefen.gps.navigation.map.location.route.model;

import java.io.Serializable;

public class GeometryData implements Serializable {
    LocationData locationData;

    public LocationData getLocationData() {
        return this.locationData;
    }

    public void setLocationData(LocationData locationData2) {
        this.locationData = locationData2;
    }
}
