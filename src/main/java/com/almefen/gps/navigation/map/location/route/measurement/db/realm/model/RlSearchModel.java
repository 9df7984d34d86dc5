/*
 * A Realm row for one search history entry, keyed by placeId so that no two entries share an id.
 * The timestamp is set when the object is built, and the coordinates only through
 * setPlaceCoordinates.
 */
package com.almefen.gps.navigation.map.location.route.measurement.db.realm.model;

import com.google.android.gms.maps.model.LatLng;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** A search history entry: a measurement (type 1, 2, 4; id as text) or a place (type 5). */
public class RlSearchModel extends RealmObject {
    private int placeType;
    @PrimaryKey
    private String placeId;
    private String description;
    /**
     * Set on construction, including by the no-argument constructor.
     */
    private long timestamp = System.currentTimeMillis();
    /**
     * Both stay 0.0 until setPlaceCoordinates is called.
     */
    private double latitude, longitude;

    /**
     * Realm needs a public no-argument constructor to build objects it reads.
     */
    public RlSearchModel() {
    }

    public RlSearchModel(int placeType, String placeId, String description) {
        this.placeType = placeType;
        this.placeId = placeId;
        this.description = description;
    }

    public int getPlaceType() { return placeType; }

    public String getPlaceId() { return placeId; }

    public String getDescription() { return description; }

    public long getTimestamp() { return timestamp; }

    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }

    public void setPlaceCoordinates(LatLng position) {
        latitude = position.latitude;
        longitude = position.longitude;
    }
}
