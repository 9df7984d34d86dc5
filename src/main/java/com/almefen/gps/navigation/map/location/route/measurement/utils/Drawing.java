/*
 * Marks a vertex marker as selected by giving it the selected icon and storing it in Data.
 * deselectMarker gives the stored marker its vertex icon back and clears the store; selectMarker
 * leaves an earlier selection's icon as it is.
 */
package com.almefen.gps.navigation.map.location.route.measurement.utils;

import com.almefen.gps.navigation.map.location.route.measurement.Data;
import com.almefen.gps.navigation.map.location.route.R;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

/** Selection of a vertex marker while drawing. */
public class Drawing {
    public static void selectMarker(Marker marker) {
        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_selected));
        Data.getInstance().setSelectedMarker(marker);
    }

    public static void deselectMarker() {
        Marker marker = Data.getInstance().getSelectedMarker();
        if (marker != null) marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_vertex));
        Data.getInstance().setSelectedMarker(null);
    }
}
