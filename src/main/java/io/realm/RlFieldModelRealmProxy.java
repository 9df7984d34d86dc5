/*
 * Binds the RlFieldModel type to a Realm table of thirteen columns. Each realmGet$/realmSet$ pair
 * reads or writes one column of the row held in proxyState, using column indexes resolved once
 * into RlFieldModelColumnInfo. Static helpers move data into that table in four ways: by copying
 * or updating an object graph, by parsing JSON, by bulk native writes, and by detaching a managed
 * row into a plain object. Where this code wraps an existing row, it fills the thread's
 * BaseRealm.objectContext, constructs the proxy, and clears the context in a finally block. Linked
 * group rows are handed to RlGroupModelRealmProxy, and caller-supplied cache maps let an object
 * reached twice in one graph resolve to a single row.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlFieldModel;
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
 * Managed view of one RlFieldModel row. Every accessor first checks the Realm and then reaches the
 * row through proxyState, so an instance is usable only once realm$injectObjectContext has filled
 * that state.
 */
public class RlFieldModelRealmProxy extends RlFieldModel
    implements RealmObjectProxy, RlFieldModelRealmProxyInterface {

    /**
     * Holds the native column index of each of the thirteen persisted fields, resolved by name
     * from the "RlFieldModel" object schema. Accessors and bulk writers use these indexes instead
     * of names.
     */
    static final class RlFieldModelColumnInfo extends ColumnInfo {
        long coordinatesColumn;
        long groupColumn;
        long nameColumn;
        long rlLocalIdColumn;
        long rlRemoteIdColumn;
        long rlUniqueIdColumn;
        long thumbnailPathColumn;
        long uniqueMeasureIdColumn;
        long datetimeColumn;
        long descriptionColumn;
        long isSyncColumn;
        long unitTypeDistanceColumn;
        long unitTypeAreaColumn;

        /**
         * super(13) sizes the base class for thirteen columns, and each addColumnDetails call
         * returns the index stored in the matching field. The names here must match those in
         * createExpectedObjectSchemaInfo and FIELD_NAMES.
         */
        RlFieldModelColumnInfo(OsSchemaInfo schemaInfo) {
            super(13);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RlFieldModel");
            this.coordinatesColumn = addColumnDetails("coordinates", objectSchemaInfo);
            this.groupColumn = addColumnDetails("group", objectSchemaInfo);
            this.nameColumn = addColumnDetails("name", objectSchemaInfo);
            this.rlLocalIdColumn = addColumnDetails("rlLocalId", objectSchemaInfo);
            this.rlRemoteIdColumn = addColumnDetails("rlRemoteId", objectSchemaInfo);
            this.rlUniqueIdColumn = addColumnDetails("rlUniqueId", objectSchemaInfo);
            this.thumbnailPathColumn = addColumnDetails("thumbnailPath", objectSchemaInfo);
            this.uniqueMeasureIdColumn = addColumnDetails("uniqueMeasureId", objectSchemaInfo);
            this.datetimeColumn = addColumnDetails("datetime", objectSchemaInfo);
            this.descriptionColumn = addColumnDetails("description", objectSchemaInfo);
            this.isSyncColumn = addColumnDetails("isSync", objectSchemaInfo);
            this.unitTypeDistanceColumn = addColumnDetails("unitTypeDistance", objectSchemaInfo);
            this.unitTypeAreaColumn = addColumnDetails("unitTypeArea", objectSchemaInfo);
        }

        /**
         * Overwrites every index in dst with the one in src. Both arguments must be
         * RlFieldModelColumnInfo, or the casts throw ClassCastException. A new column field needs
         * its own line here, or dst keeps a stale index.
         */
        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            final RlFieldModelColumnInfo src1 = (RlFieldModelColumnInfo) src;
            final RlFieldModelColumnInfo dst1 = (RlFieldModelColumnInfo) dst;
            dst1.coordinatesColumn = src1.coordinatesColumn;
            dst1.groupColumn = src1.groupColumn;
            dst1.nameColumn = src1.nameColumn;
            dst1.rlLocalIdColumn = src1.rlLocalIdColumn;
            dst1.rlRemoteIdColumn = src1.rlRemoteIdColumn;
            dst1.rlUniqueIdColumn = src1.rlUniqueIdColumn;
            dst1.thumbnailPathColumn = src1.thumbnailPathColumn;
            dst1.uniqueMeasureIdColumn = src1.uniqueMeasureIdColumn;
            dst1.datetimeColumn = src1.datetimeColumn;
            dst1.descriptionColumn = src1.descriptionColumn;
            dst1.isSyncColumn = src1.isSyncColumn;
            dst1.unitTypeDistanceColumn = src1.unitTypeDistanceColumn;
            dst1.unitTypeAreaColumn = src1.unitTypeAreaColumn;
        }
    }

    /**
     * Column indexes shared with every proxy of this table, set by realm$injectObjectContext from
     * the thread's object context. Every accessor reads this field, so it must be set before any
     * get or set runs.
     */
    private RlFieldModelColumnInfo columnInfo;
    /**
     * Ties this proxy to its Realm and Row and carries the construction flags that the setters
     * consult. It stays null until realm$injectObjectContext runs.
     */
    private ProxyState<RlFieldModel> proxyState;
    /**
     * Persisted field names in schema order, wrapped as unmodifiable so that getFieldNames can
     * return the same list to every caller.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // A capacity of 13 matches the entries added below, so the backing list never has to grow.
        List<String> fieldNames = new ArrayList<>(13);
        fieldNames.add("coordinates");
        fieldNames.add("group");
        fieldNames.add("name");
        fieldNames.add("rlLocalId");
        fieldNames.add("rlRemoteId");
        fieldNames.add("rlUniqueId");
        fieldNames.add("thumbnailPath");
        fieldNames.add("uniqueMeasureId");
        fieldNames.add("datetime");
        fieldNames.add("description");
        fieldNames.add("isSync");
        fieldNames.add("unitTypeDistance");
        fieldNames.add("unitTypeArea");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * proxyState must already be non-null when this body runs, so realm$injectObjectContext has to
     * have been called first. Marking construction as finished moves every setter from its
     * construction branch to its checked branch.
     */
    RlFieldModelRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // The early return makes injection idempotent: a second call keeps the Realm, Row and
        // column info from the first call.
        if (this.proxyState != null) {
            return;
        }
        // Reads the per-thread slot that callers such as copyOrUpdate and
        // createOrUpdateUsingJsonObject fill with objectContext.set just before they construct
        // this proxy.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RlFieldModelColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<RlFieldModel>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // acceptDefaultValue and excludeFields are copied here so the construction-time branches
        // of the setters can decide whether to write a value or skip it.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public String realmGet$coordinates() {
        // checkIfValid runs before every read and write in this class, so a Realm that can't be
        // used fails there and not inside the native row access.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.coordinatesColumn);
    }

    public void realmSet$coordinates(String value) {
        // While the proxy is under construction, a value is written only when acceptDefaultValue
        // is set. The method then returns before the validity check used for later writes.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Construction-time writes go through the table with the row index and a trailing true
            // argument, unlike the direct Row setters used after construction.
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.coordinatesColumn, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.coordinatesColumn, row.getIndex(), value, true);
            }
            return;
        }

        // After construction, null clears the nullable column and any other string replaces its
        // content.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.coordinatesColumn);
        } else {
            proxyState.getRow$realm().setString(columnInfo.coordinatesColumn, value);
        }
    }

    /**
     * Returns null for an empty link. Otherwise it wraps the linked row index as a RlGroupModel
     * through realm.get, with no excluded fields.
     */
    public RlGroupModel realmGet$group() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.groupColumn)) {
            return null;
        }
        return proxyState.getRealm$realm().get(RlGroupModel.class, proxyState.getRow$realm().getLink(columnInfo.groupColumn), false, Collections.<String> emptyList());
    }

    public void realmSet$group(RlGroupModel value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // "group" is in excludeFields when createOrUpdateUsingJsonObject finds that key in its
            // JSON. That method sets the link itself afterwards, so this construction-time write
            // is skipped.
            if (proxyState.getExcludeFields$realm().contains("group")) {
                return;
            }
            // An unmanaged group is first copied into the Realm so that a row index exists to link
            // to. The cast requires the proxy's Realm to be a Realm instance.
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.groupColumn);
            } else {
                // The value, possibly just copied, passes checkValidObject before its row index is
                // read through RealmObjectProxy for the link.
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.groupColumn, row.getIndex(),
                    ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(),
                    true);
            }
            return;
        }

        // Outside construction, null clears the link. Any other value is checked by
        // checkValidObject and then cast to RealmObjectProxy for its row index, so it must be a
        // managed proxy.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.groupColumn);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.groupColumn, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    @SuppressWarnings("cast")
    public String realmGet$name() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.nameColumn);
    }

    public void realmSet$name(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.nameColumn, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.nameColumn, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.nameColumn);
        } else {
            proxyState.getRow$realm().setString(columnInfo.nameColumn, value);
        }
    }

    /**
     * Reads the primary key column. Only construction can give it a value, because the setter
     * below refuses changes.
     */
    public long realmGet$rlLocalId() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.rlLocalIdColumn);
    }

    /**
     * During construction the call is ignored, because copy and createObjectInternal pass the key
     * directly when they create the row.
     */
    public void realmSet$rlLocalId(long value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // Validity is checked before the throw, so a Realm that can't be used reports that error
        // instead of the primary-key error. For the same reason, update never calls this setter.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'rlLocalId' cannot be changed after object was created.");
    }

    public long realmGet$rlRemoteId() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.rlRemoteIdColumn);
    }

    /**
     * rlRemoteId is a primitive long column, so there is no null branch. The JSON readers reject a
     * null rlRemoteId before it reaches this setter.
     */
    public void realmSet$rlRemoteId(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.rlRemoteIdColumn, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.rlRemoteIdColumn, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$rlUniqueId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.rlUniqueIdColumn);
    }

    /**
     * rlUniqueId is a required column. During construction, null throws only when
     * acceptDefaultValue is set, because otherwise the method returns first.
     */
    public void realmSet$rlUniqueId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'rlUniqueId' to null.");
            }
            row.getTable().setString(columnInfo.rlUniqueIdColumn, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // After construction, null always throws IllegalArgumentException before anything is
        // written, leaving the stored value unchanged.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'rlUniqueId' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.rlUniqueIdColumn, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$thumbnailPath() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.thumbnailPathColumn);
    }

    /**
     * Nullable string column, handled like coordinates: null goes to setNull and not setString, in
     * both the construction branch and the checked branch.
     */
    public void realmSet$thumbnailPath(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.thumbnailPathColumn, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.thumbnailPathColumn, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.thumbnailPathColumn);
        } else {
            proxyState.getRow$realm().setString(columnInfo.thumbnailPathColumn, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$uniqueMeasureId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.uniqueMeasureIdColumn);
    }

    /**
     * Same nullable-string pattern. uniqueMeasureId has no uniqueness rule in the schema, so equal
     * values in different rows are accepted.
     */
    public void realmSet$uniqueMeasureId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.uniqueMeasureIdColumn, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.uniqueMeasureIdColumn, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.uniqueMeasureIdColumn);
        } else {
            proxyState.getRow$realm().setString(columnInfo.uniqueMeasureIdColumn, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$datetime() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.datetimeColumn);
    }

    /**
     * datetime is stored as plain text, with no parsing or format check on the way in or out.
     */
    public void realmSet$datetime(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.datetimeColumn, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.datetimeColumn, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.datetimeColumn);
        } else {
            proxyState.getRow$realm().setString(columnInfo.datetimeColumn, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$description() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.descriptionColumn);
    }

    /**
     * Nullable string column, written with the same two-branch pattern as the other optional text
     * fields.
     */
    public void realmSet$description(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.descriptionColumn, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.descriptionColumn, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.descriptionColumn);
        } else {
            proxyState.getRow$realm().setString(columnInfo.descriptionColumn, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$isSync() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.isSyncColumn);
    }

    public void realmSet$isSync(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.isSyncColumn, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.isSyncColumn, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.isSyncColumn);
        } else {
            proxyState.getRow$realm().setString(columnInfo.isSyncColumn, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$unitTypeDistance() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.unitTypeDistanceColumn);
    }

    /**
     * unitTypeDistance and unitTypeArea are both free-text nullable columns. Nothing here
     * restricts them to a fixed set of values.
     */
    public void realmSet$unitTypeDistance(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.unitTypeDistanceColumn, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.unitTypeDistanceColumn, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.unitTypeDistanceColumn);
        } else {
            proxyState.getRow$realm().setString(columnInfo.unitTypeDistanceColumn, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$unitTypeArea() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.unitTypeAreaColumn);
    }

    public void realmSet$unitTypeArea(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.unitTypeAreaColumn, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.unitTypeAreaColumn, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.unitTypeAreaColumn);
        } else {
            proxyState.getRow$realm().setString(columnInfo.unitTypeAreaColumn, value);
        }
    }

    /**
     * Copies every field of newObject onto the already managed realmObject, in place. rlLocalId is
     * skipped because its setter throws on a managed row, and copyOrUpdate found this row by that
     * same key. A group already in cache is linked directly. Otherwise the group goes through
     * RlGroupModelRealmProxy.copyOrUpdate with update set to true, so a nested group is updated as
     * well.
     */
    static RlFieldModel update(Realm realm, RlFieldModel realmObject, RlFieldModel newObject, Map<RealmModel, RealmObjectProxy> cache) {
        realmObject.realmSet$coordinates(newObject.realmGet$coordinates());

        RlGroupModel groupObj = newObject.realmGet$group();
        if (groupObj == null) {
            realmObject.realmSet$group(null);
        } else {
            RlGroupModel cachegroup = (RlGroupModel) cache.get(groupObj);
            if (cachegroup != null) {
                realmObject.realmSet$group(cachegroup);
            } else {
                realmObject.realmSet$group(RlGroupModelRealmProxy.copyOrUpdate(realm, groupObj, true, cache));
            }
        }

        realmObject.realmSet$name(newObject.realmGet$name());
        realmObject.realmSet$rlRemoteId(newObject.realmGet$rlRemoteId());
        // If newObject's rlUniqueId is null, this setter throws midway through the update, after
        // coordinates, group, name and rlRemoteId have already been written.
        realmObject.realmSet$rlUniqueId(newObject.realmGet$rlUniqueId());
        realmObject.realmSet$thumbnailPath(newObject.realmGet$thumbnailPath());
        realmObject.realmSet$uniqueMeasureId(newObject.realmGet$uniqueMeasureId());
        realmObject.realmSet$datetime(newObject.realmGet$datetime());
        realmObject.realmSet$description(newObject.realmGet$description());
        realmObject.realmSet$isSync(newObject.realmGet$isSync());
        realmObject.realmSet$unitTypeDistance(newObject.realmGet$unitTypeDistance());
        realmObject.realmSet$unitTypeArea(newObject.realmGet$unitTypeArea());
        return realmObject;
    }

    /**
     * Returns the schema description built once when the class loads, so callers share one
     * instance.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // 13 matches the persisted properties added below, and 0 is the computed-property count,
        // since none are declared.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RlFieldModel", 13, 0);
        builder.addPersistedProperty("coordinates", RealmFieldType.STRING, false, false, false);
        // A link column pointing at the RlGroupModel table. It takes no key, index or required
        // flags here.
        builder.addPersistedLinkProperty("group", RealmFieldType.OBJECT, "RlGroupModel");
        builder.addPersistedProperty("name", RealmFieldType.STRING, false, false, false);
        // The flags are primary key, indexed and required. rlLocalId is the column that every
        // findFirstLong and nativeFindFirstInt lookup in this class searches.
        builder.addPersistedProperty("rlLocalId", RealmFieldType.INTEGER, true, true, true);
        // rlRemoteId and rlUniqueId are the only required columns besides the key. Every other
        // string column here accepts null.
        builder.addPersistedProperty("rlRemoteId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("rlUniqueId", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("thumbnailPath", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("uniqueMeasureId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("datetime", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("description", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("isSync", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("unitTypeDistance", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("unitTypeArea", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Resolves column indexes against the given schema. Each call builds a new
     * RlFieldModelColumnInfo.
     */
    public static RlFieldModelColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RlFieldModelColumnInfo(schemaInfo);
    }

    /**
     * Returns the same unmodifiable list each time, so callers can't add or reorder names.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * The table-side class name, the same string used for the schema and the column lookup.
     */
    public static String getSimpleClassName() {
        return "RlFieldModel";
    }

    /**
     * Creates a RlFieldModel from a JSONObject or, with update, rewrites the row that already has
     * the same rlLocalId. Only keys present in the JSON are applied after the row is created or
     * found.
     */
    public static RlFieldModel createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // "group" is excluded from construction-time writes when the JSON carries it, because the
        // key is applied explicitly further down. A capacity of 1 fits that single entry.
        final List<String> excludeFields = new ArrayList<String>(1);
        if (json.has("group")) {
            excludeFields.add("group");
        }
        RlFieldModel obj = null;
        // With update, a row whose rlLocalId equals the JSON value is reused. org.json's isNull is
        // true both for a missing key and for a JSON null, so either case leaves rowIndex at
        // NO_MATCH without a lookup.
        if (update) {
            Table table = realm.getTable(RlFieldModel.class);
            RlFieldModelColumnInfo columnInfo = (RlFieldModelColumnInfo) realm.getSchema().getColumnInfo(RlFieldModel.class);
            long pkColumnIndex = columnInfo.rlLocalIdColumn;
            long rowIndex = Table.NO_MATCH;
            if (!json.isNull("rlLocalId")) {
                // getLong throws JSONException when the value can't be read as a long.
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("rlLocalId"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // The proxy takes the realm, row and column info from the thread's object context
                // while it is constructed. Passing acceptDefaultValue false keeps construction
                // from writing over the existing row, and the finally clears the slot even if
                // construction throws.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(RlFieldModel.class), false, Collections.<String> emptyList());
                    obj = new io.realm.RlFieldModelRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched. Example: {"rlLocalId": 7} creates a row
        // with key 7, {"rlLocalId": null} asks for a row with a null key, and a JSON object with
        // no rlLocalId key throws here.
        if (obj == null) {
            if (!json.has("rlLocalId")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'rlLocalId'.");
            }
            if (json.isNull("rlLocalId")) {
                // true lets the new proxy's construction write default values, except for the
                // fields listed in excludeFields.
                obj = (io.realm.RlFieldModelRealmProxy) realm.createObjectInternal(RlFieldModel.class, null, true, excludeFields);
            } else {
                obj = (io.realm.RlFieldModelRealmProxy) realm.createObjectInternal(RlFieldModel.class, json.getLong("rlLocalId"), true, excludeFields);
            }
        }

        // From here on, each key present in the JSON overwrites its column. Absent keys leave the
        // row as it was created or found, so a partial JSON on the update path changes only the
        // fields it names.
        final RlFieldModelRealmProxyInterface objProxy = (RlFieldModelRealmProxyInterface) obj;
        if (json.has("coordinates")) {
            if (json.isNull("coordinates")) {
                objProxy.realmSet$coordinates(null);
            } else {
                objProxy.realmSet$coordinates((String) json.getString("coordinates"));
            }
        }
        if (json.has("group")) {
            // A JSON null clears the link. A JSON object becomes a group row through
            // RlGroupModelRealmProxy with the same update flag, so nested groups follow the same
            // create-or-update rule.
            if (json.isNull("group")) {
                objProxy.realmSet$group(null);
            } else {
                RlGroupModel groupObj = RlGroupModelRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("group"), update);
                objProxy.realmSet$group(groupObj);
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                objProxy.realmSet$name(null);
            } else {
                objProxy.realmSet$name((String) json.getString("name"));
            }
        }
        if (json.has("rlRemoteId")) {
            // rlRemoteId is a required long, so a JSON null is rejected with
            // IllegalArgumentException. By then the row has already been created or found, and
            // coordinates, group and name may already be written.
            if (json.isNull("rlRemoteId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'rlRemoteId' to null.");
            } else {
                objProxy.realmSet$rlRemoteId((long) json.getLong("rlRemoteId"));
            }
        }
        if (json.has("rlUniqueId")) {
            // There is no explicit check here, unlike rlRemoteId. A JSON null reaches
            // realmSet$rlUniqueId, which throws IllegalArgumentException for the required column.
            if (json.isNull("rlUniqueId")) {
                objProxy.realmSet$rlUniqueId(null);
            } else {
                objProxy.realmSet$rlUniqueId((String) json.getString("rlUniqueId"));
            }
        }
        if (json.has("thumbnailPath")) {
            if (json.isNull("thumbnailPath")) {
                objProxy.realmSet$thumbnailPath(null);
            } else {
                objProxy.realmSet$thumbnailPath((String) json.getString("thumbnailPath"));
            }
        }
        if (json.has("uniqueMeasureId")) {
            if (json.isNull("uniqueMeasureId")) {
                objProxy.realmSet$uniqueMeasureId(null);
            } else {
                objProxy.realmSet$uniqueMeasureId((String) json.getString("uniqueMeasureId"));
            }
        }
        if (json.has("datetime")) {
            if (json.isNull("datetime")) {
                objProxy.realmSet$datetime(null);
            } else {
                objProxy.realmSet$datetime((String) json.getString("datetime"));
            }
        }
        if (json.has("description")) {
            if (json.isNull("description")) {
                objProxy.realmSet$description(null);
            } else {
                objProxy.realmSet$description((String) json.getString("description"));
            }
        }
        if (json.has("isSync")) {
            // A JSON null for isSync stores null, which is distinct from any text value the column
            // might hold.
            if (json.isNull("isSync")) {
                objProxy.realmSet$isSync(null);
            } else {
                objProxy.realmSet$isSync((String) json.getString("isSync"));
            }
        }
        if (json.has("unitTypeDistance")) {
            if (json.isNull("unitTypeDistance")) {
                objProxy.realmSet$unitTypeDistance(null);
            } else {
                objProxy.realmSet$unitTypeDistance((String) json.getString("unitTypeDistance"));
            }
        }
        if (json.has("unitTypeArea")) {
            if (json.isNull("unitTypeArea")) {
                objProxy.realmSet$unitTypeArea(null);
            } else {
                objProxy.realmSet$unitTypeArea((String) json.getString("unitTypeArea"));
            }
        }
        // Returns the managed proxy: either the wrapper over the matched row or the newly created
        // object.
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a plain RlFieldModel and only then turns it into
     * a managed row. There is no update path, and keys not listed below are skipped.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static RlFieldModel createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        RlFieldModel obj = new RlFieldModel();
        final RlFieldModelRealmProxyInterface objProxy = (RlFieldModelRealmProxyInterface) obj;
        reader.beginObject();
        // Records whether rlLocalId appeared. If the object ends without it, the method throws
        // after the object has been read.
        boolean jsonHasPrimaryKey = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("coordinates")) {
                // peek followed by skipValue consumes the NULL token, so the reader is positioned
                // on the next name before the setter runs.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$coordinates(null);
                } else {
                    objProxy.realmSet$coordinates((String) reader.nextString());
                }
            } else if (name.equals("group")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$group(null);
                } else {
                    // The nested group object is read from the same reader, which leaves the
                    // reader after the group's closing brace, ready for the next key.
                    RlGroupModel groupObj = RlGroupModelRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$group(groupObj);
                }
            } else if (name.equals("name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$name(null);
                } else {
                    objProxy.realmSet$name((String) reader.nextString());
                }
            } else if (name.equals("rlLocalId")) {
                // A null key is consumed and then rejected. jsonHasPrimaryKey is set only after a
                // number was read, because the throw comes first.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'rlLocalId' to null.");
                } else {
                    objProxy.realmSet$rlLocalId((long) reader.nextLong());
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("rlRemoteId")) {
                // A null rlRemoteId is rejected the same way, since the column is a required long.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'rlRemoteId' to null.");
                } else {
                    objProxy.realmSet$rlRemoteId((long) reader.nextLong());
                }
            } else if (name.equals("rlUniqueId")) {
                // A null rlUniqueId is passed on to the model's own setter. The required-column
                // check for the managed row happens later, when copyToRealm writes it.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$rlUniqueId(null);
                } else {
                    objProxy.realmSet$rlUniqueId((String) reader.nextString());
                }
            } else if (name.equals("thumbnailPath")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$thumbnailPath(null);
                } else {
                    objProxy.realmSet$thumbnailPath((String) reader.nextString());
                }
            } else if (name.equals("uniqueMeasureId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$uniqueMeasureId(null);
                } else {
                    objProxy.realmSet$uniqueMeasureId((String) reader.nextString());
                }
            } else if (name.equals("datetime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$datetime(null);
                } else {
                    objProxy.realmSet$datetime((String) reader.nextString());
                }
            } else if (name.equals("description")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$description(null);
                } else {
                    objProxy.realmSet$description((String) reader.nextString());
                }
            } else if (name.equals("isSync")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$isSync(null);
                } else {
                    objProxy.realmSet$isSync((String) reader.nextString());
                }
            } else if (name.equals("unitTypeDistance")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$unitTypeDistance(null);
                } else {
                    objProxy.realmSet$unitTypeDistance((String) reader.nextString());
                }
            } else if (name.equals("unitTypeArea")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$unitTypeArea(null);
                } else {
                    objProxy.realmSet$unitTypeArea((String) reader.nextString());
                }
            } else {
                // Unknown keys are skipped whole, including nested objects or arrays, so parsing
                // resumes at the next name.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after endObject, so a missing key is reported once the whole object has
        // been consumed from the reader.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'rlLocalId'.");
        }
        // The plain object becomes a managed row only here, through copyToRealm on the given
        // Realm.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed RlFieldModel for object, choosing the first that applies: the object
     * itself if a Realm at the same path already manages it; a result cached earlier in this
     * graph; the stored row with the same rlLocalId, updated, when update is true; otherwise a
     * fresh copy.
     */
    public static RlFieldModel copyOrUpdate(Realm realm, RlFieldModel object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // An object managed on another thread is refused before any lookup. The path
                // comparison then lets an object from a different Realm file fall through and be
                // copied.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed results for one whole copy, so an object
        // reached twice in the graph yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RlFieldModel) cachedRealmObject;
        }

        RlFieldModel realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(RlFieldModel.class);
            RlFieldModelColumnInfo columnInfo = (RlFieldModelColumnInfo) realm.getSchema().getColumnInfo(RlFieldModel.class);
            long pkColumnIndex = columnInfo.rlLocalIdColumn;
            Long value = ((RlFieldModelRealmProxyInterface) object).realmGet$rlLocalId();
            long rowIndex = Table.NO_MATCH;
            if (value != null) {
                rowIndex = table.findFirstLong(pkColumnIndex, ((RlFieldModelRealmProxyInterface) object).realmGet$rlLocalId());
            }
            // With no matching key there is nothing to update, so the method falls back to copy,
            // which still receives the caller's update flag for the group.
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // The existing row is wrapped in a new proxy through the thread's object
                    // context with acceptDefaultValue false, so construction writes nothing over
                    // the stored values.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(RlFieldModel.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.RlFieldModelRealmProxy();
                    // The proxy is cached before update runs, so any later visit to the same
                    // source object in this graph returns this proxy without another lookup.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // Example: with update true and a stored row whose rlLocalId is 5, an object with
        // rlLocalId 5 goes to update and overwrites that row. An object with rlLocalId 6 and no
        // matching row goes to copy, which creates a new row.
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a new managed row for newObject and copies every field into it. A result already in
     * cache is returned without creating anything.
     */
    public static RlFieldModel copy(Realm realm, RlFieldModel newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RlFieldModel) cachedRealmObject;
        }

        // The row is created with newObject's rlLocalId as its primary key, because the key setter
        // refuses changes afterwards. false stops construction from writing default values, which
        // the setters below supply.
        RlFieldModel realmObject = realm.createObjectInternal(RlFieldModel.class, ((RlFieldModelRealmProxyInterface) newObject).realmGet$rlLocalId(), false, Collections.<String>emptyList());
        // newObject is registered in the cache before its fields are copied, so a link path that
        // returns to newObject while the group is copied gets this row and not a second copy.
        cache.put(newObject, (RealmObjectProxy) realmObject);

        ((RlFieldModelRealmProxyInterface) realmObject).realmSet$coordinates(((RlFieldModelRealmProxyInterface) newObject).realmGet$coordinates());

        RlGroupModel groupObj = ((RlFieldModelRealmProxyInterface) newObject).realmGet$group();
        if (groupObj == null) {
            ((RlFieldModelRealmProxyInterface) realmObject).realmSet$group(null);
        } else {
            // A group already copied in this graph is reused. Otherwise
            // RlGroupModelRealmProxy.copyOrUpdate handles it with the caller's update flag.
            RlGroupModel cachegroup = (RlGroupModel) cache.get(groupObj);
            if (cachegroup != null) {
                ((RlFieldModelRealmProxyInterface) realmObject).realmSet$group(cachegroup);
            } else {
                ((RlFieldModelRealmProxyInterface) realmObject).realmSet$group(RlGroupModelRealmProxy.copyOrUpdate(realm, groupObj, update, cache));
            }
        }

        ((RlFieldModelRealmProxyInterface) realmObject).realmSet$name(((RlFieldModelRealmProxyInterface) newObject).realmGet$name());
        ((RlFieldModelRealmProxyInterface) realmObject).realmSet$rlRemoteId(((RlFieldModelRealmProxyInterface) newObject).realmGet$rlRemoteId());
        ((RlFieldModelRealmProxyInterface) realmObject).realmSet$rlUniqueId(((RlFieldModelRealmProxyInterface) newObject).realmGet$rlUniqueId());
        ((RlFieldModelRealmProxyInterface) realmObject).realmSet$thumbnailPath(((RlFieldModelRealmProxyInterface) newObject).realmGet$thumbnailPath());
        ((RlFieldModelRealmProxyInterface) realmObject).realmSet$uniqueMeasureId(((RlFieldModelRealmProxyInterface) newObject).realmGet$uniqueMeasureId());
        ((RlFieldModelRealmProxyInterface) realmObject).realmSet$datetime(((RlFieldModelRealmProxyInterface) newObject).realmGet$datetime());
        ((RlFieldModelRealmProxyInterface) realmObject).realmSet$description(((RlFieldModelRealmProxyInterface) newObject).realmGet$description());
        ((RlFieldModelRealmProxyInterface) realmObject).realmSet$isSync(((RlFieldModelRealmProxyInterface) newObject).realmGet$isSync());
        ((RlFieldModelRealmProxyInterface) realmObject).realmSet$unitTypeDistance(((RlFieldModelRealmProxyInterface) newObject).realmGet$unitTypeDistance());
        ((RlFieldModelRealmProxyInterface) realmObject).realmSet$unitTypeArea(((RlFieldModelRealmProxyInterface) newObject).realmGet$unitTypeArea());
        // A null rlUniqueId on newObject throws partway through the setters above, after the row
        // has already been created with its key.
        return realmObject;
    }

    /**
     * Writes object into the table through native calls, without building proxies, and returns its
     * row index. A row with the same rlLocalId is not reused.
     */
    public static long insert(Realm realm, RlFieldModel object, Map<RealmModel, Long> cache) {
        // An object already managed by a Realm at this path is not written again. Its current row
        // index is returned as is.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RlFieldModel.class);
        long tableNativePtr = table.getNativePtr();
        RlFieldModelColumnInfo columnInfo = (RlFieldModelColumnInfo) realm.getSchema().getColumnInfo(RlFieldModel.class);
        long pkColumnIndex = columnInfo.rlLocalIdColumn;
        long rowIndex = Table.NO_MATCH;
        Long primaryKeyValue = ((RlFieldModelRealmProxyInterface) object).realmGet$rlLocalId();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RlFieldModelRealmProxyInterface) object).realmGet$rlLocalId());
        }
        // A missing key creates a new row. A found key is passed to
        // throwDuplicatePrimaryKeyException instead of being reused, so this method does not
        // overwrite a stored row's fields.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RlFieldModelRealmProxyInterface) object).realmGet$rlLocalId());
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The row index is cached before the group is written, so other writers that share this
        // cache can find this object's row.
        cache.put(object, rowIndex);
        String realmGet$coordinates = ((RlFieldModelRealmProxyInterface) object).realmGet$coordinates();
        // Null strings are skipped instead of written as null, leaving the new row's column as it
        // was created.
        if (realmGet$coordinates != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.coordinatesColumn, rowIndex, realmGet$coordinates, false);
        }

        RlGroupModel group = ((RlFieldModelRealmProxyInterface) object).realmGet$group();
        if (group != null) {
            // The group's row index comes from the cache, or else from
            // RlGroupModelRealmProxy.insert, and is then linked. A null group leaves the link
            // unset.
            Long cacheRlGroupModel = cache.get(group);
            if (cacheRlGroupModel == null) {
                cacheRlGroupModel = RlGroupModelRealmProxy.insert(realm, group, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.groupColumn, rowIndex, cacheRlGroupModel, false);
        }

        String realmGet$name = ((RlFieldModelRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameColumn, rowIndex, realmGet$name, false);
        }
        // rlRemoteId is a primitive long, so this method writes it with no null test.
        Table.nativeSetLong(tableNativePtr, columnInfo.rlRemoteIdColumn, rowIndex, ((RlFieldModelRealmProxyInterface) object).realmGet$rlRemoteId(), false);
        String realmGet$rlUniqueId = ((RlFieldModelRealmProxyInterface) object).realmGet$rlUniqueId();
        if (realmGet$rlUniqueId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.rlUniqueIdColumn, rowIndex, realmGet$rlUniqueId, false);
        }
        String realmGet$thumbnailPath = ((RlFieldModelRealmProxyInterface) object).realmGet$thumbnailPath();
        if (realmGet$thumbnailPath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.thumbnailPathColumn, rowIndex, realmGet$thumbnailPath, false);
        }
        String realmGet$uniqueMeasureId = ((RlFieldModelRealmProxyInterface) object).realmGet$uniqueMeasureId();
        if (realmGet$uniqueMeasureId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.uniqueMeasureIdColumn, rowIndex, realmGet$uniqueMeasureId, false);
        }
        String realmGet$datetime = ((RlFieldModelRealmProxyInterface) object).realmGet$datetime();
        if (realmGet$datetime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.datetimeColumn, rowIndex, realmGet$datetime, false);
        }
        String realmGet$description = ((RlFieldModelRealmProxyInterface) object).realmGet$description();
        if (realmGet$description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionColumn, rowIndex, realmGet$description, false);
        }
        String realmGet$isSync = ((RlFieldModelRealmProxyInterface) object).realmGet$isSync();
        if (realmGet$isSync != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.isSyncColumn, rowIndex, realmGet$isSync, false);
        }
        String realmGet$unitTypeDistance = ((RlFieldModelRealmProxyInterface) object).realmGet$unitTypeDistance();
        if (realmGet$unitTypeDistance != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.unitTypeDistanceColumn, rowIndex, realmGet$unitTypeDistance, false);
        }
        String realmGet$unitTypeArea = ((RlFieldModelRealmProxyInterface) object).realmGet$unitTypeArea();
        if (realmGet$unitTypeArea != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.unitTypeAreaColumn, rowIndex, realmGet$unitTypeArea, false);
        }
        return rowIndex;
    }

    /**
     * Applies the single-object insert to each element, but looks up the table, column info and
     * key column once for the whole iterator. Every element is cast to RlFieldModel, so the
     * iterator must yield only that type.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(RlFieldModel.class);
        long tableNativePtr = table.getNativePtr();
        RlFieldModelColumnInfo columnInfo = (RlFieldModelColumnInfo) realm.getSchema().getColumnInfo(RlFieldModel.class);
        long pkColumnIndex = columnInfo.rlLocalIdColumn;
        RlFieldModel object;
        while (objects.hasNext()) {
            object = (RlFieldModel) objects.next();
            // Objects already in the cache are skipped, so an object that appears twice in the
            // iterator, or that was written as another object's link, is written only once.
            if(!cache.containsKey(object)) {
                // A managed object of this Realm path is only recorded in the cache with its
                // existing row index, so later links can point to it.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Long primaryKeyValue = ((RlFieldModelRealmProxyInterface) object).realmGet$rlLocalId();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RlFieldModelRealmProxyInterface) object).realmGet$rlLocalId());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RlFieldModelRealmProxyInterface) object).realmGet$rlLocalId());
                } else {
                    // As in the single-object insert, a stored key is handed to
                    // throwDuplicatePrimaryKeyException, and the row is not reused.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$coordinates = ((RlFieldModelRealmProxyInterface) object).realmGet$coordinates();
                if (realmGet$coordinates != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.coordinatesColumn, rowIndex, realmGet$coordinates, false);
                }

                RlGroupModel group = ((RlFieldModelRealmProxyInterface) object).realmGet$group();
                if (group != null) {
                    // A group shared by several elements is inserted once and then linked by the
                    // cached index from every later element.
                    Long cacheRlGroupModel = cache.get(group);
                    if (cacheRlGroupModel == null) {
                        cacheRlGroupModel = RlGroupModelRealmProxy.insert(realm, group, cache);
                    }
                    table.setLink(columnInfo.groupColumn, rowIndex, cacheRlGroupModel, false);
                }

                String realmGet$name = ((RlFieldModelRealmProxyInterface) object).realmGet$name();
                if (realmGet$name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameColumn, rowIndex, realmGet$name, false);
                }
                // Written for each element, since a primitive long has no null to skip.
                Table.nativeSetLong(tableNativePtr, columnInfo.rlRemoteIdColumn, rowIndex, ((RlFieldModelRealmProxyInterface) object).realmGet$rlRemoteId(), false);
                String realmGet$rlUniqueId = ((RlFieldModelRealmProxyInterface) object).realmGet$rlUniqueId();
                if (realmGet$rlUniqueId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.rlUniqueIdColumn, rowIndex, realmGet$rlUniqueId, false);
                }
                String realmGet$thumbnailPath = ((RlFieldModelRealmProxyInterface) object).realmGet$thumbnailPath();
                if (realmGet$thumbnailPath != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.thumbnailPathColumn, rowIndex, realmGet$thumbnailPath, false);
                }
                String realmGet$uniqueMeasureId = ((RlFieldModelRealmProxyInterface) object).realmGet$uniqueMeasureId();
                if (realmGet$uniqueMeasureId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.uniqueMeasureIdColumn, rowIndex, realmGet$uniqueMeasureId, false);
                }
                String realmGet$datetime = ((RlFieldModelRealmProxyInterface) object).realmGet$datetime();
                if (realmGet$datetime != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.datetimeColumn, rowIndex, realmGet$datetime, false);
                }
                String realmGet$description = ((RlFieldModelRealmProxyInterface) object).realmGet$description();
                if (realmGet$description != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.descriptionColumn, rowIndex, realmGet$description, false);
                }
                String realmGet$isSync = ((RlFieldModelRealmProxyInterface) object).realmGet$isSync();
                if (realmGet$isSync != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.isSyncColumn, rowIndex, realmGet$isSync, false);
                }
                String realmGet$unitTypeDistance = ((RlFieldModelRealmProxyInterface) object).realmGet$unitTypeDistance();
                if (realmGet$unitTypeDistance != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.unitTypeDistanceColumn, rowIndex, realmGet$unitTypeDistance, false);
                }
                String realmGet$unitTypeArea = ((RlFieldModelRealmProxyInterface) object).realmGet$unitTypeArea();
                if (realmGet$unitTypeArea != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.unitTypeAreaColumn, rowIndex, realmGet$unitTypeArea, false);
                }
            }
        }
    }

    /**
     * Like insert, but a row with the same rlLocalId is reused instead of rejected, and every
     * column is written, nulls included, so stale values in a reused row are cleared. Returns the
     * row index.
     */
    public static long insertOrUpdate(Realm realm, RlFieldModel object, Map<RealmModel, Long> cache) {
        // A managed object of this Realm path returns its own row index, and none of its fields
        // are rewritten.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RlFieldModel.class);
        long tableNativePtr = table.getNativePtr();
        RlFieldModelColumnInfo columnInfo = (RlFieldModelColumnInfo) realm.getSchema().getColumnInfo(RlFieldModel.class);
        long pkColumnIndex = columnInfo.rlLocalIdColumn;
        long rowIndex = Table.NO_MATCH;
        Long primaryKeyValue = ((RlFieldModelRealmProxyInterface) object).realmGet$rlLocalId();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RlFieldModelRealmProxyInterface) object).realmGet$rlLocalId());
        }
        // Example: if key 9 is stored at row 3, rowIndex becomes 3 and all columns are
        // overwritten. If key 10 is absent, a new row is created for it.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RlFieldModelRealmProxyInterface) object).realmGet$rlLocalId());
        }
        // Caching the index before the group write lets other writers sharing the cache resolve
        // this object to the same row.
        cache.put(object, rowIndex);
        String realmGet$coordinates = ((RlFieldModelRealmProxyInterface) object).realmGet$coordinates();
        if (realmGet$coordinates != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.coordinatesColumn, rowIndex, realmGet$coordinates, false);
        } else {
            // An explicit null is written because the row may be an existing one that still holds
            // an old value.
            Table.nativeSetNull(tableNativePtr, columnInfo.coordinatesColumn, rowIndex, false);
        }

        RlGroupModel group = ((RlFieldModelRealmProxyInterface) object).realmGet$group();
        if (group != null) {
            Long cacheRlGroupModel = cache.get(group);
            if (cacheRlGroupModel == null) {
                // The group also goes through insertOrUpdate, so a stored group with the same key
                // is overwritten and not rejected.
                cacheRlGroupModel = RlGroupModelRealmProxy.insertOrUpdate(realm, group, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.groupColumn, rowIndex, cacheRlGroupModel, false);
        } else {
            // A null group removes any link that a reused row still carries.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.groupColumn, rowIndex);
        }

        String realmGet$name = ((RlFieldModelRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameColumn, rowIndex, realmGet$name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameColumn, rowIndex, false);
        }
        // The primitive long is written unconditionally, replacing whatever a reused row held.
        Table.nativeSetLong(tableNativePtr, columnInfo.rlRemoteIdColumn, rowIndex, ((RlFieldModelRealmProxyInterface) object).realmGet$rlRemoteId(), false);
        String realmGet$rlUniqueId = ((RlFieldModelRealmProxyInterface) object).realmGet$rlUniqueId();
        if (realmGet$rlUniqueId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.rlUniqueIdColumn, rowIndex, realmGet$rlUniqueId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.rlUniqueIdColumn, rowIndex, false);
        }
        String realmGet$thumbnailPath = ((RlFieldModelRealmProxyInterface) object).realmGet$thumbnailPath();
        if (realmGet$thumbnailPath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.thumbnailPathColumn, rowIndex, realmGet$thumbnailPath, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.thumbnailPathColumn, rowIndex, false);
        }
        String realmGet$uniqueMeasureId = ((RlFieldModelRealmProxyInterface) object).realmGet$uniqueMeasureId();
        if (realmGet$uniqueMeasureId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.uniqueMeasureIdColumn, rowIndex, realmGet$uniqueMeasureId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.uniqueMeasureIdColumn, rowIndex, false);
        }
        String realmGet$datetime = ((RlFieldModelRealmProxyInterface) object).realmGet$datetime();
        if (realmGet$datetime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.datetimeColumn, rowIndex, realmGet$datetime, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.datetimeColumn, rowIndex, false);
        }
        String realmGet$description = ((RlFieldModelRealmProxyInterface) object).realmGet$description();
        if (realmGet$description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionColumn, rowIndex, realmGet$description, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.descriptionColumn, rowIndex, false);
        }
        String realmGet$isSync = ((RlFieldModelRealmProxyInterface) object).realmGet$isSync();
        if (realmGet$isSync != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.isSyncColumn, rowIndex, realmGet$isSync, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.isSyncColumn, rowIndex, false);
        }
        String realmGet$unitTypeDistance = ((RlFieldModelRealmProxyInterface) object).realmGet$unitTypeDistance();
        if (realmGet$unitTypeDistance != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.unitTypeDistanceColumn, rowIndex, realmGet$unitTypeDistance, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.unitTypeDistanceColumn, rowIndex, false);
        }
        String realmGet$unitTypeArea = ((RlFieldModelRealmProxyInterface) object).realmGet$unitTypeArea();
        if (realmGet$unitTypeArea != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.unitTypeAreaColumn, rowIndex, realmGet$unitTypeArea, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.unitTypeAreaColumn, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate. It shares one table and column lookup across the iterator and
     * skips objects already in the cache.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(RlFieldModel.class);
        long tableNativePtr = table.getNativePtr();
        RlFieldModelColumnInfo columnInfo = (RlFieldModelColumnInfo) realm.getSchema().getColumnInfo(RlFieldModel.class);
        long pkColumnIndex = columnInfo.rlLocalIdColumn;
        RlFieldModel object;
        while (objects.hasNext()) {
            object = (RlFieldModel) objects.next();
            if(!cache.containsKey(object)) {
                if(object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // Managed objects of this path only contribute their row index to the cache,
                    // for the links of later elements.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Long primaryKeyValue = ((RlFieldModelRealmProxyInterface) object).realmGet$rlLocalId();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RlFieldModelRealmProxyInterface) object).realmGet$rlLocalId());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RlFieldModelRealmProxyInterface) object).realmGet$rlLocalId());
                }
                // From here on, each element is written exactly like the single-object
                // insertOrUpdate, with nulls cleared explicitly.
                cache.put(object, rowIndex);
                String realmGet$coordinates = ((RlFieldModelRealmProxyInterface) object).realmGet$coordinates();
                if (realmGet$coordinates != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.coordinatesColumn, rowIndex, realmGet$coordinates, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.coordinatesColumn, rowIndex, false);
                }

                RlGroupModel group = ((RlFieldModelRealmProxyInterface) object).realmGet$group();
                if (group != null) {
                    Long cacheRlGroupModel = cache.get(group);
                    if (cacheRlGroupModel == null) {
                        cacheRlGroupModel = RlGroupModelRealmProxy.insertOrUpdate(realm, group, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.groupColumn, rowIndex, cacheRlGroupModel, false);
                } else {
                    // A null group removes an existing link, so a reused row does not keep
                    // pointing at a previous group.
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.groupColumn, rowIndex);
                }

                String realmGet$name = ((RlFieldModelRealmProxyInterface) object).realmGet$name();
                if (realmGet$name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameColumn, rowIndex, realmGet$name, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.nameColumn, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.rlRemoteIdColumn, rowIndex, ((RlFieldModelRealmProxyInterface) object).realmGet$rlRemoteId(), false);
                String realmGet$rlUniqueId = ((RlFieldModelRealmProxyInterface) object).realmGet$rlUniqueId();
                if (realmGet$rlUniqueId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.rlUniqueIdColumn, rowIndex, realmGet$rlUniqueId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.rlUniqueIdColumn, rowIndex, false);
                }
                String realmGet$thumbnailPath = ((RlFieldModelRealmProxyInterface) object).realmGet$thumbnailPath();
                if (realmGet$thumbnailPath != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.thumbnailPathColumn, rowIndex, realmGet$thumbnailPath, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.thumbnailPathColumn, rowIndex, false);
                }
                String realmGet$uniqueMeasureId = ((RlFieldModelRealmProxyInterface) object).realmGet$uniqueMeasureId();
                if (realmGet$uniqueMeasureId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.uniqueMeasureIdColumn, rowIndex, realmGet$uniqueMeasureId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.uniqueMeasureIdColumn, rowIndex, false);
                }
                String realmGet$datetime = ((RlFieldModelRealmProxyInterface) object).realmGet$datetime();
                if (realmGet$datetime != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.datetimeColumn, rowIndex, realmGet$datetime, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.datetimeColumn, rowIndex, false);
                }
                String realmGet$description = ((RlFieldModelRealmProxyInterface) object).realmGet$description();
                if (realmGet$description != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.descriptionColumn, rowIndex, realmGet$description, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.descriptionColumn, rowIndex, false);
                }
                String realmGet$isSync = ((RlFieldModelRealmProxyInterface) object).realmGet$isSync();
                if (realmGet$isSync != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.isSyncColumn, rowIndex, realmGet$isSync, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.isSyncColumn, rowIndex, false);
                }
                String realmGet$unitTypeDistance = ((RlFieldModelRealmProxyInterface) object).realmGet$unitTypeDistance();
                if (realmGet$unitTypeDistance != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.unitTypeDistanceColumn, rowIndex, realmGet$unitTypeDistance, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.unitTypeDistanceColumn, rowIndex, false);
                }
                String realmGet$unitTypeArea = ((RlFieldModelRealmProxyInterface) object).realmGet$unitTypeArea();
                if (realmGet$unitTypeArea != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.unitTypeAreaColumn, rowIndex, realmGet$unitTypeArea, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.unitTypeAreaColumn, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged RlFieldModel from a managed one, following the group link up to
     * maxDepth. It returns null past maxDepth or for a null input, which is how the recursion into
     * group stops.
     */
    @SuppressWarnings("ArrayToString")
    public static RlFieldModel createDetachedCopy(RlFieldModel realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache holds each source's copy together with the smallest depth at which that copy
        // was filled.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RlFieldModel unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RlFieldModel();
            // The copy is cached before its fields are filled, so a cycle that comes back through
            // group returns this copy instead of recursing again.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (RlFieldModel) cachedObject.object;
            }
            // Example with maxDepth 2: an object first copied at depth 2 gets a null group,
            // because depth 3 returns null. If the same object is met again at depth 1, 1 < 2, so
            // the same copy is refilled and its group is copied at depth 2.
            unmanagedObject = (RlFieldModel) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        RlFieldModelRealmProxyInterface unmanagedCopy = (RlFieldModelRealmProxyInterface) unmanagedObject;
        RlFieldModelRealmProxyInterface realmSource = (RlFieldModelRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$coordinates(realmSource.realmGet$coordinates());

        // Deep copy of group
        unmanagedCopy.realmSet$group(RlGroupModelRealmProxy.createDetachedCopy(realmSource.realmGet$group(), currentDepth + 1, maxDepth, cache));
        // Scalar fields are copied at every depth; only the group link is limited by depth.
        unmanagedCopy.realmSet$name(realmSource.realmGet$name());
        // Setting rlLocalId works here because unmanagedCopy is a plain RlFieldModel, not this
        // proxy with its primary-key guard.
        unmanagedCopy.realmSet$rlLocalId(realmSource.realmGet$rlLocalId());
        unmanagedCopy.realmSet$rlRemoteId(realmSource.realmGet$rlRemoteId());
        unmanagedCopy.realmSet$rlUniqueId(realmSource.realmGet$rlUniqueId());
        unmanagedCopy.realmSet$thumbnailPath(realmSource.realmGet$thumbnailPath());
        unmanagedCopy.realmSet$uniqueMeasureId(realmSource.realmGet$uniqueMeasureId());
        unmanagedCopy.realmSet$datetime(realmSource.realmGet$datetime());
        unmanagedCopy.realmSet$description(realmSource.realmGet$description());
        unmanagedCopy.realmSet$isSync(realmSource.realmGet$isSync());
        unmanagedCopy.realmSet$unitTypeDistance(realmSource.realmGet$unitTypeDistance());
        unmanagedCopy.realmSet$unitTypeArea(realmSource.realmGet$unitTypeArea());

        return unmanagedObject;
    }

    /**
     * Exposes the state that other code reads to find this object's Realm and row, as copyOrUpdate
     * and insert do.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the Realm path, table name and row index, the same three parts that equals compares,
     * so equal proxies hash alike. The result changes if the row index changes.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Starting from 17, each part is added after multiplying by 31, so swapping path and table
        // name gives a different hash.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index to 32 bits. Example: row 5 folds to 5, while 4294967297 (2^32 +
        // 1) XOR 1 gives 2^32, which casts to int 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they address the same row: same Realm path, same table name and
     * same row index. Field values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because getClass is compared, a plain RlFieldModel never equals a proxy, even when their
        // fields are identical.
        if (o == null || getClass() != o.getClass()) return false;

        RlFieldModelRealmProxy aRlFieldModel = (RlFieldModelRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aRlFieldModel.proxyState.getRealm$realm().getPath();
        // A null path on both sides counts as a match. A null on only one side does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRlFieldModel.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Within the same file and table, the row index is what tells two proxies apart.
        if (proxyState.getRow$realm().getIndex() != aRlFieldModel.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
