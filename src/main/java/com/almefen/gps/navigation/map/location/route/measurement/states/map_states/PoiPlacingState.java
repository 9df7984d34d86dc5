/*
 * Places a point of interest by tapping the map. enter rewires the map's listeners so each tap
 * goes to the current measuring's helper, marker clicks go to the drawing listener, and clicks on
 * shapes are ignored. Save opens the POI save screen with the measurement's id at its first point.
 */
package com.almefen.gps.navigation.map.location.route.measurement.states.map_states;

import com.almefen.gps.navigation.map.location.route.measurement.Data;
import com.almefen.gps.navigation.map.location.route.measurement.MapClick;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface;
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.ActivityDrawer;
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.ActivitySavePoi;
import com.google.android.gms.maps.GoogleMap;

/** A point of interest is placed by a tap; save opens the POI save screen. */
public class PoiPlacingState extends MapState {
    @Override
    protected void enter() {
        GoogleMap map = Data.getInstance().getMap();
        if (map != null) {
            // The current measuring is read at each tap, not at enter, so taps follow whatever
            // Data holds; taps while it holds none are dropped.
            map.setOnMapClickListener(latLng -> {
                MeasurementModelInterface poi = Data.getInstance().getCurrentMeasuring();
                if (poi != null) poi.getHelper().addShapePoint(latLng);
            });
            map.setOnMarkerClickListener(MapClick.getDrawingMarkerClickListener());
            // Null listeners stop polygon and polyline clicks from being handled while placing.
            map.setOnPolygonClickListener(null);
            map.setOnPolylineClickListener(null);
        }
        ActivityDrawer drawer = drawer();
        if (drawer != null) drawer.setCustomToolbarIcon(true);
    }

    @Override
    public void button3() {
        MeasurementModelInterface poi = Data.getInstance().getCurrentMeasuring();
        // Without a placed point there is nothing to save, so the button does nothing.
        if (poi != null && !poi.getHelper().getShape().getPoints().isEmpty()) {
            ActivitySavePoi.startForResult(drawer(), ActivitySavePoi.SAVE_POI, poi.getId(),
                    poi.getHelper().getShape().getPoints().get(0));
        }
    }
}
