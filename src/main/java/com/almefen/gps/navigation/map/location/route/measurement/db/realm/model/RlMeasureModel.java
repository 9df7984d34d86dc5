/*
 * Holds the Realm columns shared by distances, areas and points. Subclasses supply the kind code
 * and the conversion between points and WKT. Several setters come in pairs that write the same
 * field, such as setDateAndTime and setDateAndTimeString, so callers using the interface and
 * callers using Realm names change one column. Saving, deleting and the drawing colour all go
 * through the helper, which is built on first use. RlPoiModel swaps in its own helper.
 */
package com.almefen.gps.navigation.map.location.route.measurement.db.realm.model;

import com.almefen.gps.navigation.map.location.route.measurement.db.RlDbProvider;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.helpers.BaseMeasurementHelper;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.helpers.FieldMeasurementHelper;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The columns that distances, areas and points share. The helper's stored values (date, sync flag,
 * units) are read and written through these columns, and the helper (with the shape drawn on the
 * map) lives as long as this object.
 */
public abstract class RlMeasureModel extends RealmObject implements MeasurementModelInterface, FamSynchronizableModelInterface {
    /**
     * -1 until generateNextId runs. getId returns this value, and BaseMeasurementHelper takes an
     * id below 0 to mean the measurement is still only drawn on the map.
     */
    @PrimaryKey
    protected long rlLocalId = -1;
    /**
     * Stays -1 until setRemoteId.
     */
    protected long rlRemoteId = -1;
    protected String rlUniqueId = "";
    protected String name;
    protected RlGroupModel group;
    /**
     * WKT written by the subclasses' setCoordinateList; RlPoiModel keeps its point in its own
     * column instead.
     */
    protected String coordinates;
    /**
     * Separate from rlUniqueId: getUniqueMeasureIdString reads this field, while getUniqueId reads
     * the other.
     */
    protected String uniqueMeasureId;
    protected String thumbnailPath;
    protected String datetime;
    protected String description;
    protected String isSync;
    protected String unitTypeDistance;
    protected String unitTypeArea;
    /**
     * Realm stores no column for transient fields, so this helper exists only in memory and
     * getHelper builds it again for each object instance.
     */
    private transient BaseMeasurementHelper helper;

    public long getRlLocalId() { return rlLocalId; }

    public long getRlRemoteId() { return rlRemoteId; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public RlGroupModel getGroup() { return group; }

    public void setGroup(RlGroupModel group) { this.group = group; }

    public String getCoordinates() { return coordinates; }

    public void setCoordinates(String coordinates) { this.coordinates = coordinates; }

    public String getUniqueMeasureId() { return uniqueMeasureId; }

    public void setUniqueMeasureId(String uniqueMeasureId) { this.uniqueMeasureId = uniqueMeasureId; }

    public String getRlUniqueId() { return rlUniqueId; }

    public void setRlUniqueId(String rlUniqueId) { this.rlUniqueId = rlUniqueId; }

    public String getThumbnailPath() { return thumbnailPath; }

    public void setThumbnailPath(String thumbnailPath) { this.thumbnailPath = thumbnailPath; }

    public String getIsSync() { return isSync; }

    public void setIsSync(String isSync) { this.isSync = isSync; }

    /**
     * Writes the same field as setDateAndTimeString and the helper's realmSet$dateAndTime.
     */
    public void setDateAndTime(String datetime) { this.datetime = datetime; }

    public void setDateAndTimeString(String datetime) { this.datetime = datetime; }

    /**
     * Returns the raw column, the same value getDateAndTime returns.
     */
    public String getDateAndTimeDB() { return datetime; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public void setUniqueMeasureIdString(String uniqueMeasureId) { this.uniqueMeasureId = uniqueMeasureId; }

    /** The colour the measurement is drawn in. */
    public int getDefaultColor() { return getHelper().getColor(); }

    /**
     * The helper removes the shape from the map and deletes the Realm row only when the local id
     * is 0 or more.
     */
    public void delete() { getHelper().delete(); }

    public String getUnitTypeDistance() { return unitTypeDistance; }

    public void setUnitTypeDistance(String unit) { unitTypeDistance = unit; }

    public String getUnitTypeArea() { return unitTypeArea; }

    public void setUnitTypeArea(String unit) { unitTypeArea = unit; }

    public void setNameString(String name) { this.name = name; }

    public void setDescriptionString(String description) { this.description = description; }

    public void setRemoteId(long remoteId) { rlRemoteId = remoteId; }

    /**
     * The helper copies the drawn points into the coordinates, stores the row, and then gives the
     * shape the id it received.
     */
    public void save() { getHelper().save(); }

    @Override public RealmModel getRealmModel() { return this; }

    /**
     * The date comparators in BaseMeasurementHelper sort by this id.
     */
    @Override public long getId() { return rlLocalId; }

    @Override public RlGroupModel getGroupModel() { return group; }

    @Override public void setGroupModel(RlGroupModel group) { this.group = group; }

    @Override public String getUniqueMeasureIdString() { return uniqueMeasureId; }

    @Override public String getNameString() { return name; }

    @Override public String getDescriptionString() { return description; }

    @Override public String getDateAndTime() { return datetime; }

    @Override public long getLocalId() { return rlLocalId; }

    @Override public void setLocalId(long localId) { rlLocalId = localId; }

    @Override public String getUniqueId() { return rlUniqueId; }

    @Override public void setUniqueId(String uniqueId) { rlUniqueId = uniqueId; }

    /**
     * Passes the runtime subclass, such as RlFieldModel, to RlDbProvider.nextId rather than
     * RlMeasureModel.
     */
    @Override public void generateNextId(Realm realm) { rlLocalId = RlDbProvider.INSTANCE.nextId(realm, getClass()); }

    @Override
    public BaseMeasurementHelper getHelper() {
        // Built on first call without locking, so two threads calling at once could each build
        // one.
        if (helper == null) {
            helper = newHelper();
        }
        return helper;
    }

    /**
     * Subclasses override this to use another kind of helper. Each override maps the helper's
     * realmGet$ and realmSet$ methods onto this object's fields.
     */
    protected BaseMeasurementHelper newHelper() {
        return new FieldMeasurementHelper<RlMeasureModel>(this) {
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
