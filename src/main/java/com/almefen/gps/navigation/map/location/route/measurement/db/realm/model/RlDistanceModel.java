/*
 * A distance, kind 1, whose points are read from and written to the coordinates column as WKT line
 * text.
 */
package com.almefen.gps.navigation.map.location.route.measurement.db.realm.model;

import com.almefen.gps.navigation.map.location.route.measurement.utils.WktUtils;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/** A measured distance: a line of points kept as WKT. */
public class RlDistanceModel extends RlMeasureModel {
    @Override public int getType() { return 1; }

    @Override public List<LatLng> getCoordinateList() { return WktUtils.INSTANCE.getWKT2Points(coordinates); }

    @Override
    public void setCoordinateList(List<LatLng> points) {
        // A line needs two points, so a single tapped point stores empty text, and
        // getCoordinateList then reads that back.
        coordinates = points.size() < 2 ? "" : WktUtils.INSTANCE.linePoints2WKT(points);
    }
}
