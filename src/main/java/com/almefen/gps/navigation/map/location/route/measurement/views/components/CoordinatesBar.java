/*
 * Writes a latitude and longitude into the two POI text fields that it finds under the map frame
 * held by Data.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.components;

import android.widget.TextView;

import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.measurement.Data;

import java.util.Locale;

/** The live position shown in the POI GPS bar (poi_coordinates_bar) of the measuring screen. */
public class CoordinatesBar {
    private static final CoordinatesBar INSTANCE = new CoordinatesBar();

    public static CoordinatesBar getInstance(boolean create) {
        return INSTANCE;
    }

    public void setCoordinates(double lat, double lng) {
        // There is no frame until FragmentMap sets it when its view is made, so until then nothing
        // is written. A missing text field is skipped on its own.
        if (Data.getInstance().getMainFrame() == null) return;
        TextView latitude = Data.getInstance().getMainFrame().findViewById(R.id.tvPoiLatitude);
        TextView longitude = Data.getInstance().getMainFrame().findViewById(R.id.tvPoiLongitude);
        // Six decimals with a dot, whatever the device language: 48.8566 shows as 48.856600.
        if (latitude != null) latitude.setText(String.format(Locale.US, "%.6f", lat));
        if (longitude != null) longitude.setText(String.format(Locale.US, "%.6f", lng));
    }
}
