/*
 * Sets out what MeasureShape provides: a point list that edits change, the map objects drawn from
 * it, and the styling and edit state used while drawing. Callers such as DeleteState reach a shape
 * through a measurement's helper, and they pass map markers back to pick which point to change.
 */
package com.almefen.gps.navigation.map.location.route.measurement.models.measurements;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

/** A measurement as drawn on the map: its points, vertex markers and line or polygon. */
public interface Shape {
    long getId();

    int getColor();

    void setColor(int colorId);

    String getWkt();

    List<LatLng> getPoints();

    List<LatLng> getMainVertexList();

    void doCalculations();

    void doEditCalculations();

    void setForEditing();

    void redraw();

    int getFillColor();

    int getStrokeColor();

    int getStrokeWidth();

    int getMarkedStrokeWidth();

    void setClickable(boolean clickable);

    void setMidPointsCreated(boolean is_created);

    boolean isMidPointsCreated();

    void restoreInitialState();

    void saveState();

    void updatePoint(int position, LatLng newPoint, boolean shouldUpdateMap);

    void deletePoint(Marker marker);

    void addPoint(LatLng newPoint);

    void undo();

    void setPoints(List<LatLng> coordinates);

    void setMainPoints(List<LatLng> coordinates);

    void addMarkers();

    void setId(long id);

    void removeMarkers();

    List<Marker> getMarkers();

    void addMidPoints();

    void markMeasure();

    void unmarkMeasure();

    void remove();

    void draw();

    int getType();

    int getMarkedStrokeColor();
}
