/*
 * Shows live coordinates for placing a point of interest from GPS. setGui sends map and marker
 * clicks to the drawing handlers, adds a coordinates bar, and registers this object as a
 * high-accuracy location listener. Each fix updates the bar and is stored as a copy in location,
 * which other code reads through getLocation. clearGui removes the bar, unregisters the listener
 * and restores the free-mode click handlers.
 */
package com.almefen.gps.navigation.map.location.route.measurement.gui;

import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.maps.LocationSource;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.measurement.Data;
import com.almefen.gps.navigation.map.location.route.measurement.MapClick;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface;
import com.almefen.gps.navigation.map.location.route.measurement.testApp;
import com.almefen.gps.navigation.map.location.route.measurement.utils.Animations;
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.ActivityDrawer;
import com.almefen.gps.navigation.map.location.route.measurement.views.components.CoordinatesBar;

public class PoiGpsGui implements LocationSource.OnLocationChangedListener, Gui {
    private static final String TAG = "PoiGpsGui";
    private Location location;
    private CoordinatesBar bar;
    private FrameLayout rootView;
    private View calculationsBar;
    private Context context;

    @Override
    public void onLocationChanged(Location location) {
        // Null fixes are ignored, so location keeps its previous value. The stored fix is a copy,
        // independent of the object passed in.
        if (location != null) {
            bar.getInstance(false).setCoordinates(location.getLatitude(), location.getLongitude());
            this.location = new Location(location);
        }
    }

    @Override
    public void setGui(Context context, FrameLayout parent, MeasurementModelInterface measurementModelInterface) {
        Log.e(TAG, "setGui:  PoiGpsGui " );
        this.context = context;
        rootView = parent;

        // Map and marker clicks go to the drawing handlers, and polygon and polyline clicks are
        // switched off; clearGui restores the free-mode handlers.
        if (Data.getInstance().getMap() != null) {
            Data.getInstance().getMap().setOnMarkerClickListener(MapClick.getDrawingMarkerClickListener());
            Data.getInstance().getMap().setOnMapClickListener(MapClick.getDrawClick());
            Data.getInstance().getMap().setOnPolygonClickListener(null);
            Data.getInstance().getMap().setOnPolylineClickListener(null);
        }

        addCoordinatesBar();
        setLocationChangeListener();
    }

    @Override
    public void clearGui() {
        Animations.topUp(context, calculationsBar);
        rootView.removeView(calculationsBar);
        ActivityDrawer drawer = (ActivityDrawer) testApp.getContext();
        drawer.getLocationApiClient().deactivate(this);

        Data.getInstance().getMap().setOnMarkerClickListener(MapClick.getFreeModeMarkerClickListener());
        Data.getInstance().getMap().setOnMapClickListener(MapClick.getFreeModeClick());
        Data.getInstance().getMap().setOnPolygonClickListener(MapClick.getFreeModeClickPolygon());
        Data.getInstance().getMap().setOnPolylineClickListener(MapClick.getFreeModeClickPolyline());
    }

    @Override
    public void clearGuiWithMeasure() {
        clearGui();
    }

    @Override
    public int getType() {
        return 5;
    }

    private void addCoordinatesBar(){
        // Inflated with a null parent and added to rootView by hand; clearGui later animates and
        // removes this same view.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        calculationsBar = inflater.inflate(R.layout.poi_coordinates_bar, null);
        rootView.addView(calculationsBar);
        Animations.topDown(context, calculationsBar);
    }

    public void setLocationChangeListener(){
        // With no map, a toast is shown and no listener is registered, so location stays null
        // unless setLocation is called.
        if(Data.getInstance().getMap() == null){
            Toast.makeText(testApp.getContext(), R.string.error_happen, Toast.LENGTH_LONG).show();
            return;
        }
        ActivityDrawer drawer = (ActivityDrawer) testApp.getContext();
        drawer.getLocationApiClient().addLocationListener(this);
        drawer.getLocationApiClient().requestHighAccuracy();

        // Seeds the stored location and the bar from the last known fix, so coordinates appear
        // before the first update arrives.
        if (drawer.getLocationApiClient().getLastLocation() != null) {
            location = new Location(drawer.getLocationApiClient().getLastLocation());
            bar.getInstance(true).setCoordinates(location.getLatitude(), location.getLongitude());
        }
    }

    /**
     * Null until a fix has been received, seeded from the last location, or set through
     * setLocation.
     */
    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
