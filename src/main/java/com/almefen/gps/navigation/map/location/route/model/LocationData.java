/*
 * Serializable latitude and longitude pair kept as strings exactly as set; nothing here parses or
 * checks them.
 */
package com.almefen.gps.navigation.map.location.route.model;

import java.io.Serializable;

public class LocationData implements Serializable {
    String lat;
    String lng;

    public String getLat() {
        return this.lat;
    }

    public String getLng() {
        return this.lng;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
