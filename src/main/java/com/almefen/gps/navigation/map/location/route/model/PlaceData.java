/*
 * One place result with its id, name, type, distance and coordinates, every value kept as the
 * string it was set to.
 */
package com.almefen.gps.navigation.map.location.route.model;

public class PlaceData {
    /**
     * No field has a default, so each getter returns null until its setter has run.
     */
    String distance;
    String lat;
    String lng;
    String placeName;
    String placeType;
    String place_id;

    public String getDistance() {
        return this.distance;
    }

    public String getLat() {
        return this.lat;
    }

    public String getLng() {
        return this.lng;
    }

    public String getPlaceType() {
        return this.placeType;
    }

    public String getPlace_id() {
        return this.place_id;
    }

    /**
     * getPlace_name and setPlace_name read and write the placeName field.
     */
    public String getPlace_name() {
        return this.placeName;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setPlaceType(String placeType) {
        this.placeType = placeType;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }

    public void setPlace_name(String placeName) {
        this.placeName = placeName;
    }
}
