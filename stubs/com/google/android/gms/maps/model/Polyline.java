/*
 * Stand-in for Google Play services Maps (com.google.android.gms.maps.model.Polyline): a line on a
 * GoogleMap stand-in. It keeps its state and hands it back; remove() takes it off the map. Taps
 * near a clickable polyline reach the map's polyline click listener.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private static int count;

    private final String id = "pl" + count++;
    private final List<Polyline> map;
    private List<LatLng> points;
    private int color;
    private float width;
    private boolean geodesic;
    private boolean clickable;
    private boolean visible = true;
    private float zIndex;
    private Object tag;

    /** Made by GoogleMap.addPolyline; map is the list of polylines it sits in. */
    public Polyline(PolylineOptions options, List<Polyline> map) {
        this.map = map;
        points = new ArrayList<>(options.getPoints());
        color = options.getColor();
        width = options.getWidth();
        geodesic = options.isGeodesic();
    }

    public String getId() {
        return id;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        map.remove(this);
    }
}
