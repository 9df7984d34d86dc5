/*
 * Saves a point of interest at the fix the GPS bar currently shows. Entering switches the toolbar
 * to its custom icon, and save reads the location from the PoiGpsGui and opens the POI save screen
 * there.
 */
package com.almefen.gps.navigation.map.location.route.measurement.states.map_states;

import android.location.Location;

import com.almefen.gps.navigation.map.location.route.measurement.Data;
import com.almefen.gps.navigation.map.location.route.measurement.gui.PoiGpsGui;
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.ActivityDrawer;
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.ActivitySavePoi;
import com.google.android.gms.maps.model.LatLng;

/** A point of interest is placed at the current fix; save opens the POI save screen there. */
public class PoiGpsState extends MapState {
    @Override
    protected void enter() {
        ActivityDrawer drawer = drawer();
        if (drawer != null) drawer.setCustomToolbarIcon(true);
    }

    @Override
    public void button3() {
        // Save does nothing unless the GPS POI bar is the GUI in place, or while it has no fix
        // yet; -1 is passed where PoiPlacingState passes the measurement's id.
        if (!(Data.getInstance().getGui() instanceof PoiGpsGui)) return;
        Location location = ((PoiGpsGui) Data.getInstance().getGui()).getLocation();
        if (location != null) ActivitySavePoi.startForResult(drawer(), ActivitySavePoi.SAVE_POI, -1,
                new LatLng(location.getLatitude(), location.getLongitude()));
    }
}
