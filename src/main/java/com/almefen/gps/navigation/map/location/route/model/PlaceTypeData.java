package com.almefen.gps.navigation.map.location.route.model;

/**
 * A place type for the near-by search: the place type sent with the search, its icon and its
 * tile colour ("#RRGGBB").
 */
public class PlaceTypeData {
    private final String placename;
    private final int drawable;
    private final String color;

    public PlaceTypeData(String placename, int drawable, String color) {
        this.placename = placename;
        this.drawable = drawable;
        this.color = color;
    }

    public String getPlacename() {
        return placename;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getColor() {
        return color;
    }
}
