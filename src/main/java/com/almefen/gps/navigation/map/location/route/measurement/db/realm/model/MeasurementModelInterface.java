/*
 * Lets screens and BaseMeasurementHelper handle every kind of measurement alike. It exposes the
 * Realm object behind it, its kind code, group, helper and points, and the text values for name,
 * description, date, sync flag and units.
 */
package com.almefen.gps.navigation.map.location.route.measurement.db.realm.model;

import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.helpers.BaseMeasurementHelper;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import io.realm.RealmModel;

/** A stored measurement: 1 distance, 2 area, 4 point of interest. An id below 0 is not saved yet. */
public interface MeasurementModelInterface {
    /**
     * The Realm models shown return the object itself, so it can go straight to Realm calls.
     */
    RealmModel getRealmModel();

    long getId();

    int getType();

    RlGroupModel getGroupModel();

    void setGroupModel(RlGroupModel group);

    BaseMeasurementHelper getHelper();

    List<LatLng> getCoordinateList();

    /**
     * The shown implementations turn the list into WKT and store empty text when there are too few
     * points.
     */
    void setCoordinateList(List<LatLng> points);

    String getUniqueMeasureIdString();

    String getNameString();

    String getDescriptionString();

    String getDateAndTime();

    String getIsSync();

    void setIsSync(String isSync);

    void setNameString(String name);

    void setDescriptionString(String description);

    void setUniqueMeasureIdString(String uniqueMeasureId);

    void setDateAndTimeString(String datetime);

    void setUnitTypeDistance(String unit);

    void setUnitTypeArea(String unit);

    String getUnitTypeDistance();

    String getUnitTypeArea();
}
