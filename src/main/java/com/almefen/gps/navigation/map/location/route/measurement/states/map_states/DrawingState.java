/*
 * On entry, sets the map's listeners for drawing and shows the drawing toolbar icon; subclasses
 * supply only the least number of points. Saving checks the current measurement's point count,
 * swaps in measurementToSave() as the current measurement, and opens the save screen for a result
 * with request code 3. Zoom frames the points being drawn, and back asks through a dialog whether
 * to end measuring.
 */
package com.almefen.gps.navigation.map.location.route.measurement.states.map_states;

import android.content.Intent;
import android.widget.Toast;

import com.almefen.gps.navigation.map.location.route.measurement.Data;
import com.almefen.gps.navigation.map.location.route.measurement.MapClick;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface;
import com.almefen.gps.navigation.map.location.route.measurement.dialogs.MeasuresDialogs;
import com.almefen.gps.navigation.map.location.route.measurement.utils.Camera;
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.ActivityDrawer;
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.ActivitySaveMeasurement;
import com.google.android.gms.maps.GoogleMap;

/** A line or polygon is being drawn: taps add points, save opens the save screen (request 3). */
public abstract class DrawingState extends MapState {
    /** The fewest points the measurement needs. */
    protected abstract int minPoints();

    @Override
    protected void enter() {
        GoogleMap map = Data.getInstance().getMap();
        if (map != null) {
            map.setOnMapClickListener(MapClick.getDrawClick());
            map.setOnMarkerClickListener(MapClick.getDrawingMarkerClickListener());
            // Polygon and polyline clicks are turned off, so saved shapes do not react while
            // drawing.
            map.setOnPolygonClickListener(null);
            map.setOnPolylineClickListener(null);
        }
        ActivityDrawer drawer = drawer();
        if (drawer != null) drawer.setCustomToolbarIcon(true);
    }

    /** The measurement to save; a GPS track gives the distance or area it stands for. */
    protected MeasurementModelInterface measurementToSave() {
        return Data.getInstance().getCurrentMeasuring();
    }

    @Override
    public void button3() {
        ActivityDrawer drawer = drawer();
        MeasurementModelInterface measurement = Data.getInstance().getCurrentMeasuring();
        if (drawer == null || measurement == null) return;
        // For an area, two points show the add-more-points message with 3 and nothing is saved.
        if (measurement.getHelper().getShape().getPoints().size() < minPoints()) {
            Toast.makeText(drawer, drawer.getString(R.string.add_more_points, minPoints()), Toast.LENGTH_SHORT).show();
            return;
        }
        // The replacement is set before startActivityForResult, so it is already the current
        // measurement when the save screen starts.
        Data.getInstance().setCurrentMeasuring(measurementToSave());
        drawer.startActivityForResult(new Intent(drawer, ActivitySaveMeasurement.class), 3);
    }

    @Override
    public void buttonZoom() {
        MeasurementModelInterface measurement = Data.getInstance().getCurrentMeasuring();
        if (measurement != null) Camera.toMeasure(Data.getInstance().getMap(), measurement.getHelper().getShape().getPoints(), 2);
    }

    @Override
    public void onBackPressed() {
        MeasuresDialogs.endMeasuring(drawer());
    }
}
