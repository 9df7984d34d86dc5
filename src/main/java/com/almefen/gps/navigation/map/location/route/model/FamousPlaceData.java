/*
 * Pairs a place name with its latitude, longitude and an int drawable value; unset fields read as
 * 0, 0.0 or null.
 */
package com.almefen.gps.navigation.map.location.route.model;

public class FamousPlaceData {
    int drawable;

    /**
     * Coordinates are kept as doubles, unlike the string coordinates in LocationData and
     * PlaceData.
     */
    double latitude;
    double longitude;
    String placeName;


    public int getDrawable() {
        return this.drawable;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public String getPlaceName() {
        return this.placeName;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }
}
