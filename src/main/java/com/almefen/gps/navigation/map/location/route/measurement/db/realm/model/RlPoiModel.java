/*
 * A point of interest, kind 4, whose position lives in its own pointString column rather than in
 * coordinates. It keeps one point and drops any others it is given. Its helper is a
 * PoiMeasurementHelper wired to the same fields as the base helper.
 */
package com.almefen.gps.navigation.map.location.route.measurement.db.realm.model;

import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.helpers.BaseMeasurementHelper;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.helpers.PoiMeasurementHelper;
import com.almefen.gps.navigation.map.location.route.measurement.utils.WktUtils;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/** A point of interest, kept as WKT "POINT(lat lng)". */
public class RlPoiModel extends RlMeasureModel {
    /**
     * Holds the point's WKT; this class never reads the inherited coordinates column.
     */
    private String pointString;

    public void setPointString(String pointString) { this.pointString = pointString; }

    public String getPointString() { return pointString; }

    /**
     * Has the same effect as setCoordinateList with a one-point list.
     */
    public void setLatLng(LatLng point) { pointString = WktUtils.INSTANCE.poiPoints2WKT(point); }

    @Override public int getType() { return 4; }

    @Override public List<LatLng> getCoordinateList() { return WktUtils.INSTANCE.getWKT2Points(pointString); }

    @Override
    public void setCoordinateList(List<LatLng> points) {
        // Keeps only the first point, so a list of three stores the first one. An empty list
        // stores empty text.
        pointString = points.isEmpty() ? "" : WktUtils.INSTANCE.poiPoints2WKT(points.get(0));
    }

    @Override
    protected BaseMeasurementHelper newHelper() {
        // Maps the helper's stored values onto the same fields as the base helper, so only the
        // helper kind changes.
        return new PoiMeasurementHelper<RlPoiModel>(this) {
            @Override public String realmGet$dateTime() { return datetime; }

            @Override public String realmGet$isSync() { return isSync; }

            @Override public String realmGet$unitTypeArea() { return unitTypeArea; }

            @Override public String realmGet$unitTypeDistance() { return unitTypeDistance; }

            @Override public void realmSet$dateAndTime(String value) { datetime = value; }

            @Override public void realmSet$isSync(String value) { isSync = value; }

            @Override public void realmSet$unitTypeArea(String value) { unitTypeArea = value; }

            @Override public void realmSet$unitTypeDistance(String value) { unitTypeDistance = value; }
        };
    }
}
