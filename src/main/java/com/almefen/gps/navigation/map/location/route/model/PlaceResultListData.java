/*
 * Holds one place result as text and data fields, filled through setters and read back through
 * getters. No field is checked or derived here.
 */
package com.almefen.gps.navigation.map.location.route.model;

/**
 * One result of the Places nearby search: name, address, position, opening state, rating and the
 * distance from the device as text.
 */
public class PlaceResultListData {
    /**
     * The fields are package-private, so code in this package can read them directly, including
     * icon, id, opening hours and rating, which have no getter.
     */
    String distance;
    GeometryData geometryData;
    String icon;
    String id;
    String name;
    OpeningHoursData openingHoursData;
    String placeId;
    /**
     * The rating is kept as text, so any string is accepted.
     */
    String rating;
    String vicinity;

    /**
     * Each getter returns null until its setter has run.
     */
    public String getDistance() {
        return this.distance;
    }

    public GeometryData getGeometryData() {
        return this.geometryData;
    }

    public String getName() {
        return this.name;
    }

    /**
     * getPlace_id and setPlace_id read and write placeId.
     */
    public String getPlace_id() {
        return this.placeId;
    }

    public String getVicinity() {
        return this.vicinity;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setGeometryData(GeometryData geometryData2) {
        this.geometryData = geometryData2;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpeningHoursData(OpeningHoursData openingHoursData2) {
        this.openingHoursData = openingHoursData2;
    }

    public void setPlace_id(String placeId) {
        this.placeId = placeId;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setVicinity(String vicinity) {
        this.vicinity = vicinity;
    }
}
