package com.almefen.gps.navigation.map.location.route.model;

/**
 * One nearby place result. Distance and coordinates are kept as strings, so callers must parse
 * them before comparing or measuring.
 */
public class PlaceData {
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
     * The getter name differs from the placeName field. The setter uses the same place_name form.
     */
    public String getPlace_name() {
        return this.placeName;
    }

    public void setDistance(String str) {
        this.distance = str;
    }

    public void setLat(String str) {
        this.lat = str;
    }

    public void setLng(String str) {
        this.lng = str;
    }

    public void setPlaceType(String str) {
        this.placeType = str;
    }

    public void setPlace_id(String str) {
        this.place_id = str;
    }

    public void setPlace_name(String str) {
        this.placeName = str;
    }
}
