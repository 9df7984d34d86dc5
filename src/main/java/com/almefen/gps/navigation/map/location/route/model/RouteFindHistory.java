/*
 * Holds one route history row: the id, addresses, positions and favourite mark are text, and the
 * alternative-route flag is an int.
 */
package com.almefen.gps.navigation.map.location.route.model;

/**
 * One row of the route history (DataHandler's routehistory table): the two addresses, the
 * alternative-route flag, the two positions as text, and isFav ("true"/"false").
 */
public class RouteFindHistory {
    private String id;
    private String source;
    private String destination;
    /**
     * alt and the two positions have setters only, so they can be written but not read back from
     * this class.
     */
    private int alt;
    private String source_latlng;
    private String destination_latlng;
    private String isFav;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setAlt(int alt) {
        this.alt = alt;
    }

    public void setSource_latlng(String source_latlng) {
        this.source_latlng = source_latlng;
    }

    public void setDestination_latlng(String destination_latlng) {
        this.destination_latlng = destination_latlng;
    }

    /**
     * This is text, so callers compare it as a string. It is null until setIsfav runs.
     */
    public String getIsFav() {
        return isFav;
    }

    /**
     * The setter is named setIsfav, with a small f, while the getter is getIsFav.
     */
    public void setIsfav(String isFav) {
        this.isFav = isFav;
    }
}
