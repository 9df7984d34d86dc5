/*
 * Keeps a working copy of a measurement's points, together with the map objects drawn from them,
 * and reads Data's map and main frame each time it needs them. addPoint, deletePoint, undo and
 * setColor change the state and then call redraw(), which removes every map object and draws them
 * again. While editing, the vertex markers line up with the points by index. saveState() and
 * restoreInitialState() keep and bring back a copy of the points, so an edit can be dropped. A
 * negative id marks an unsaved measurement, which stays in editing mode.
 */
package com.almefen.gps.navigation.map.location.route.measurement.models.measurements;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.almefen.gps.navigation.map.location.route.measurement.Data;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface;
import com.almefen.gps.navigation.map.location.route.measurement.libraries.unitslibrary.UnitVariable;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.measurement.utils.WktUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The shape of a measurement on Data's map: a polyline (distance, type 1), a polygon (area, 2) or a
 * marker (point, 4), with a marker on each vertex while it is being drawn or edited. The line and
 * the polygon carry the measurement's id as tag, the point marker has snippet "marker_poi" and the
 * id as title, vertex markers have snippet "marker".
 */
public class MeasureShape implements Shape {
    private final MeasurementModelInterface mmi;
    private final List<LatLng> points = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    /**
     * Snapshot taken by saveState(). It is a new list, so later edits to the points leave it
     * unchanged.
     */
    private List<LatLng> savedPoints = new ArrayList<>();
    private Polyline polyline;
    private Polygon polygon;
    private Marker poiMarker;
    /**
     * Null means the measurement's own color is used; setColor(0) goes back to it.
     */
    private Integer color;
    private boolean marked, editing, midPointsCreated;
    private long id;

    public MeasureShape(MeasurementModelInterface mmi) {
        this.mmi = mmi;
        this.id = mmi.getId();
        points.addAll(mmi.getCoordinateList());
        // An unsaved measurement (negative id) starts in editing mode. It draws vertex markers,
        // and its line or polygon is not clickable.
        editing = mmi.getId() < 0;
    }

    @Override public long getId() { return id; }

    @Override public void setId(long id) { this.id = id; }

    @Override public int getColor() { return color != null ? color : mmi.getHelper().getColor(); }

    @Override public void setColor(int colorId) { color = colorId == 0 ? null : colorId; redraw(); }

    /**
     * Only type 2 becomes a WKT polygon; both distances and points become a line string.
     */
    @Override public String getWkt() { return mmi.getType() == 2 ? WktUtils.INSTANCE.polygonPoints2WKT(points) : WktUtils.INSTANCE.linePoints2WKT(points); }

    @Override public List<LatLng> getPoints() { return points; }

    @Override public List<LatLng> getMainVertexList() { return points; }

    /** Shows the measurement's values, in the units chosen, on the calculations bar of the screen. */
    @Override
    public void doCalculations() {
        View frame = Data.getInstance().getMainFrame();
        // With no main frame nothing is shown, and show() skips any TextView that is missing.
        if (frame == null) return;
        // A point measurement (type 4) shows no values.
        if (mmi.getType() == 1) show(frame.findViewById(R.id.tvDistance), mmi.getHelper().getDistance());
        if (mmi.getType() == 2) {
            show(frame.findViewById(R.id.tvArea), mmi.getHelper().getArea());
            show(frame.findViewById(R.id.tvPerimeter), mmi.getHelper().getPerimeter());
        }
    }

    private static void show(TextView view, UnitVariable value) {
        // For example, a base value of 1234.5 in a unit with factor 1 named m shows as "1234.50
        // m": the value in that unit, with two decimals, then the unit's name.
        if (view != null) view.setText(value.getRoundedValue() + " " + value.getUnit().getName());
    }

    @Override public void doEditCalculations() { doCalculations(); }

    /**
     * The snapshot is taken before the redraw, so restoreInitialState() returns to the points as
     * they were when editing began.
     */
    @Override public void setForEditing() { editing = true; saveState(); redraw(); doCalculations(); }

    @Override public void redraw() { remove(); draw(); }

    /**
     * Keeps the color's RGB and sets its alpha to 0x55, about one third opaque, so 0xFF00FF00
     * fills as 0x5500FF00.
     */
    @Override public int getFillColor() { return (getColor() & 0x00FFFFFF) | 0x55000000; }

    @Override public int getStrokeColor() { return getColor(); }

    @Override public int getStrokeWidth() { return 6; }

    @Override public int getMarkedStrokeWidth() { return 12; }

    @Override public int getMarkedStrokeColor() { return Color.YELLOW; }

    @Override public void setClickable(boolean clickable) {
        if (polyline != null) polyline.setClickable(clickable);
        if (polygon != null) polygon.setClickable(clickable);
    }

    @Override public void setMidPointsCreated(boolean is_created) { midPointsCreated = is_created; }

    @Override public boolean isMidPointsCreated() { return midPointsCreated; }

