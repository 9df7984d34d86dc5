package com.almefen.gps.navigation.map.location.route.measurement.models.measurements;

import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlDistanceModel;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlFieldModel;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlMeasureModel;
import com.almefen.gps.navigation.map.location.route.measurement.measurement_import.share.Share;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A track recorded by GPS: a distance, or an area when the measuring task is an area
 * (Share.Taskclear 2). Saved as the distance or area it stands for.
 */
public class LineGPSModel extends RlMeasureModel {
    private final int type = Share.Taskclear == 2 ? 2 : 1;
    private final List<LatLng> points = new ArrayList<>();

    @Override public int getType() { return type; }

    @Override public List<LatLng> getCoordinateList() { return points; }

    @Override public void setCoordinateList(List<LatLng> list) { points.clear(); points.addAll(list); }

    /** The distance or area with the points recorded, to be saved. */
    public RlMeasureModel toMeasurement() {
        RlMeasureModel measurement = type == 2 ? new RlFieldModel() : new RlDistanceModel();
        measurement.setCoordinateList(getHelper().getShape().getPoints());
        getHelper().getShape().remove();
        measurement.getHelper().getShape().draw();
        return measurement;
    }
}
