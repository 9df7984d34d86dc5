/*
 * Binds RlDistanceModel to a Realm table of 13 columns, with rlLocalId as the primary key. Getters
 * and setters go through the row held in proxyState, using the column positions in
 * RlDistanceModelColumnInfo. Static helpers move data into the table in several ways: from a
 * JSONObject or JsonReader, by copying an unmanaged object (copyOrUpdate, copy, update), or by
 * writing straight through native table calls (insert, insertOrUpdate). createDetachedCopy moves
 * data back out to a plain object. The group link is always handled by RlGroupModelRealmProxy's
 * matching helper, and a per-call identity cache makes an object reached twice map to one row or
 * one copy. A proxy's context must be injected before any accessor runs, since each accessor reads
 * proxyState and columnInfo.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlDistanceModel;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlGroupModel;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed view of one row. Field values are not held in this object: reads and writes go to the
 * table row, and two instances are equal when they point at the same realm path, table and row
 * index.
 */
public class RlDistanceModelRealmProxy extends RlDistanceModel
        implements RealmObjectProxy, RlDistanceModelRealmProxyInterface {

    /**
     * Built once when the class loads. It describes the 13 persisted properties in the same order
     * as FIELD_NAMES and is what getExpectedObjectSchemaInfo hands out.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Read-only list of the persisted property names, in schema order. The initial capacity of 13
     * matches the property count, and wrapping the list in unmodifiableList stops callers of
     * getFieldNames from changing it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>(13);
        fieldNames.add("coordinates");
        fieldNames.add("group");
        fieldNames.add("name");
        fieldNames.add("rlLocalId");
        fieldNames.add("rlRemoteId");
        fieldNames.add("rlUniqueId");
        fieldNames.add("thumbnailPath");
        fieldNames.add("uniqueMeasureId");
        fieldNames.add("datetime");
        fieldNames.add("isSync");
        fieldNames.add("description");
        fieldNames.add("unitTypeDistance");
        fieldNames.add("unitTypeArea");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Column positions for this object's table. They are set from the object context in
     * realm$injectObjectContext and used by every accessor.
     */
    private RlDistanceModelColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs. It holds the realm, the row, the accept-default
     * flag and the excluded field names that the setters consult while the object is under
     * construction.
     */
    private ProxyState<RlDistanceModel> proxyState;

    /**
     * The constructor uses proxyState, so realm$injectObjectContext must have filled it first; the
     * helpers below set BaseRealm.objectContext before they call new and clear it afterwards.
     * Marking construction finished switches every setter from its under-construction branch to
     * its direct row writes.
     */
    RlDistanceModelRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Runs at most once per proxy: a non-null proxyState means the context has already been
        // taken.
        if (this.proxyState != null) {
            return;
        }
        // Reads the pending context that a caller stored with objectContext.set. The realm comes
        // from context.a(), and the row, accept-default flag and excluded fields are copied across
        // as they were set.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RlDistanceModelColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<RlDistanceModel>(this);
        proxyState.setRealm$realm(context.a());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$coordinates() {
        // Every getter calls d() on the realm before it touches the row, then reads the column at
        // the index in columnInfo. The string columns except rlUniqueId are nullable and can
        // return null here.
        proxyState.getRealm$realm().d();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.coordinatesIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public RlGroupModel realmGet$group() {
        proxyState.getRealm$realm().d();
        // An unset link yields null.
        if (proxyState.getRow$realm().isNullLink(columnInfo.groupIndex)) {
            return null;
        }
        // Otherwise the realm's get wraps the linked row index in an RlGroupModel object, passing
        // false and an empty list of excluded fields.
        return (RlGroupModel) proxyState.getRealm$realm().get(RlGroupModel.class, proxyState.getRow$realm().getLink(columnInfo.groupIndex), false, Collections.<String>emptyList());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$name() {
        proxyState.getRealm$realm().d();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.nameIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$rlLocalId() {
        proxyState.getRealm$realm().d();
        // rlLocalId is the required primary-key column, so the long read here is the row's
        // identity within the table.
        return (long) proxyState.getRow$realm().getLong(columnInfo.rlLocalIdIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$rlRemoteId() {
        proxyState.getRealm$realm().d();
        return (long) proxyState.getRow$realm().getLong(columnInfo.rlRemoteIdIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$rlUniqueId() {
        proxyState.getRealm$realm().d();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.rlUniqueIdIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$thumbnailPath() {
        proxyState.getRealm$realm().d();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.thumbnailPathIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$uniqueMeasureId() {
        proxyState.getRealm$realm().d();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.uniqueMeasureIdIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$datetime() {
        proxyState.getRealm$realm().d();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.datetimeIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$isSync() {
        proxyState.getRealm$realm().d();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.isSyncIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$description() {
        proxyState.getRealm$realm().d();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.descriptionIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$unitTypeDistance() {
        proxyState.getRealm$realm().d();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.unitTypeDistanceIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$unitTypeArea() {
        proxyState.getRealm$realm().d();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.unitTypeAreaIndex);
    }

    @Override
    public void realmSet$coordinates(String value) {
        // While the object is under construction, writes go through the table with the default
        // flag set to true. They are dropped entirely when the context said not to accept default
        // values. After construction, d() is called and the row is written directly; in both
        // branches a null value stores null, because this column is nullable.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.coordinatesIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.coordinatesIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().d();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.coordinatesIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.coordinatesIndex, value);
            }
        }
    }

    @Override
    public void realmSet$group(RlGroupModel value) {
        // Follows the same two branches as the string setters, with extra steps for the link.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Under construction the link is also skipped when 'group' is among the excluded
            // fields. The JSON import uses this so that no default link is written before the JSON
            // value is applied.
            if (proxyState.getExcludeFields$realm().contains("group")) {
                return;
            }
            // An unmanaged group is first copied into this realm with copyToRealm, so the link
            // always points at a managed row. The cast to Realm means this path needs the proxy's
            // realm to be a Realm.
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.groupIndex);
            } else {
                // checkValidObject is applied to the value before the value's own proxy row index
                // is taken as the link target.
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.groupIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
        } else {
            proxyState.getRealm$realm().d();
            // A null value only clears the link; the group row it pointed at stays in its table.
            if (value == null) {
                proxyState.getRow$realm().nullifyLink(columnInfo.groupIndex);
            } else {
                proxyState.checkValidObject(value);
                proxyState.getRow$realm().setLink(columnInfo.groupIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    @Override
    public void realmSet$name(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.nameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.nameIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().d();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.nameIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.nameIndex, value);
            }
        }
    }

    @Override
    public void realmSet$rlLocalId(long value) {
        // Under construction the primary key is ignored, because callers pass the key when they
        // create the row. Afterwards d() still runs first, and then the change is refused with a
        // RealmException whatever the value, including the same value.
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().d();
        throw new RealmException("Primary key field 'rlLocalId' cannot be changed after object was created.");
    }

    @Override
    public void realmSet$rlRemoteId(long value) {
        // A primitive long, so there is no null case. It is written like the other columns in both
        // branches.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.rlRemoteIdIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().d();
            proxyState.getRow$realm().setLong(columnInfo.rlRemoteIdIndex, value);
        }
    }

    @Override
    public void realmSet$rlUniqueId(String value) {
        // rlUniqueId is a required column, so null is rejected with IllegalArgumentException in
        // both branches. Under construction that check only happens when default values are
        // accepted; otherwise the call returns before looking at the value.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'rlUniqueId' to null.");
            } else {
                row.getTable().setString(columnInfo.rlUniqueIdIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().d();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'rlUniqueId' to null.");
            } else {
                proxyState.getRow$realm().setString(columnInfo.rlUniqueIdIndex, value);
            }
        }
    }

    @Override
    public void realmSet$thumbnailPath(String value) {
        // Same pattern as coordinates: a nullable string written through the table while under
        // construction and through the row afterwards.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.thumbnailPathIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.thumbnailPathIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().d();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.thumbnailPathIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.thumbnailPathIndex, value);
            }
        }
    }

    @Override
    public void realmSet$uniqueMeasureId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.uniqueMeasureIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.uniqueMeasureIdIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().d();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.uniqueMeasureIdIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.uniqueMeasureIdIndex, value);
            }
        }
    }

    @Override
    public void realmSet$datetime(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.datetimeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.datetimeIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().d();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.datetimeIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.datetimeIndex, value);
            }
        }
    }

    @Override
    public void realmSet$isSync(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.isSyncIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.isSyncIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().d();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.isSyncIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.isSyncIndex, value);
            }
        }
    }

    @Override
    public void realmSet$description(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.descriptionIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.descriptionIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().d();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.descriptionIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.descriptionIndex, value);
            }
        }
    }

    @Override
    public void realmSet$unitTypeDistance(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.unitTypeDistanceIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.unitTypeDistanceIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().d();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.unitTypeDistanceIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.unitTypeDistanceIndex, value);
            }
        }
    }

    @Override
    public void realmSet$unitTypeArea(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.unitTypeAreaIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.unitTypeAreaIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().d();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.unitTypeAreaIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.unitTypeAreaIndex, value);
            }
        }
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The builder is told of 13 persisted properties and 0 computed ones. Each
        // addPersistedProperty flag list gives, in order, primary key, indexed and required:
        // rlLocalId is the only primary-key and indexed column, and rlLocalId, rlRemoteId and
        // rlUniqueId are the only required ones.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RlDistanceModel", 13, 0);
        builder.addPersistedProperty("coordinates", RealmFieldType.STRING, false, false, false);
        // group is an object link into the RlGroupModel table and takes no required flag, so a row
        // may have no group.
        builder.addPersistedLinkProperty("group", RealmFieldType.OBJECT, "RlGroupModel");
        builder.addPersistedProperty("name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("rlLocalId", RealmFieldType.INTEGER, true, true, true);
        builder.addPersistedProperty("rlRemoteId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("rlUniqueId", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("thumbnailPath", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("uniqueMeasureId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("datetime", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("isSync", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("description", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("unitTypeDistance", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("unitTypeArea", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves the column indices against a live schema; see RlDistanceModelColumnInfo.
     */
    public static RlDistanceModelColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RlDistanceModelColumnInfo(schemaInfo);
    }

    /**
     * Matches the class name used by the schema builder and by the schema lookup in
     * RlDistanceModelColumnInfo.
     */
    public static String getSimpleClassName() {
        return "RlDistanceModel";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * One long per persisted property holding its column index. The values come from looking each
     * name up in the schema, so they follow the table's real layout rather than the order written
     * here.
     */
    static final class RlDistanceModelColumnInfo extends ColumnInfo {
        long coordinatesIndex;
        long groupIndex;
        long nameIndex;
        long rlLocalIdIndex;
        long rlRemoteIdIndex;
        long rlUniqueIdIndex;
        long thumbnailPathIndex;
        long uniqueMeasureIdIndex;
        long datetimeIndex;
        long isSyncIndex;
        long descriptionIndex;
        long unitTypeDistanceIndex;
        long unitTypeAreaIndex;

        RlDistanceModelColumnInfo(OsSchemaInfo schemaInfo) {
            // 13 is the number of column entries registered below.
            super(13);
            // Each addColumnDetails call looks up the named property in this object schema and
            // returns its column index, which the accessors then use.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RlDistanceModel");
            this.coordinatesIndex = addColumnDetails("coordinates", objectSchemaInfo);
            this.groupIndex = addColumnDetails("group", objectSchemaInfo);
            this.nameIndex = addColumnDetails("name", objectSchemaInfo);
            this.rlLocalIdIndex = addColumnDetails("rlLocalId", objectSchemaInfo);
            this.rlRemoteIdIndex = addColumnDetails("rlRemoteId", objectSchemaInfo);
            this.rlUniqueIdIndex = addColumnDetails("rlUniqueId", objectSchemaInfo);
            this.thumbnailPathIndex = addColumnDetails("thumbnailPath", objectSchemaInfo);
            this.uniqueMeasureIdIndex = addColumnDetails("uniqueMeasureId", objectSchemaInfo);
            this.datetimeIndex = addColumnDetails("datetime", objectSchemaInfo);
            this.isSyncIndex = addColumnDetails("isSync", objectSchemaInfo);
            this.descriptionIndex = addColumnDetails("description", objectSchemaInfo);
            this.unitTypeDistanceIndex = addColumnDetails("unitTypeDistance", objectSchemaInfo);
            this.unitTypeAreaIndex = addColumnDetails("unitTypeArea", objectSchemaInfo);
        }

        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            final RlDistanceModelColumnInfo srcInfo = (RlDistanceModelColumnInfo) src;
            final RlDistanceModelColumnInfo dstInfo = (RlDistanceModelColumnInfo) dst;
            dstInfo.coordinatesIndex = srcInfo.coordinatesIndex;
            dstInfo.groupIndex = srcInfo.groupIndex;
            dstInfo.nameIndex = srcInfo.nameIndex;
            dstInfo.rlLocalIdIndex = srcInfo.rlLocalIdIndex;
            dstInfo.rlRemoteIdIndex = srcInfo.rlRemoteIdIndex;
            dstInfo.rlUniqueIdIndex = srcInfo.rlUniqueIdIndex;
            dstInfo.thumbnailPathIndex = srcInfo.thumbnailPathIndex;
            dstInfo.uniqueMeasureIdIndex = srcInfo.uniqueMeasureIdIndex;
            dstInfo.datetimeIndex = srcInfo.datetimeIndex;
            dstInfo.isSyncIndex = srcInfo.isSyncIndex;
            dstInfo.descriptionIndex = srcInfo.descriptionIndex;
            dstInfo.unitTypeDistanceIndex = srcInfo.unitTypeDistanceIndex;
            dstInfo.unitTypeAreaIndex = srcInfo.unitTypeAreaIndex;
        }
    }

    /**
     * Creates or updates a managed RlDistanceModel from a JSONObject. With update true and a
     * matching rlLocalId, the existing row is reused; otherwise a new row is created with the key
     * from the JSON. Only keys present in the JSON are written, so absent keys keep the row's
     * current or initial values.
     */
    @SuppressWarnings("unused")
    public static RlDistanceModel createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Names whose value must not be set while the new object is being created; only 'group' is
        // ever added.
        final List<String> excludeFields = new ArrayList<String>(1);
        RlDistanceModelRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(RlDistanceModel.class);
            RlDistanceModelColumnInfo columnInfo = (RlDistanceModelColumnInfo) realm.getSchema().getColumnInfo(RlDistanceModel.class);
            long pkColumnIndex = columnInfo.rlLocalIdIndex;
            long rowIndex = Table.NO_MATCH;
            // A JSON null key skips the lookup and leaves rowIndex at NO_MATCH, so the code falls
            // through to creating a new object.
            if (!json.isNull("rlLocalId")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("rlLocalId"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // The proxy is bound to the found row through the object context, with false
                // passed as the accept-default argument. clear runs in finally, so a failed
                // construction leaves no context behind for the next object.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(RlDistanceModel.class), false, Collections.<String> emptyList());
                    obj = new RlDistanceModelRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // Excluding 'group' stops the creation step from writing a link that the JSON value
            // would replace straight after.
            if (json.has("group")) {
                excludeFields.add("group");
            }
            // The key must be present. createObjectInternal is given its value (or null for a JSON
            // null), true as the accept-default argument and the excluded names.
            if (json.has("rlLocalId")) {
                if (json.isNull("rlLocalId")) {
                    obj = (RlDistanceModelRealmProxy) realm.createObjectInternal(RlDistanceModel.class, null, true, excludeFields);
                } else {
                    obj = (RlDistanceModelRealmProxy) realm.createObjectInternal(RlDistanceModel.class, json.getLong("rlLocalId"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'rlLocalId'.");
            }
        }

        // From here on the same proxy is filled whether it was found or newly created.
        // Construction has finished, so each setter writes straight to the row.
        if (json.has("coordinates")) {
            if (json.isNull("coordinates")) {
                obj.realmSet$coordinates(null);
            } else {
                obj.realmSet$coordinates((String) json.getString("coordinates"));
            }
        }
        if (json.has("group")) {
            if (json.isNull("group")) {
                obj.realmSet$group(null);
            } else {
                // The nested object goes through RlGroupModelRealmProxy with the same update flag,
                // and the managed result is then linked.
                RlGroupModel groupObj = RlGroupModelRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("group"), update);
                obj.realmSet$group(groupObj);
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                obj.realmSet$name(null);
            } else {
                obj.realmSet$name((String) json.getString("name"));
            }
        }
        // rlRemoteId is a primitive column. An explicit JSON null is rejected, while a missing key
        // leaves the stored value alone.
        if (json.has("rlRemoteId")) {
            if (json.isNull("rlRemoteId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'rlRemoteId' to null.");
            } else {
                obj.realmSet$rlRemoteId((long) json.getLong("rlRemoteId"));
            }
        }
        if (json.has("rlUniqueId")) {
            if (json.isNull("rlUniqueId")) {
                // A JSON null here reaches realmSet$rlUniqueId(null), which throws because the
                // column is required.
                obj.realmSet$rlUniqueId(null);
            } else {
                obj.realmSet$rlUniqueId((String) json.getString("rlUniqueId"));
            }
        }
        if (json.has("thumbnailPath")) {
            if (json.isNull("thumbnailPath")) {
                obj.realmSet$thumbnailPath(null);
            } else {
                obj.realmSet$thumbnailPath((String) json.getString("thumbnailPath"));
            }
        }
        if (json.has("uniqueMeasureId")) {
            if (json.isNull("uniqueMeasureId")) {
                obj.realmSet$uniqueMeasureId(null);
            } else {
                obj.realmSet$uniqueMeasureId((String) json.getString("uniqueMeasureId"));
            }
        }
        if (json.has("datetime")) {
            if (json.isNull("datetime")) {
                obj.realmSet$datetime(null);
            } else {
                obj.realmSet$datetime((String) json.getString("datetime"));
            }
        }
        if (json.has("isSync")) {
            if (json.isNull("isSync")) {
                obj.realmSet$isSync(null);
            } else {
                obj.realmSet$isSync((String) json.getString("isSync"));
            }
        }
        if (json.has("description")) {
            if (json.isNull("description")) {
                obj.realmSet$description(null);
            } else {
                obj.realmSet$description((String) json.getString("description"));
            }
        }
        if (json.has("unitTypeDistance")) {
            if (json.isNull("unitTypeDistance")) {
                obj.realmSet$unitTypeDistance(null);
            } else {
                obj.realmSet$unitTypeDistance((String) json.getString("unitTypeDistance"));
            }
        }
        if (json.has("unitTypeArea")) {
            if (json.isNull("unitTypeArea")) {
                obj.realmSet$unitTypeArea(null);
            } else {
                obj.realmSet$unitTypeArea((String) json.getString("unitTypeArea"));
            }
        }
        return obj;
    }

    @TargetApi(11)
    @SuppressWarnings("cast")
    public static RlDistanceModel createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        RlDistanceModel obj = new RlDistanceModel();
        boolean jsonHasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("coordinates")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$coordinates((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$coordinates(null);
                }
            } else if (name.equals("group")) {
                // A non-null group value is parsed from the same reader by RlGroupModelRealmProxy,
                // which must consume the whole nested object before this loop reads the next name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$group(null);
                } else {
                    RlGroupModel groupObj = RlGroupModelRealmProxy.createUsingJsonStream(realm, reader);
                    obj.realmSet$group(groupObj);
                }
            } else if (name.equals("name")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$name((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$name(null);
                }
            } else if (name.equals("rlLocalId")) {
                // skipValue consumes the null token before the throw, and jsonHasPrimaryKey is
                // only set after a value was actually read.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'rlLocalId' to null.");
                } else {
                    obj.realmSet$rlLocalId((long) reader.nextLong());
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("rlRemoteId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'rlRemoteId' to null.");
                } else {
                    obj.realmSet$rlRemoteId((long) reader.nextLong());
                }
            } else if (name.equals("rlUniqueId")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$rlUniqueId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$rlUniqueId(null);
                }
            } else if (name.equals("thumbnailPath")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$thumbnailPath((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$thumbnailPath(null);
                }
            } else if (name.equals("uniqueMeasureId")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$uniqueMeasureId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$uniqueMeasureId(null);
                }
            } else if (name.equals("datetime")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$datetime((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$datetime(null);
                }
            } else if (name.equals("isSync")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$isSync((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$isSync(null);
                }
            } else if (name.equals("description")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$description((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$description(null);
                }
            } else if (name.equals("unitTypeDistance")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$unitTypeDistance((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$unitTypeDistance(null);
                }
            } else if (name.equals("unitTypeArea")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$unitTypeArea((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$unitTypeArea(null);
                }
            } else {
                // Values under unrecognised keys are skipped, nested objects and arrays included,
                // so the reader stays aligned on the next name.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The key check comes after the whole object is read, so a key anywhere in the object
        // counts. A missing key throws before anything is written to the realm.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'rlLocalId'.");
        }
        // copyToRealm inserts the unmanaged object, whose rlLocalId becomes the new row's key.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns the managed equivalent of object in this realm. It throws if object is managed by a
     * realm whose field a differs from this realm's, and returns object unchanged if that realm
     * has the same path. Otherwise the cache is consulted, and then either an update or a plain
     * copy is done.
     */
    public static RlDistanceModel copyOrUpdate(Realm realm, RlDistanceModel object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
            if (otherRealm.a != realm.a) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed results within one operation, so an
        // object reached twice, for example through two links, is handled once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RlDistanceModel) cachedRealmObject;
        }

        RlDistanceModel realmObject = null;
        boolean canUpdate = update;
        // update is only honoured when a row with the same rlLocalId exists. With no match
        // canUpdate turns false and the object is copied into a new row instead; for example,
        // update true with key 42 absent from the table ends in copy.
        if (canUpdate) {
            Table table = realm.getTable(RlDistanceModel.class);
            RlDistanceModelColumnInfo columnInfo = (RlDistanceModelColumnInfo) realm.getSchema().getColumnInfo(RlDistanceModel.class);
            long pkColumnIndex = columnInfo.rlLocalIdIndex;
            long rowIndex = table.findFirstLong(pkColumnIndex, object.realmGet$rlLocalId());
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(RlDistanceModel.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.RlDistanceModelRealmProxy();
                    // The proxy goes into the cache before update runs, so a link back to this
                    // object found during the update resolves to this same row.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // update is passed on to copy, so the nested group is handled in the same mode.
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a new row keyed by newObject's rlLocalId, with false as the accept-default argument,
     * and copies every other field into it. The cache entry is added before the group is handled,
     * so a cycle through the group ends at this row. rlLocalId is not set again, since its setter
     * throws after construction.
     */
    public static RlDistanceModel copy(Realm realm, RlDistanceModel newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RlDistanceModel) cachedRealmObject;
        }

        RlDistanceModel realmObject = realm.createObjectInternal(RlDistanceModel.class, newObject.realmGet$rlLocalId(), false, Collections.<String>emptyList());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        RlDistanceModel realmObjectSource = newObject;
        RlDistanceModel realmObjectCopy = realmObject;

        realmObjectCopy.realmSet$coordinates(realmObjectSource.realmGet$coordinates());

        RlGroupModel groupObj = realmObjectSource.realmGet$group();
        if (groupObj == null) {
            realmObjectCopy.realmSet$group(null);
        } else {
            // A group already handled in this operation is reused; otherwise it is copied or
            // updated with the same update flag.
            RlGroupModel cachegroup = (RlGroupModel) cache.get(groupObj);
            if (cachegroup != null) {
                realmObjectCopy.realmSet$group(cachegroup);
            } else {
                realmObjectCopy.realmSet$group(RlGroupModelRealmProxy.copyOrUpdate(realm, groupObj, update, cache));
            }
        }

        realmObjectCopy.realmSet$name(realmObjectSource.realmGet$name());
        // rlRemoteId and the string fields are copied with the proxy's setters, which now write
        // straight to the new row; a null rlUniqueId makes that setter throw.
        realmObjectCopy.realmSet$rlRemoteId(realmObjectSource.realmGet$rlRemoteId());
        realmObjectCopy.realmSet$rlUniqueId(realmObjectSource.realmGet$rlUniqueId());
        realmObjectCopy.realmSet$thumbnailPath(realmObjectSource.realmGet$thumbnailPath());
        realmObjectCopy.realmSet$uniqueMeasureId(realmObjectSource.realmGet$uniqueMeasureId());
        realmObjectCopy.realmSet$datetime(realmObjectSource.realmGet$datetime());
        realmObjectCopy.realmSet$isSync(realmObjectSource.realmGet$isSync());
        realmObjectCopy.realmSet$description(realmObjectSource.realmGet$description());
        realmObjectCopy.realmSet$unitTypeDistance(realmObjectSource.realmGet$unitTypeDistance());
        realmObjectCopy.realmSet$unitTypeArea(realmObjectSource.realmGet$unitTypeArea());
        return realmObject;
    }

    /**
     * Writes object into a new row through native table calls without building a proxy, and
     * returns the row index. An object already managed in a realm with this path just returns its
     * own row index.
     */
    public static long insert(Realm realm, RlDistanceModel object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RlDistanceModel.class);
        long tableNativePtr = table.getNativePtr();
        RlDistanceModelColumnInfo columnInfo = (RlDistanceModelColumnInfo) realm.getSchema().getColumnInfo(RlDistanceModel.class);
        long pkColumnIndex = columnInfo.rlLocalIdIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = object.realmGet$rlLocalId();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$rlLocalId());
        }
        // Only a missing key leads to a new row. Any match goes to
        // throwDuplicatePrimaryKeyException, so insert never overwrites an existing row.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$rlLocalId());
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached before the group is written, so a group that links back to this object finds this
        // row index instead of inserting it again.
        cache.put(object, rowIndex);
        String realmGet$coordinates = object.realmGet$coordinates();
        // Null strings are skipped, so the fresh row keeps its initial value for that column.
        if (realmGet$coordinates != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.coordinatesIndex, rowIndex, realmGet$coordinates, false);
        }

        RlGroupModel groupObj = object.realmGet$group();
        if (groupObj != null) {
            // The group's row index comes from the cache or from inserting the group, and the link
            // is set to that index; a null group leaves the link unset.
            Long cachegroup = cache.get(groupObj);
            if (cachegroup == null) {
                cachegroup = RlGroupModelRealmProxy.insert(realm, groupObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.groupIndex, rowIndex, cachegroup, false);
        }

        String realmGet$name = object.realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        }
        // rlRemoteId is a primitive, so it is always written, 0 included.
        Table.nativeSetLong(tableNativePtr, columnInfo.rlRemoteIdIndex, rowIndex, object.realmGet$rlRemoteId(), false);
        String realmGet$rlUniqueId = object.realmGet$rlUniqueId();
        if (realmGet$rlUniqueId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.rlUniqueIdIndex, rowIndex, realmGet$rlUniqueId, false);
        }
        String realmGet$thumbnailPath = object.realmGet$thumbnailPath();
        if (realmGet$thumbnailPath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.thumbnailPathIndex, rowIndex, realmGet$thumbnailPath, false);
        }
        String realmGet$uniqueMeasureId = object.realmGet$uniqueMeasureId();
        if (realmGet$uniqueMeasureId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.uniqueMeasureIdIndex, rowIndex, realmGet$uniqueMeasureId, false);
        }
        String realmGet$datetime = object.realmGet$datetime();
        if (realmGet$datetime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.datetimeIndex, rowIndex, realmGet$datetime, false);
        }
        String realmGet$isSync = object.realmGet$isSync();
        if (realmGet$isSync != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.isSyncIndex, rowIndex, realmGet$isSync, false);
        }
        String realmGet$description = object.realmGet$description();
        if (realmGet$description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionIndex, rowIndex, realmGet$description, false);
        }
        String realmGet$unitTypeDistance = object.realmGet$unitTypeDistance();
        if (realmGet$unitTypeDistance != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.unitTypeDistanceIndex, rowIndex, realmGet$unitTypeDistance, false);
        }
        String realmGet$unitTypeArea = object.realmGet$unitTypeArea();
        if (realmGet$unitTypeArea != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.unitTypeAreaIndex, rowIndex, realmGet$unitTypeArea, false);
        }
        return rowIndex;
    }

    /**
     * Inserts each object from the iterator as the single-object insert does, but looks up the
     * table, native pointer and column info once. Objects already in the cache are skipped, so one
     * repeated in the iterator is written once. Objects already managed in a realm with this path
     * are only recorded with their own row index.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(RlDistanceModel.class);
        long tableNativePtr = table.getNativePtr();
        RlDistanceModelColumnInfo columnInfo = (RlDistanceModelColumnInfo) realm.getSchema().getColumnInfo(RlDistanceModel.class);
        long pkColumnIndex = columnInfo.rlLocalIdIndex;
        RlDistanceModel object = null;
        while (objects.hasNext()) {
            // Each element is cast to RlDistanceModel; an element of another model type throws
            // ClassCastException.
            object = (RlDistanceModel) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = object.realmGet$rlLocalId();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$rlLocalId());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$rlLocalId());
                } else {
                    // A key that already exists throws here and stops the loop at this object.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$coordinates = object.realmGet$coordinates();
                if (realmGet$coordinates != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.coordinatesIndex, rowIndex, realmGet$coordinates, false);
                }

                RlGroupModel groupObj = object.realmGet$group();
                if (groupObj != null) {
                    Long cachegroup = cache.get(groupObj);
                    if (cachegroup == null) {
                        cachegroup = RlGroupModelRealmProxy.insert(realm, groupObj, cache);
                    }
                    // Same link write as in the single insert, here done through table.setLink.
                    table.setLink(columnInfo.groupIndex, rowIndex, cachegroup, false);
                }

                String realmGet$name = object.realmGet$name();
                if (realmGet$name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.rlRemoteIdIndex, rowIndex, object.realmGet$rlRemoteId(), false);
                String realmGet$rlUniqueId = object.realmGet$rlUniqueId();
                if (realmGet$rlUniqueId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.rlUniqueIdIndex, rowIndex, realmGet$rlUniqueId, false);
                }
                String realmGet$thumbnailPath = object.realmGet$thumbnailPath();
                if (realmGet$thumbnailPath != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.thumbnailPathIndex, rowIndex, realmGet$thumbnailPath, false);
                }
                String realmGet$uniqueMeasureId = object.realmGet$uniqueMeasureId();
                if (realmGet$uniqueMeasureId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.uniqueMeasureIdIndex, rowIndex, realmGet$uniqueMeasureId, false);
                }
                String realmGet$datetime = object.realmGet$datetime();
                if (realmGet$datetime != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.datetimeIndex, rowIndex, realmGet$datetime, false);
                }
                String realmGet$isSync = object.realmGet$isSync();
                if (realmGet$isSync != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.isSyncIndex, rowIndex, realmGet$isSync, false);
                }
                String realmGet$description = object.realmGet$description();
                if (realmGet$description != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.descriptionIndex, rowIndex, realmGet$description, false);
                }
                String realmGet$unitTypeDistance = object.realmGet$unitTypeDistance();
                if (realmGet$unitTypeDistance != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.unitTypeDistanceIndex, rowIndex, realmGet$unitTypeDistance, false);
                }
                String realmGet$unitTypeArea = object.realmGet$unitTypeArea();
                if (realmGet$unitTypeArea != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.unitTypeAreaIndex, rowIndex, realmGet$unitTypeArea, false);
                }
            }
        }
    }

    /**
     * Like insert, but a row with the same rlLocalId is reused and overwritten instead of raising
     * a duplicate-key error. Every column is written: null strings store null and a null group
     * clears the link, so afterwards the row holds exactly the object's values.
     */
    public static long insertOrUpdate(Realm realm, RlDistanceModel object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RlDistanceModel.class);
        long tableNativePtr = table.getNativePtr();
        RlDistanceModelColumnInfo columnInfo = (RlDistanceModelColumnInfo) realm.getSchema().getColumnInfo(RlDistanceModel.class);
        long pkColumnIndex = columnInfo.rlLocalIdIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = object.realmGet$rlLocalId();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$rlLocalId());
        }
        // There is no else branch: a found row is simply written over.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$rlLocalId());
        }
        cache.put(object, rowIndex);
        String realmGet$coordinates = object.realmGet$coordinates();
        if (realmGet$coordinates != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.coordinatesIndex, rowIndex, realmGet$coordinates, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.coordinatesIndex, rowIndex, false);
        }

        RlGroupModel groupObj = object.realmGet$group();
        if (groupObj != null) {
            Long cachegroup = cache.get(groupObj);
            if (cachegroup == null) {
                // Nested groups go through RlGroupModelRealmProxy.insertOrUpdate, so an existing
                // group is updated in the same way.
                cachegroup = RlGroupModelRealmProxy.insertOrUpdate(realm, groupObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.groupIndex, rowIndex, cachegroup, false);
        } else {
            // Clearing the link here lets an object with no group remove a link left on a reused
            // row.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.groupIndex, rowIndex);
        }

        String realmGet$name = object.realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.rlRemoteIdIndex, rowIndex, object.realmGet$rlRemoteId(), false);
        String realmGet$rlUniqueId = object.realmGet$rlUniqueId();
        if (realmGet$rlUniqueId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.rlUniqueIdIndex, rowIndex, realmGet$rlUniqueId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.rlUniqueIdIndex, rowIndex, false);
        }
        String realmGet$thumbnailPath = object.realmGet$thumbnailPath();
        if (realmGet$thumbnailPath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.thumbnailPathIndex, rowIndex, realmGet$thumbnailPath, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.thumbnailPathIndex, rowIndex, false);
        }
        String realmGet$uniqueMeasureId = object.realmGet$uniqueMeasureId();
        if (realmGet$uniqueMeasureId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.uniqueMeasureIdIndex, rowIndex, realmGet$uniqueMeasureId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.uniqueMeasureIdIndex, rowIndex, false);
        }
        String realmGet$datetime = object.realmGet$datetime();
        if (realmGet$datetime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.datetimeIndex, rowIndex, realmGet$datetime, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.datetimeIndex, rowIndex, false);
        }
        String realmGet$isSync = object.realmGet$isSync();
        if (realmGet$isSync != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.isSyncIndex, rowIndex, realmGet$isSync, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.isSyncIndex, rowIndex, false);
        }
        String realmGet$description = object.realmGet$description();
        if (realmGet$description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionIndex, rowIndex, realmGet$description, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.descriptionIndex, rowIndex, false);
        }
        String realmGet$unitTypeDistance = object.realmGet$unitTypeDistance();
        if (realmGet$unitTypeDistance != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.unitTypeDistanceIndex, rowIndex, realmGet$unitTypeDistance, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.unitTypeDistanceIndex, rowIndex, false);
        }
        String realmGet$unitTypeArea = object.realmGet$unitTypeArea();
        if (realmGet$unitTypeArea != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.unitTypeAreaIndex, rowIndex, realmGet$unitTypeArea, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.unitTypeAreaIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate, with the same cache and same-realm shortcuts as the batch
     * insert. A row found by key is overwritten and never reported as a duplicate.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(RlDistanceModel.class);
        long tableNativePtr = table.getNativePtr();
        RlDistanceModelColumnInfo columnInfo = (RlDistanceModelColumnInfo) realm.getSchema().getColumnInfo(RlDistanceModel.class);
        long pkColumnIndex = columnInfo.rlLocalIdIndex;
        RlDistanceModel object = null;
        while (objects.hasNext()) {
            object = (RlDistanceModel) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = object.realmGet$rlLocalId();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$rlLocalId());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$rlLocalId());
                }
                cache.put(object, rowIndex);
                String realmGet$coordinates = object.realmGet$coordinates();
                if (realmGet$coordinates != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.coordinatesIndex, rowIndex, realmGet$coordinates, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.coordinatesIndex, rowIndex, false);
                }

                RlGroupModel groupObj = object.realmGet$group();
                if (groupObj != null) {
                    Long cachegroup = cache.get(groupObj);
                    if (cachegroup == null) {
                        cachegroup = RlGroupModelRealmProxy.insertOrUpdate(realm, groupObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.groupIndex, rowIndex, cachegroup, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.groupIndex, rowIndex);
                }

                String realmGet$name = object.realmGet$name();
                if (realmGet$name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
                }
                // As in the single form, rlRemoteId is written on every pass, so an object holding
                // 0 replaces an earlier stored value such as 7.
                Table.nativeSetLong(tableNativePtr, columnInfo.rlRemoteIdIndex, rowIndex, object.realmGet$rlRemoteId(), false);
                String realmGet$rlUniqueId = object.realmGet$rlUniqueId();
                if (realmGet$rlUniqueId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.rlUniqueIdIndex, rowIndex, realmGet$rlUniqueId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.rlUniqueIdIndex, rowIndex, false);
                }
                String realmGet$thumbnailPath = object.realmGet$thumbnailPath();
                if (realmGet$thumbnailPath != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.thumbnailPathIndex, rowIndex, realmGet$thumbnailPath, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.thumbnailPathIndex, rowIndex, false);
                }
                String realmGet$uniqueMeasureId = object.realmGet$uniqueMeasureId();
                if (realmGet$uniqueMeasureId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.uniqueMeasureIdIndex, rowIndex, realmGet$uniqueMeasureId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.uniqueMeasureIdIndex, rowIndex, false);
                }
                String realmGet$datetime = object.realmGet$datetime();
                if (realmGet$datetime != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.datetimeIndex, rowIndex, realmGet$datetime, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.datetimeIndex, rowIndex, false);
                }
                String realmGet$isSync = object.realmGet$isSync();
                if (realmGet$isSync != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.isSyncIndex, rowIndex, realmGet$isSync, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.isSyncIndex, rowIndex, false);
                }
                String realmGet$description = object.realmGet$description();
                if (realmGet$description != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.descriptionIndex, rowIndex, realmGet$description, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.descriptionIndex, rowIndex, false);
                }
                String realmGet$unitTypeDistance = object.realmGet$unitTypeDistance();
                if (realmGet$unitTypeDistance != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.unitTypeDistanceIndex, rowIndex, realmGet$unitTypeDistance, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.unitTypeDistanceIndex, rowIndex, false);
                }
                String realmGet$unitTypeArea = object.realmGet$unitTypeArea();
                if (realmGet$unitTypeArea != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.unitTypeAreaIndex, rowIndex, realmGet$unitTypeArea, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.unitTypeAreaIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged RlDistanceModel with the same values as realmObject, following the group
     * link one level deeper each time. It returns null past maxDepth or for a null object; for
     * example, currentDepth 2 with maxDepth 1 returns null at once. The cache maps each managed
     * object to its copy and the shallowest depth it was filled at.
     */
    public static RlDistanceModel createDetachedCopy(RlDistanceModel realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RealmModel standaloneObject;
        if (cachedObject == null) {
            standaloneObject = new RlDistanceModel();
            // The new copy is cached before its fields are filled, so a group that links back here
            // gets this same object instead of recursing without end.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        } else {
            // Reuse the cached object; refill it when it is now reached at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (RlDistanceModel)cachedObject.object;
            }
            standaloneObject = (RlDistanceModel)cachedObject.object;
            // The new depth is stored before refilling, so a later visit at this same depth
            // returns early. Example: an object cached at depth 2 and reached again at depth 1 is
            // refilled, and its group is then copied from depth 2 instead of 3.
            cachedObject.minDepth = currentDepth;
        }
        RlDistanceModel standaloneRealmObject = (RlDistanceModel)standaloneObject;
        RlDistanceModel realmObjectSource = (RlDistanceModel)realmObject;

        standaloneRealmObject.realmSet$coordinates(realmObjectSource.realmGet$coordinates());

        // Deep copy of group
        standaloneRealmObject.realmSet$group(RlGroupModelRealmProxy.createDetachedCopy(realmObjectSource.realmGet$group(), currentDepth + 1, maxDepth, cache));

        standaloneRealmObject.realmSet$name(realmObjectSource.realmGet$name());
        // Unlike copy and update, rlLocalId is copied here, since the target is a plain
        // RlDistanceModel rather than a managed proxy.
        standaloneRealmObject.realmSet$rlLocalId(realmObjectSource.realmGet$rlLocalId());
        standaloneRealmObject.realmSet$rlRemoteId(realmObjectSource.realmGet$rlRemoteId());
        standaloneRealmObject.realmSet$rlUniqueId(realmObjectSource.realmGet$rlUniqueId());
        standaloneRealmObject.realmSet$thumbnailPath(realmObjectSource.realmGet$thumbnailPath());
        standaloneRealmObject.realmSet$uniqueMeasureId(realmObjectSource.realmGet$uniqueMeasureId());
        standaloneRealmObject.realmSet$datetime(realmObjectSource.realmGet$datetime());
        standaloneRealmObject.realmSet$isSync(realmObjectSource.realmGet$isSync());
        standaloneRealmObject.realmSet$description(realmObjectSource.realmGet$description());
        standaloneRealmObject.realmSet$unitTypeDistance(realmObjectSource.realmGet$unitTypeDistance());
        standaloneRealmObject.realmSet$unitTypeArea(realmObjectSource.realmGet$unitTypeArea());

        return standaloneRealmObject;
    }

    /**
     * Overwrites every field of the managed realmObject with newObject's values, nulls included,
     * and returns realmObject. rlLocalId is left alone because the row already holds it and its
     * setter throws after construction.
     */
    static RlDistanceModel update(Realm realm, RlDistanceModel realmObject, RlDistanceModel newObject, Map<RealmModel, RealmObjectProxy> cache) {
        RlDistanceModel realmObjectCopy = realmObject;
        RlDistanceModel realmObjectSource = newObject;

        realmObjectCopy.realmSet$coordinates(realmObjectSource.realmGet$coordinates());

        RlGroupModel groupObj = realmObjectSource.realmGet$group();
        if (groupObj == null) {
            realmObjectCopy.realmSet$group(null);
        } else {
            RlGroupModel cachegroup = (RlGroupModel) cache.get(groupObj);
            if (cachegroup != null) {
                realmObjectCopy.realmSet$group(cachegroup);
            } else {
                // Passes true as update, so RlGroupModelRealmProxy may update a matching group row
                // instead of copying it.
                realmObjectCopy.realmSet$group(RlGroupModelRealmProxy.copyOrUpdate(realm, groupObj, true, cache));
            }
        }

        realmObjectCopy.realmSet$name(realmObjectSource.realmGet$name());
        realmObjectCopy.realmSet$rlRemoteId(realmObjectSource.realmGet$rlRemoteId());
        realmObjectCopy.realmSet$rlUniqueId(realmObjectSource.realmGet$rlUniqueId());
        realmObjectCopy.realmSet$thumbnailPath(realmObjectSource.realmGet$thumbnailPath());
        realmObjectCopy.realmSet$uniqueMeasureId(realmObjectSource.realmGet$uniqueMeasureId());
        realmObjectCopy.realmSet$datetime(realmObjectSource.realmGet$datetime());
        realmObjectCopy.realmSet$isSync(realmObjectSource.realmGet$isSync());
        realmObjectCopy.realmSet$description(realmObjectSource.realmGet$description());
        realmObjectCopy.realmSet$unitTypeDistance(realmObjectSource.realmGet$unitTypeDistance());
        realmObjectCopy.realmSet$unitTypeArea(realmObjectSource.realmGet$unitTypeArea());
        return realmObject;
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        // Stays null until realm$injectObjectContext has run on this proxy.
        return proxyState;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Each step computes result = 31 * result + part, starting from 17, for the path, then the
        // table name, then the index; a null path or name counts as 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // XOR of the high and low halves folds the long index into an int: index 5 gives 5, and
        // index 2^32 + 1 gives 2^32 before the cast, which truncates to 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RlDistanceModelRealmProxy aRlDistanceModel = (RlDistanceModelRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aRlDistanceModel.proxyState.getRealm$realm().getPath();
        // Null-safe path comparison: two null paths count as equal, and one null path does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRlDistanceModel.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Matching path and table name are not enough; the row index must match as well.
        if (proxyState.getRow$realm().getIndex() != aRlDistanceModel.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
