package com.almefen.gps.navigation.map.location.route.model;

/**
 * A place type for the near-by search: the type string sent with the search, its icon and its
 * tile colour ("#RRGGBB").
 */
public class PlaceTypeData {
    private final String type;
    private final int drawable;
    private final String color;

    public PlaceTypeData(String type, int drawable, String color) {
        this.type = type;
        this.drawable = drawable;
        this.color = color;
    }

    public String getType() {
        return type;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getColor() {
        return color;
    }
}
