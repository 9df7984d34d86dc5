/*
 * An area, kind 2, whose points are read from and written to the coordinates column as WKT polygon
 * text.
 */
package com.almefen.gps.navigation.map.location.route.measurement.db.realm.model;

import com.almefen.gps.navigation.map.location.route.measurement.utils.WktUtils;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/** A measured area: a polygon kept as WKT. */
public class RlFieldModel extends RlMeasureModel {
    @Override public int getType() { return 2; }

    @Override public List<LatLng> getCoordinateList() { return WktUtils.INSTANCE.getWKT2Points(coordinates); }

    @Override
    public void setCoordinateList(List<LatLng> points) {
        // A polygon needs three corners, so two points store empty text rather than a polygon.
        coordinates = points.size() < 3 ? "" : WktUtils.INSTANCE.polygonPoints2WKT(points);
    }
}
