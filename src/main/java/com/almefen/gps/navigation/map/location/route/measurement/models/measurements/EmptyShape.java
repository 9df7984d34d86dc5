/*
 * Implements Shape as a stub that fails on use: nearly every method throws a RuntimeException
 * whose message names the class, so a path that reaches it stops at the first call. The two
 * exceptions are doEditCalculations, which does nothing, and isMidPointsCreated, which returns
 * false. Code that calls only those two on it runs without error.
 */
package com.almefen.gps.navigation.map.location.route.measurement.models.measurements;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

/**
 * Has no fields or constructor logic, so every instance behaves the same.
 */
public class EmptyShape implements Shape {
    @Override
    public long getId() {
        // The message is built with getSimpleName at each call; getId throws rather than falling
        // back to a value such as zero.
        throw new RuntimeException(EmptyShape.class.getSimpleName() + " is a stub class. Do not use it.");
    }

    @Override
    public int getColor() {
        throw new RuntimeException(EmptyShape.class.getSimpleName() + " is a stub class. Do not use it.");
    }

    /**
     * Setters throw too, so an EmptyShape cannot be given any state, not even a color.
     */
    @Override
    public void setColor(int colorId) {
        throw new RuntimeException(EmptyShape.class.getSimpleName() + " is a stub class. Do not use it.");
    }

    @Override
    public String getWkt() {
        throw new RuntimeException(EmptyShape.class.getSimpleName() + " is a stub class. Do not use it.");
    }

    @Override
    public List<LatLng> getPoints() {
        // Throws rather than returning an empty list, so a caller that tests size() on the result
        // gets an exception, not zero.
        throw new RuntimeException(EmptyShape.class.getSimpleName() + " is a stub class. Do not use it.");
    }

    @Override
    public List<LatLng> getMainVertexList() {
        throw new RuntimeException(EmptyShape.class.getSimpleName() + " is a stub class. Do not use it.");
    }

    @Override
    public void doCalculations() {
        throw new RuntimeException(EmptyShape.class.getSimpleName() + " is a stub class. Do not use it.");
    }

    @Override
    public void doEditCalculations() {

    }

    @Override
    public void setForEditing() {
        throw new RuntimeException(EmptyShape.class.getSimpleName() + " is a stub class. Do not use it.");
    }

    @Override
    public void redraw() {
        throw new RuntimeException(EmptyShape.class.getSimpleName() + " is a stub class. Do not use it.");
    }

    /**
     * The color and stroke getters all throw instead of returning a default, so no styling can be
     * read from this stub.
     */
    @Override
    public int getFillColor() {
        throw new RuntimeException(EmptyShape.class.getSimpleName() + " is a stub class. Do not use it.");
    }

    @Override
    public int getStrokeColor() {
        throw new RuntimeException(EmptyShape.class.getSimpleName() + " is a stub class. Do not use it.");
    }

    @Override
    public int getStrokeWidth() {
        throw new RuntimeException(EmptyShape.class.getSimpleName() + " is a stub class. Do not use it.");
    }

    @Override
    public int getMarkedStrokeWidth() {
        throw new RuntimeException(EmptyShape.class.getSimpleName() + " is a stub class. Do not use it.");
    }

    @Override
    public void setClickable(boolean clickable) {
        throw new RuntimeException(EmptyShape.class.getSimpleName() + " is a stub class. Do not use it.");
    }

    @Override
    public void setMidPointsCreated(boolean is_created) {
        throw new RuntimeException(EmptyShape.class.getSimpleName() + " is a stub class. Do not use it.");
    }

    @Override
    public boolean isMidPointsCreated() {
        // Returns false instead of throwing. setMidPointsCreated throws, so this value can never
        // become true.
        return false;
    }

    @Override
    public void restoreInitialState() {
        // Saving and restoring state both throw, so this stub cannot take part in an edit and its
        // undo.
        throw new RuntimeException(EmptyShape.class.getSimpleName() + " is a stub class. Do not use it.");
    }

    @Override
    public void saveState() {
        throw new RuntimeException(EmptyShape.class.getSimpleName() + " is a stub class. Do not use it.");
    }

    @Override
    public void updatePoint(int position, LatLng newPoint, boolean shouldUpdateMap) {
        // The editing calls updatePoint, deletePoint, addPoint and undo throw before using their
        // arguments, so null arguments change nothing.
        throw new RuntimeException(EmptyShape.class.getSimpleName() + " is a stub class. Do not use it.");
    }

    @Override
    public void deletePoint(Marker marker) {
        throw new RuntimeException(EmptyShape.class.getSimpleName() + " is a stub class. Do not use it.");
    }

    @Override
    public void addPoint(LatLng newPoint) {
        throw new RuntimeException(EmptyShape.class.getSimpleName() + " is a stub class. Do not use it.");
    }

    @Override
    public void undo() {
        throw new RuntimeException(EmptyShape.class.getSimpleName() + " is a stub class. Do not use it.");
    }

    @Override
    public void setPoints(List<LatLng> coordinates) {
        throw new RuntimeException(EmptyShape.class.getSimpleName() + " is a stub class. Do not use it.");
    }

    @Override
    public void setMainPoints(List<LatLng> coordinates) {
        throw new RuntimeException(EmptyShape.class.getSimpleName() + " is a stub class. Do not use it.");
    }

    @Override
    public void addMarkers() {
        throw new RuntimeException(EmptyShape.class.getSimpleName() + " is a stub class. Do not use it.");
    }

    @Override
    public void setId(long id) {
        throw new RuntimeException(EmptyShape.class.getSimpleName() + " is a stub class. Do not use it.");
    }

    @Override
    public void removeMarkers() {
        throw new RuntimeException(EmptyShape.class.getSimpleName() + " is a stub class. Do not use it.");
    }

    @Override
    public List<Marker> getMarkers() {
        throw new RuntimeException(EmptyShape.class.getSimpleName() + " is a stub class. Do not use it.");
    }

    @Override
    public void addMidPoints() {
        throw new RuntimeException(EmptyShape.class.getSimpleName() + " is a stub class. Do not use it.");
    }

    @Override
    public void markMeasure() {
        throw new RuntimeException(EmptyShape.class.getSimpleName() + " is a stub class. Do not use it.");
    }

    @Override
    public void unmarkMeasure() {
        throw new RuntimeException(EmptyShape.class.getSimpleName() + " is a stub class. Do not use it.");
    }

    @Override
    public void remove() {
        // Drawing, redrawing, removing and the marker methods throw as well and never touch a map.
        throw new RuntimeException(EmptyShape.class.getSimpleName() + " is a stub class. Do not use it.");
    }

    @Override
    public void draw() {
        throw new RuntimeException(EmptyShape.class.getSimpleName() + " is a stub class. Do not use it.");
    }

    @Override
    public int getType() {
        // Throws, so this stub cannot report a type value.
        throw new RuntimeException(EmptyShape.class.getSimpleName() + " is a stub class. Do not use it.");
    }

    @Override
    public int getMarkedStrokeColor() {
        throw new RuntimeException(EmptyShape.class.getSimpleName() + " is a stub class. Do not use it.");
    }
}
