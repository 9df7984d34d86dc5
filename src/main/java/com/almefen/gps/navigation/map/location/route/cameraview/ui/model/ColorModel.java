package com.almefen.gps.navigation.map.location.route.cameraview.ui.model;

/** A colour choice for the stamp text: its name and ARGB value. */
public class ColorModel {
    private final String title;
    private final int color;

    public ColorModel(String title, int color) {
        this.title = title;
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public int getColor() {
        return color;
    }
}