    /**
     * Brings back the snapshot, stays in editing mode only while the measurement is unsaved, and
     * redraws.
     */
    @Override public void restoreInitialState() { setPoints(savedPoints); editing = mmi.getId() < 0; redraw(); }

    @Override public void saveState() { savedPoints = new ArrayList<>(points); }

    @Override
    public void updatePoint(int position, LatLng newPoint, boolean shouldUpdateMap) {
        // A position outside the list is ignored.
        if (position < 0 || position >= points.size()) return;
        points.set(position, newPoint);
        // With no map update only the list changes, and the map keeps the old shape until the next
        // redraw().
        if (shouldUpdateMap) {
            if (polyline != null) polyline.setPoints(points);
            if (polygon != null) polygon.setPoints(points);
            // Vertex markers exist only while editing, so the position may lie beyond the marker
            // list.
            if (position < markers.size()) markers.get(position).setPosition(newPoint);
            // For a point, the single marker follows the new position whatever the index.
            if (poiMarker != null) poiMarker.setPosition(newPoint);
        }
    }

    @Override
    public void deletePoint(Marker marker) {
        // A marker's index among the vertex markers is the index of its point. A marker not in
        // that list is ignored.
        int index = markers.indexOf(marker);
        if (index >= 0) {
            points.remove(index);
            redraw();
            doCalculations();
        }
    }

    @Override
    public void addPoint(LatLng newPoint) {
        // A point measurement holds a single position, so each new point replaces the old one.
        if (mmi.getType() == 4) points.clear();
        points.add(newPoint);
        redraw();
        doCalculations();
    }

    @Override
    public void undo() {
        if (!points.isEmpty()) {
            points.remove(points.size() - 1);
            redraw();
            doCalculations();
        }
    }

    @Override public void setPoints(List<LatLng> coordinates) { points.clear(); points.addAll(coordinates); }

    @Override public void setMainPoints(List<LatLng> coordinates) { setPoints(coordinates); }

    @Override
    public void addMarkers() {
        GoogleMap map = Data.getInstance().getMap();
        // A point gets no vertex markers; its single marker is drawn in draw().
        if (map == null || mmi.getType() == 4) return;
        for (LatLng point : points) {
            // Markers are appended, so old ones must be removed first or they double up. redraw()
            // does this through remove().
            markers.add(map.addMarker(new MarkerOptions().position(point).snippet("marker").draggable(false)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_vertex))));
        }
    }

    @Override
    public void removeMarkers() {
        for (Marker marker : markers) marker.remove();
        markers.clear();
    }

    @Override public List<Marker> getMarkers() {
        // For a point, the list holds only the POI marker, which is null while nothing is drawn.
        if (mmi.getType() == 4) {
            List<Marker> list = new ArrayList<>();
            list.add(poiMarker);
            return list;
        }
        return markers;
    }

    /**
     * Only sets the flag; no markers are made here.
     */
    @Override public void addMidPoints() { midPointsCreated = true; }

    @Override public void markMeasure() { marked = true; redraw(); }

    /**
     * An unsaved measurement stays in editing mode after it is unmarked.
     */
    @Override public void unmarkMeasure() { marked = false; editing = mmi.getId() < 0; redraw(); }

    @Override
    public void remove() {
        removeMarkers();
        if (polyline != null) polyline.remove();
        if (polygon != null) polygon.remove();
        if (poiMarker != null) poiMarker.remove();
        polyline = null;
        polygon = null;
        poiMarker = null;
    }

    @Override
    public void draw() {
        GoogleMap map = Data.getInstance().getMap();
        // Nothing is drawn when there is no map or no point.
        if (map == null || points.isEmpty()) return;
        int width = marked ? getMarkedStrokeWidth() : getStrokeWidth();
        int stroke = marked ? getMarkedStrokeColor() : getStrokeColor();
        if (mmi.getType() == 4) {
            // The point is recognised by its snippet and by its id in the title, since it carries
            // no tag.
            poiMarker = map.addMarker(new MarkerOptions().position(points.get(0)).snippet("marker_poi")
                    .title(String.valueOf(id)).icon(BitmapDescriptorFactory.fromResource(R.drawable.poi_icon)));
            return;
        }
        // An area with fewer than three points, such as after two taps, is drawn as a line. A
        // single point draws no line or polygon, only its vertex marker while editing.
        if (mmi.getType() == 2 && points.size() > 2) {
            polygon = map.addPolygon(new PolygonOptions().addAll(points).strokeColor(stroke)
                    .fillColor(getFillColor()).strokeWidth(width));
            // The tag carries the measurement's id, so click listeners can find which measurement
            // was tapped.
            polygon.setTag(id);
            // A shape being edited is not clickable, so taps on it are not handled as shape
            // clicks.
            polygon.setClickable(!editing);
        } else if (points.size() > 1) {
            polyline = map.addPolyline(new PolylineOptions().addAll(points).color(stroke).width(width));
            polyline.setTag(id);
            polyline.setClickable(!editing);
        }
        // Vertex markers are only added while editing.
        if (editing) addMarkers();
    }

    @Override public int getType() { return mmi.getType(); }
}
