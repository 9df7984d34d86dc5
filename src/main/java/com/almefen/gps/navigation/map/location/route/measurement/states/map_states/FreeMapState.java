/*
 * On entry, clears the measurement being drawn and the selected marker, sets the map's listeners
 * for browsing saved measurements, and hides the drawing toolbar icon. Zoom frames all saved
 * measurements, or the user's location when there are none.
 */
package com.almefen.gps.navigation.map.location.route.measurement.states.map_states;

import com.almefen.gps.navigation.map.location.route.measurement.Data;
import com.almefen.gps.navigation.map.location.route.measurement.MapClick;
import com.almefen.gps.navigation.map.location.route.measurement.utils.Camera;
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.ActivityDrawer;
import com.google.android.gms.maps.GoogleMap;

/** The map shows the saved measurements; a tap on one selects it. */
public class FreeMapState extends MapState {
    @Override
    protected void enter() {
        Data data = Data.getInstance();
        // Clearing these first leaves no measurement in progress and no marker selected once the
        // map is free.
        data.setCurrentMeasuring(null);
        data.setSelectedMarker(null);
        GoogleMap map = data.getMap();
        if (map != null) {
            map.setOnMapClickListener(MapClick.getFreeModeClick());
            map.setOnMarkerClickListener(MapClick.getFreeModeMarkerClickListener());
            // Polygon and polyline clicks are handled here, while drawing turns them off.
            map.setOnPolygonClickListener(MapClick.getFreeModeClickPolygon());
            map.setOnPolylineClickListener(MapClick.getFreeModeClickPolyline());
        }
        ActivityDrawer drawer = drawer();
        if (drawer != null) drawer.hideCustomToolbarIcon();
    }

    @Override
    public void buttonZoom() {
        if (Data.getInstance().getMeasurements().isEmpty()) Camera.zoomToMyLocation(Data.getInstance().getMap(), 2);
        else Camera.toMeasures(2);
    }
}
