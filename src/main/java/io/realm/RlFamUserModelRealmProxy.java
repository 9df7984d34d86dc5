/*
 * Maps RlFamUserModel objects onto one Realm table: each proxy instance reads and writes a single
 * row through its ProxyState, while the static members describe the table's schema and move
 * objects into and out of it. A proxy gets its Realm, row and column indices from
 * BaseRealm.objectContext in realm$injectObjectContext, so every path that builds a proxy here
 * first sets that thread-local context, constructs the proxy and then clears it in a finally
 * block. The static JSON, copy, insert and detach routines each take an identity cache keyed by
 * source object, so repeated or cyclic references resolve to one row. Each of them recurses into
 * RlSubscriptionModelRealmProxy for the subscriptionList links.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.almefen.gps.navigation.map.location.route.measurement.db.realm.cache_models.RlFamUserModel;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.cache_models.RlSubscriptionModel;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class RlFamUserModelRealmProxy extends RlFamUserModel
    implements RealmObjectProxy, RlFamUserModelRealmProxyInterface {

    /**
     * Holds the native column index of each of the eight persisted properties; every accessor and
     * static writer below addresses the row by these indices rather than by property name.
     */
    static final class RlFamUserModelColumnInfo extends ColumnInfo {
        long isSubscribedColumn;
        long isTrailColumn;
        long modifiedAtMillsColumn;
        long profileIdColumn;
        long subscriptionListColumn;
        long trailExpiresAtColumn;
        long uniqueIdColumn;
        long userIdColumn;

        /**
         * Resolves each column index by name from the RlFamUserModel object schema; the 8 passed
         * to super matches the eight addColumnDetails calls that follow.
         */
        RlFamUserModelColumnInfo(OsSchemaInfo schemaInfo) {
            super(8);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RlFamUserModel");
            this.isSubscribedColumn = addColumnDetails("isSubscribed", objectSchemaInfo);
            this.isTrailColumn = addColumnDetails("isTrail", objectSchemaInfo);
            this.modifiedAtMillsColumn = addColumnDetails("modifiedAtMills", objectSchemaInfo);
            this.profileIdColumn = addColumnDetails("profileId", objectSchemaInfo);
            this.subscriptionListColumn = addColumnDetails("subscriptionList", objectSchemaInfo);
            this.trailExpiresAtColumn = addColumnDetails("trailExpiresAt", objectSchemaInfo);
            this.uniqueIdColumn = addColumnDetails("uniqueId", objectSchemaInfo);
            this.userIdColumn = addColumnDetails("userId", objectSchemaInfo);
        }

        /**
         * Overwrites every column index in dst with the one in src; both arguments must really be
         * RlFamUserModelColumnInfo, or the casts throw ClassCastException.
         */
        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            final RlFamUserModelColumnInfo srcInfo = (RlFamUserModelColumnInfo) src;
            final RlFamUserModelColumnInfo dstInfo = (RlFamUserModelColumnInfo) dst;
            dstInfo.isSubscribedColumn = srcInfo.isSubscribedColumn;
            dstInfo.isTrailColumn = srcInfo.isTrailColumn;
            dstInfo.modifiedAtMillsColumn = srcInfo.modifiedAtMillsColumn;
            dstInfo.profileIdColumn = srcInfo.profileIdColumn;
            dstInfo.subscriptionListColumn = srcInfo.subscriptionListColumn;
            dstInfo.trailExpiresAtColumn = srcInfo.trailExpiresAtColumn;
            dstInfo.uniqueIdColumn = srcInfo.uniqueIdColumn;
            dstInfo.userIdColumn = srcInfo.userIdColumn;
        }
    }

    /**
     * Built once when the class is initialised and returned by getExpectedObjectSchemaInfo, so the
     * schema description is shared by all callers rather than rebuilt.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    private static final List<String> FIELD_NAMES;
    static {
        // The names are added in the same order as the schema properties and then wrapped
        // read-only, so callers of getFieldNames cannot add, remove or reorder entries.
        List<String> fieldNames = new ArrayList<String>(8);
        fieldNames.add("isSubscribed");
        fieldNames.add("isTrail");
        fieldNames.add("modifiedAtMills");
        fieldNames.add("profileId");
        fieldNames.add("subscriptionList");
        fieldNames.add("trailExpiresAt");
        fieldNames.add("uniqueId");
        fieldNames.add("userId");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Declares eight persisted properties and no computed ones, matching the two counts given to
     * the builder; the table name "RlFamUserModel" must match the name the column info looks up.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RlFamUserModel", 8, 0);
        builder.addPersistedProperty("isSubscribed", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("isTrail", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("modifiedAtMills", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("profileId", RealmFieldType.INTEGER, false, false, true);
        // subscriptionList is stored as a list of links to rows of the RlSubscriptionModel table,
        // not as embedded values, which is why every writer below resolves each item to a row
        // index.
        builder.addPersistedLinkProperty("subscriptionList", RealmFieldType.LIST, "RlSubscriptionModel");
        builder.addPersistedProperty("trailExpiresAt", RealmFieldType.INTEGER, false, false, true);
        // uniqueId is the only property with all three flags set; it acts as the primary key that
        // the update, insert and JSON paths search with findFirstString.
        builder.addPersistedProperty("uniqueId", RealmFieldType.STRING, true, true, true);
        builder.addPersistedProperty("userId", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    /**
     * Filled only by realm$injectObjectContext; all accessors read column indices from it without
     * null checks.
     */
    private RlFamUserModelColumnInfo columnInfo;
    private ProxyState<RlFamUserModel> proxyState;
    /**
     * Lazily created wrapper around the native link list, cached so that repeated calls to
     * realmGet$subscriptionList return the same RealmList instance.
     */
    private RealmList<RlSubscriptionModel> subscriptionListRealmList;

    /**
     * proxyState must already be non-null when this body runs, otherwise setConstructionFinished
     * throws NullPointerException; once it runs, the setters stop taking their under-construction
     * branch.
     */
    RlFamUserModelRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the Realm, row, column info, default-value policy and excluded field names from the
     * thread-local object context; the early return makes a second call a no-op, so a proxy stays
     * bound to the row it first received.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // The context is only meaningful while a caller has filled it; the construction paths in
        // this class call set just before new and clear in finally, so it never carries a stale
        // row.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RlFamUserModelColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<RlFamUserModel>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * checkIfValid runs before every read so that a read on a closed or unusable Realm fails in
     * the library instead of touching the row.
     */
    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$isSubscribed() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isSubscribedColumn);
    }

    /**
     * Writes to the bound row; during construction the write is routed differently, see below.
     */
    @Override
    public void realmSet$isSubscribed(boolean value) {
        // While the proxy is still being built, a value set by the model's own initialisation is a
        // default, not user data.
        if (proxyState.isUnderConstruction()) {
            // When the context was set with acceptDefaultValue false, as the update lookups in
            // createOrUpdateUsingJsonObject and copyOrUpdate do, defaults are dropped so wrapping
            // an existing row leaves its stored values untouched.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // Writes through the table with the trailing flag true, marking the value as a default
            // write rather than an ordinary change.
            row.getTable().setBoolean(columnInfo.isSubscribedColumn, row.getIndex(), value, true);
            return;
        }

        // After construction, writes go through the row only after the Realm passes its validity
        // check.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isSubscribedColumn, value);
    }

    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$isTrail() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isTrailColumn);
    }

    @Override
    public void realmSet$isTrail(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isTrailColumn, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isTrailColumn, value);
    }

    @SuppressWarnings("cast")
    @Override
    public long realmGet$modifiedAtMills() {
        proxyState.getRealm$realm().checkIfValid();
        // Returns the raw 64-bit column value; no conversion is needed because the column and the
        // property are both long.
        return (long) proxyState.getRow$realm().getLong(columnInfo.modifiedAtMillsColumn);
    }

    @Override
    public void realmSet$modifiedAtMills(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.modifiedAtMillsColumn, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.modifiedAtMillsColumn, value);
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$profileId() {
        proxyState.getRealm$realm().checkIfValid();
        // The INTEGER column holds 64 bits and is narrowed to int here; a stored 4294967297 would
        // read back as 1, though the int setter below can only write values that fit.
        return (int) proxyState.getRow$realm().getLong(columnInfo.profileIdColumn);
    }

    @Override
    public void realmSet$profileId(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // Same default-value rule as the boolean setters: skipped unless defaults are
            // accepted, otherwise written with the default flag.
            row.getTable().setLong(columnInfo.profileIdColumn, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.profileIdColumn, value);
    }

    /**
     * The first call wraps the row's native link list in a RealmList tied to this Realm and caches
     * it; later calls return the cached instance, which tracks the live list.
     */
    @Override
    public RealmList<RlSubscriptionModel> realmGet$subscriptionList() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (subscriptionListRealmList != null) {
            return subscriptionListRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.subscriptionListColumn);
            subscriptionListRealmList = new RealmList<RlSubscriptionModel>(RlSubscriptionModel.class, osList, proxyState.getRealm$realm());
            return subscriptionListRealmList;
        }
    }

    /**
     * Replaces the whole link list with value's elements, or empties it for null; during
     * construction it may first copy unmanaged elements into the Realm.
     */
    @Override
    public void realmSet$subscriptionList(RealmList<RlSubscriptionModel> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // createOrUpdateUsingJsonObject adds "subscriptionList" to the excluded names when its
            // JSON has that key, so the list set by the constructor is ignored and the JSON fills
            // it afterwards.
            if (proxyState.getExcludeFields$realm().contains("subscriptionList")) {
                return;
            }
            // An unmanaged list cannot be linked as is, so a new list is built in which each
            // unmanaged, non-null item is replaced by its copyToRealm result and already-managed
            // items are kept.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<RlSubscriptionModel> original = value;
                value = new RealmList<RlSubscriptionModel>();
                for (RlSubscriptionModel item : original) {
                    RlSubscriptionModel newItem = item;
                    if (newItem != null && !RealmObject.isManaged(item)) {
                        newItem = realm.copyToRealm(item);
                    }
                    value.add(newItem);
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.subscriptionListColumn);
        // objects is 0 for null, so the size test only separates a real resize from an in-place
        // overwrite.
        int objects = (value == null) ? 0 : value.size();
        // Sizes differ or the list is cleared: for example 3 stored links and 2 new items remove
        // all three links and append two, keeping order equal to value's order.
        if (value == null || objects != osList.size()) {
            // Delete all of the existing elements and add them
            osList.removeAll();
            if (value == null) {
                return;
            }
            for (int i=0; i < objects; i++) {
                RlSubscriptionModel linkedObject = value.get(i);
                // checkValidObject vets each element before its proxy's row index is taken and
                // linked.
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // Equal sizes: each position is overwritten with setRow, so 3 stored links and 3 new
            // items cost three writes and no removals.
            int i = 0;
            while (i < objects) {
                RlSubscriptionModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i++, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    @SuppressWarnings("cast")
    @Override
    public long realmGet$trailExpiresAt() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.trailExpiresAtColumn);
    }

    @Override
    public void realmSet$trailExpiresAt(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.trailExpiresAtColumn, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.trailExpiresAtColumn, value);
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$uniqueId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.uniqueIdColumn);
    }

    /**
     * uniqueId is the primary key: during construction the call is silently ignored, and
     * afterwards it always throws RealmException once the Realm passes its validity check.
     */
    @Override
    public void realmSet$uniqueId(String value) {
        if (proxyState.isUnderConstruction()) {
            // currently, fields that are part of the primary key are not allowed to be changed.
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'uniqueId' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$userId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.userIdColumn);
    }

    @Override
    public void realmSet$userId(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.userIdColumn, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.userIdColumn, value);
    }

    /**
     * Returns "Invalid object" for a deleted or otherwise invalid proxy rather than reading
     * columns that may no longer exist; valid proxies list each property in schema order.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RlFamUserModel = proxy[");
        stringBuilder.append("{isSubscribed:");
        stringBuilder.append(realmGet$isSubscribed());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isTrail:");
        stringBuilder.append(realmGet$isTrail());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{modifiedAtMills:");
        stringBuilder.append(realmGet$modifiedAtMills());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{profileId:");
        stringBuilder.append(realmGet$profileId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{subscriptionList:");
        // The list is printed only as its size, so two links render as
        // RealmList<RlSubscriptionModel>[2] without reading any linked rows.
        stringBuilder.append("RealmList<RlSubscriptionModel>[").append(realmGet$subscriptionList().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trailExpiresAt:");
        stringBuilder.append(realmGet$trailExpiresAt());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{uniqueId:");
        stringBuilder.append(realmGet$uniqueId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userId:");
        stringBuilder.append(realmGet$userId());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Identity is the triple of Realm file path, table name and row index, matching equals, so two
     * proxies for the same row hash alike.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Standard 17/31 combination; a null path or table name contributes 0 instead of throwing.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the long index into an int by XOR-ing its high half into its low half: row 5 gives
        // 5, while row 4294967297 gives 4294967297 ^ 1 = 4294967296, which casts to 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when both are this exact proxy class and point at the same row
     * index of the same table in the same Realm file; property values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RlFamUserModelRealmProxy aRlFamUserModel = (RlFamUserModelRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aRlFamUserModel.proxyState.getRealm$realm().getPath();
        // The null-safe comparison treats two null paths as equal and one null path as different.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRlFamUserModel.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aRlFamUserModel.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    /**
     * Exposes the schema description built at class initialisation; the same instance is returned
     * on every call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds fresh column info whose indices are resolved against the given schema.
     */
    public static RlFamUserModelColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RlFamUserModelColumnInfo(schemaInfo);
    }

    /**
     * The name under which the model's table and schema entry are addressed; it matches the string
     * passed to the schema builder.
     */
    public static String getSimpleClassName() {
        return "RlFamUserModel";
    }

    /**
     * Finds or creates the row for the JSON's uniqueId, then copies each field present in the
     * JSON; fields absent from the JSON keep their stored or default values.
     */
    public static RlFamUserModel createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = new ArrayList<String>(1);
        RlFamUserModelRealmProxy obj = null;
        // Only the update mode looks for an existing row; without it a new object is always
        // requested.
        if (update) {
            Table table = realm.getTable(RlFamUserModel.class);
            long pkColumnIndex = ((RlFamUserModelColumnInfo)realm.getSchema().getColumnInfo(RlFamUserModel.class)).uniqueIdColumn;
            long rowIndex = Table.NO_MATCH;
            // isNull is also true when the key is missing, so JSON without uniqueId or with a null
            // uniqueId skips the lookup and leaves rowIndex at NO_MATCH.
            if (!json.isNull("uniqueId")) {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("uniqueId"));
            }
            // A match wraps the existing row in a proxy, with default values refused and no
            // excluded fields, so the row's current values survive until the JSON fields overwrite
            // them.
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(RlFamUserModel.class), false, Collections.<String> emptyList());
                    obj = new io.realm.RlFamUserModelRealmProxy();
                } finally {
                    // Clearing in finally keeps the thread-local context from holding this row
                    // after construction, even when construction throws.
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched; the new object is created with default
        // values accepted.
        if (obj == null) {
            // Marking the list as excluded stops the constructor from writing the list; the JSON
            // loop below fills it instead.
            if (json.has("subscriptionList")) {
                excludeFields.add("subscriptionList");
            }
            // The key must be present, though a JSON null is passed on as a null primary key; a
            // missing key throws IllegalArgumentException before anything is written.
            if (json.has("uniqueId")) {
                if (json.isNull("uniqueId")) {
                    obj = (io.realm.RlFamUserModelRealmProxy) realm.createObjectInternal(RlFamUserModel.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.RlFamUserModelRealmProxy) realm.createObjectInternal(RlFamUserModel.class, json.getString("uniqueId"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'uniqueId'.");
            }
        }
        // Every non-nullable field follows the same rule: absent leaves the value unchanged, JSON
        // null throws IllegalArgumentException, anything else is written through the proxy setter.
        if (json.has("isSubscribed")) {
            if (json.isNull("isSubscribed")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isSubscribed' to null.");
            } else {
                obj.realmSet$isSubscribed((boolean) json.getBoolean("isSubscribed"));
            }
        }
        if (json.has("isTrail")) {
            if (json.isNull("isTrail")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isTrail' to null.");
            } else {
                obj.realmSet$isTrail((boolean) json.getBoolean("isTrail"));
            }
        }
        if (json.has("modifiedAtMills")) {
            if (json.isNull("modifiedAtMills")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'modifiedAtMills' to null.");
            } else {
                obj.realmSet$modifiedAtMills((long) json.getLong("modifiedAtMills"));
            }
        }
        if (json.has("profileId")) {
            if (json.isNull("profileId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'profileId' to null.");
            } else {
                obj.realmSet$profileId((int) json.getInt("profileId"));
            }
        }
        // A JSON null empties the link list through the setter; an array replaces the list's
        // contents entirely.
        if (json.has("subscriptionList")) {
            if (json.isNull("subscriptionList")) {
                obj.realmSet$subscriptionList(null);
            } else {
                // Clearing first means the final list holds exactly the array's elements in array
                // order, even when an existing row already had links.
                obj.realmGet$subscriptionList().clear();
                JSONArray array = json.getJSONArray("subscriptionList");
                for (int i = 0; i < array.length(); i++) {
                    // Each element is found or created by the RlSubscriptionModel proxy with the
                    // same update flag, so nested objects follow the same update rule as the
                    // parent.
                    RlSubscriptionModel item = RlSubscriptionModelRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.realmGet$subscriptionList().add(item);
                }
            }
        }
        if (json.has("trailExpiresAt")) {
            if (json.isNull("trailExpiresAt")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'trailExpiresAt' to null.");
            } else {
                obj.realmSet$trailExpiresAt((long) json.getLong("trailExpiresAt"));
            }
        }
        if (json.has("userId")) {
            if (json.isNull("userId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'userId' to null.");
            } else {
                obj.realmSet$userId((int) json.getInt("userId"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from a stream into an unmanaged RlFamUserModel and then copies it into
     * the Realm; keys may come in any order and unknown keys are skipped.
     */
    @TargetApi(11)
    @SuppressWarnings("cast")
    public static RlFamUserModel createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        boolean jsonHasPrimaryKey = false;
        // The object is built unmanaged because the stream cannot be rewound to read the primary
        // key first.
        RlFamUserModel obj = new RlFamUserModel();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("isSubscribed")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before throwing, so the exception is raised for
                    // the field, not for a reader left mid-value.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isSubscribed' to null.");
                } else {
                    obj.realmSet$isSubscribed((boolean) reader.nextBoolean());
                }
            } else if (name.equals("isTrail")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isTrail' to null.");
                } else {
                    obj.realmSet$isTrail((boolean) reader.nextBoolean());
                }
            } else if (name.equals("modifiedAtMills")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'modifiedAtMills' to null.");
                } else {
                    obj.realmSet$modifiedAtMills((long) reader.nextLong());
                }
            } else if (name.equals("profileId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'profileId' to null.");
                } else {
                    obj.realmSet$profileId((int) reader.nextInt());
                }
            } else if (name.equals("subscriptionList")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$subscriptionList(null);
                } else {
                    // A fresh list is installed before reading so each streamed element is
                    // appended to it in array order.
                    obj.realmSet$subscriptionList(new RealmList<RlSubscriptionModel>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Each element consumes its own nested object from the same reader,
                        // leaving the reader at the next array entry or the closing bracket.
                        RlSubscriptionModel item = RlSubscriptionModelRealmProxy.createUsingJsonStream(realm, reader);
                        obj.realmGet$subscriptionList().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("trailExpiresAt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'trailExpiresAt' to null.");
                } else {
                    obj.realmSet$trailExpiresAt((long) reader.nextLong());
                }
            } else if (name.equals("uniqueId")) {
                // A JSON null for uniqueId is accepted here and stored as a null key; either way
                // the key counts as present.
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$uniqueId((java.lang.String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$uniqueId(null);
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("userId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'userId' to null.");
                } else {
                    obj.realmSet$userId((int) reader.nextInt());
                }
            } else {
                // Unknown keys have their whole value skipped, including nested objects and
                // arrays, so the loop stays aligned on names.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The check runs after the whole object is read, so a missing uniqueId is reported only
        // once the object closes.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'uniqueId'.");
        }
        // copyToRealm writes the unmanaged object, including its list, and the managed result is
        // returned.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns the object itself when it already belongs to this Realm, otherwise updates the row
     * with the same uniqueId (when update is true and such a row exists) or copies it in as a new
     * row.
     */
    public static RlFamUserModel copyOrUpdate(Realm realm, RlFamUserModel object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
                // An object managed on another thread cannot be read here, so it is rejected
                // outright rather than copied.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same file path means the object already lives in this Realm, so no copy is made.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each source object to its managed result; a hit means this object was
        // already handled earlier in the same operation, for example through a cycle of links.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RlFamUserModel) cachedRealmObject;
        }

        RlFamUserModel realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(RlFamUserModel.class);
            long pkColumnIndex = ((RlFamUserModelColumnInfo) realm.getSchema().getColumnInfo(RlFamUserModel.class)).uniqueIdColumn;
            String value = ((RlFamUserModelRealmProxyInterface) object).realmGet$uniqueId();
            // Looks up the existing row by primary key; a found row is wrapped with defaults
            // refused so its current values are kept until update overwrites them.
            long rowIndex = table.findFirstString(pkColumnIndex, value);
            if (rowIndex != Table.NO_MATCH) {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(RlFamUserModel.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.RlFamUserModelRealmProxy();
                    // The source is cached before update runs, so nested links back to this object
                    // resolve to the same managed proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            } else {
                // No row with this key: fall back to copying, while still passing update down so
                // nested objects may be updated.
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row keyed by the source's uniqueId and copies every other property; nested
     * subscriptions reuse cached results or go through their copyOrUpdate.
     */
    public static RlFamUserModel copy(Realm realm, RlFamUserModel newValue, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newValue);
        if (cachedRealmObject != null) {
            return (RlFamUserModel) cachedRealmObject;
        }

        // The row is created with defaults refused and the primary key supplied up front, since
        // uniqueId cannot be set after construction.
        RlFamUserModel realmObject = realm.createObjectInternal(RlFamUserModel.class, ((RlFamUserModelRealmProxyInterface) newValue).realmGet$uniqueId(), false, Collections.<String>emptyList());
        // Caching before the list is copied lets a nested reference back to newValue resolve to
        // this new row instead of recursing forever.
        cache.put(newValue, (RealmObjectProxy) realmObject);
        RlFamUserModelRealmProxyInterface realmObjectSource = (RlFamUserModelRealmProxyInterface) newValue;
        RlFamUserModelRealmProxyInterface realmObjectCopy = (RlFamUserModelRealmProxyInterface) realmObject;

        realmObjectCopy.realmSet$isSubscribed(realmObjectSource.realmGet$isSubscribed());
        realmObjectCopy.realmSet$isTrail(realmObjectSource.realmGet$isTrail());
        realmObjectCopy.realmSet$modifiedAtMills(realmObjectSource.realmGet$modifiedAtMills());
        realmObjectCopy.realmSet$profileId(realmObjectSource.realmGet$profileId());

        // A null source list leaves the new row's list empty; otherwise the target list is cleared
        // and filled in source order.
        RealmList<RlSubscriptionModel> subscriptionListList = realmObjectSource.realmGet$subscriptionList();
        if (subscriptionListList != null) {
            RealmList<RlSubscriptionModel> subscriptionListRealmList = realmObjectCopy.realmGet$subscriptionList();
            subscriptionListRealmList.clear();
            for (int i = 0; i < subscriptionListList.size(); i++) {
                RlSubscriptionModel subscriptionListItem = subscriptionListList.get(i);
                // Items already handled in this operation are linked to their earlier result
                // instead of being copied again.
                RlSubscriptionModel cacheSubscriptionList = (RlSubscriptionModel) cache.get(subscriptionListItem);
                if (cacheSubscriptionList != null) {
                    subscriptionListRealmList.add(cacheSubscriptionList);
                } else {
                    subscriptionListRealmList.add(RlSubscriptionModelRealmProxy.copyOrUpdate(realm, subscriptionListItem, update, cache));
                }
            }
        }

        realmObjectCopy.realmSet$trailExpiresAt(realmObjectSource.realmGet$trailExpiresAt());
        realmObjectCopy.realmSet$userId(realmObjectSource.realmGet$userId());
        return realmObject;
    }

    /**
     * Writes the object into a new row through native table calls and returns its row index; an
     * object already managed by this Realm just returns its existing index.
     */
    public static long insert(Realm realm, RlFamUserModel object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RlFamUserModel.class);
        long tableNativePtr = table.getNativePtr();
        RlFamUserModelColumnInfo columnInfo = (RlFamUserModelColumnInfo) realm.getSchema().getColumnInfo(RlFamUserModel.class);
        long pkColumnIndex = columnInfo.uniqueIdColumn;
        long rowIndex = Table.NO_MATCH;
        String primaryKeyValue = ((RlFamUserModelRealmProxyInterface) object).realmGet$uniqueId();
        // A null key skips the search, so a new row is requested with a null key.
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            // insert never overwrites: an existing row with the same uniqueId raises the duplicate
            // primary key exception.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The source is cached with its row index before the links are written, so a nested
        // reference back to it reuses this row.
        cache.put(object, rowIndex);
        // The trailing false marks these as ordinary writes, not defaults.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSubscribedColumn, rowIndex, ((RlFamUserModelRealmProxyInterface) object).realmGet$isSubscribed(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isTrailColumn, rowIndex, ((RlFamUserModelRealmProxyInterface) object).realmGet$isTrail(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.modifiedAtMillsColumn, rowIndex, ((RlFamUserModelRealmProxyInterface) object).realmGet$modifiedAtMills(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.profileIdColumn, rowIndex, ((RlFamUserModelRealmProxyInterface) object).realmGet$profileId(), false);

        RealmList<RlSubscriptionModel> subscriptionListList = ((RlFamUserModelRealmProxyInterface) object).realmGet$subscriptionList();
        // The row is new, so its list starts empty and links are only appended; a null list leaves
        // it empty.
        if (subscriptionListList != null) {
            OsList subscriptionListOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.subscriptionListColumn);
            for (RlSubscriptionModel subscriptionListItem : subscriptionListList) {
                Long cacheItemIndexSubscriptionList = cache.get(subscriptionListItem);
                if (cacheItemIndexSubscriptionList == null) {
                    // Uncached items are inserted recursively, and the returned row index is
                    // linked.
                    cacheItemIndexSubscriptionList = RlSubscriptionModelRealmProxy.insert(realm, subscriptionListItem, cache);
                }
                subscriptionListOsList.addRow(cacheItemIndexSubscriptionList);
            }
        }

        Table.nativeSetLong(tableNativePtr, columnInfo.trailExpiresAtColumn, rowIndex, ((RlFamUserModelRealmProxyInterface) object).realmGet$trailExpiresAt(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.userIdColumn, rowIndex, ((RlFamUserModelRealmProxyInterface) object).realmGet$userId(), false);
        return rowIndex;
    }

    /**
     * Bulk form of insert: the table, column info and native pointer are fetched once and reused
     * for every object.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(RlFamUserModel.class);
        long tableNativePtr = table.getNativePtr();
        RlFamUserModelColumnInfo columnInfo = (RlFamUserModelColumnInfo) realm.getSchema().getColumnInfo(RlFamUserModel.class);
        long pkColumnIndex = columnInfo.uniqueIdColumn;
        RlFamUserModel object = null;
        while (objects.hasNext()) {
            object = (RlFamUserModel) objects.next();
            // Objects already in the cache were written earlier in this operation and are skipped,
            // so duplicates in the iterator are written once.
            if(!cache.containsKey(object)) {
                // An object already managed by this Realm is only recorded with its own row index;
                // nothing is written for it.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                String primaryKeyValue = ((RlFamUserModelRealmProxyInterface) object).realmGet$uniqueId();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSubscribedColumn, rowIndex, ((RlFamUserModelRealmProxyInterface) object).realmGet$isSubscribed(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isTrailColumn, rowIndex, ((RlFamUserModelRealmProxyInterface) object).realmGet$isTrail(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.modifiedAtMillsColumn, rowIndex, ((RlFamUserModelRealmProxyInterface) object).realmGet$modifiedAtMills(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.profileIdColumn, rowIndex, ((RlFamUserModelRealmProxyInterface) object).realmGet$profileId(), false);

                RealmList<RlSubscriptionModel> subscriptionListList = ((RlFamUserModelRealmProxyInterface) object).realmGet$subscriptionList();
                if (subscriptionListList != null) {
                    OsList subscriptionListOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.subscriptionListColumn);
                    for (RlSubscriptionModel subscriptionListItem : subscriptionListList) {
                        Long cacheItemIndexSubscriptionList = cache.get(subscriptionListItem);
                        if (cacheItemIndexSubscriptionList == null) {
                            cacheItemIndexSubscriptionList = RlSubscriptionModelRealmProxy.insert(realm, subscriptionListItem, cache);
                        }
                        subscriptionListOsList.addRow(cacheItemIndexSubscriptionList);
                    }
                }

                Table.nativeSetLong(tableNativePtr, columnInfo.trailExpiresAtColumn, rowIndex, ((RlFamUserModelRealmProxyInterface) object).realmGet$trailExpiresAt(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.userIdColumn, rowIndex, ((RlFamUserModelRealmProxyInterface) object).realmGet$userId(), false);
            }
        }
    }

    /**
     * Like insert, but an existing row with the same uniqueId is overwritten instead of raising a
     * duplicate key error.
     */
    public static long insertOrUpdate(Realm realm, RlFamUserModel object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RlFamUserModel.class);
        long tableNativePtr = table.getNativePtr();
        RlFamUserModelColumnInfo columnInfo = (RlFamUserModelColumnInfo) realm.getSchema().getColumnInfo(RlFamUserModel.class);
        long pkColumnIndex = columnInfo.uniqueIdColumn;
        long rowIndex = Table.NO_MATCH;
        String primaryKeyValue = ((RlFamUserModelRealmProxyInterface) object).realmGet$uniqueId();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // Only a missing key creates a row; a matching key reuses that row index.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSubscribedColumn, rowIndex, ((RlFamUserModelRealmProxyInterface) object).realmGet$isSubscribed(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isTrailColumn, rowIndex, ((RlFamUserModelRealmProxyInterface) object).realmGet$isTrail(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.modifiedAtMillsColumn, rowIndex, ((RlFamUserModelRealmProxyInterface) object).realmGet$modifiedAtMills(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.profileIdColumn, rowIndex, ((RlFamUserModelRealmProxyInterface) object).realmGet$profileId(), false);
        // The list wraps the row's current links, which may be non-empty for an existing row.
        OsList subscriptionListOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.subscriptionListColumn);
        RealmList<RlSubscriptionModel> subscriptionListList = ((RlFamUserModelRealmProxyInterface) object).realmGet$subscriptionList();
        // With equal sizes every position is overwritten; for example 2 stored links and 2 new
        // items give two setRow calls.
        if (subscriptionListList != null && subscriptionListList.size() == subscriptionListOsList.size()) {
            // Equal sizes: overwrite element by element instead of clearing the list.
            int objects = subscriptionListList.size();
            for (int i = 0; i < objects; i++) {
                RlSubscriptionModel subscriptionListItem = subscriptionListList.get(i);
                Long cacheItemIndexSubscriptionList = cache.get(subscriptionListItem);
                if (cacheItemIndexSubscriptionList == null) {
                    cacheItemIndexSubscriptionList = RlSubscriptionModelRealmProxy.insertOrUpdate(realm, subscriptionListItem, cache);
                }
                subscriptionListOsList.setRow(i, cacheItemIndexSubscriptionList);
            }
        } else {
            // Otherwise all links are removed and the new items appended; a null source list
            // therefore leaves the stored list empty.
            subscriptionListOsList.removeAll();
            if (subscriptionListList != null) {
                for (RlSubscriptionModel subscriptionListItem : subscriptionListList) {
                    Long cacheItemIndexSubscriptionList = cache.get(subscriptionListItem);
                    if (cacheItemIndexSubscriptionList == null) {
                        cacheItemIndexSubscriptionList = RlSubscriptionModelRealmProxy.insertOrUpdate(realm, subscriptionListItem, cache);
                    }
                    subscriptionListOsList.addRow(cacheItemIndexSubscriptionList);
                }
            }
        }

        Table.nativeSetLong(tableNativePtr, columnInfo.trailExpiresAtColumn, rowIndex, ((RlFamUserModelRealmProxyInterface) object).realmGet$trailExpiresAt(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.userIdColumn, rowIndex, ((RlFamUserModelRealmProxyInterface) object).realmGet$userId(), false);
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate, sharing one table lookup and cache across all objects from the
     * iterator.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(RlFamUserModel.class);
        long tableNativePtr = table.getNativePtr();
        RlFamUserModelColumnInfo columnInfo = (RlFamUserModelColumnInfo) realm.getSchema().getColumnInfo(RlFamUserModel.class);
        long pkColumnIndex = columnInfo.uniqueIdColumn;
        RlFamUserModel object = null;
        while (objects.hasNext()) {
            object = (RlFamUserModel) objects.next();
            // Cached objects are skipped, so an object seen twice is written only on its first
            // visit.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                String primaryKeyValue = ((RlFamUserModelRealmProxyInterface) object).realmGet$uniqueId();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSubscribedColumn, rowIndex, ((RlFamUserModelRealmProxyInterface) object).realmGet$isSubscribed(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isTrailColumn, rowIndex, ((RlFamUserModelRealmProxyInterface) object).realmGet$isTrail(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.modifiedAtMillsColumn, rowIndex, ((RlFamUserModelRealmProxyInterface) object).realmGet$modifiedAtMills(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.profileIdColumn, rowIndex, ((RlFamUserModelRealmProxyInterface) object).realmGet$profileId(), false);
                // Same list rule as the single-object form: overwrite in place on equal sizes,
                // otherwise clear and append.
                OsList subscriptionListOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.subscriptionListColumn);
                RealmList<RlSubscriptionModel> subscriptionListList = ((RlFamUserModelRealmProxyInterface) object).realmGet$subscriptionList();
                if (subscriptionListList != null && subscriptionListList.size() == subscriptionListOsList.size()) {
                    // Equal sizes: overwrite element by element instead of clearing the list.
                    int objectsSize = subscriptionListList.size();
                    for (int i = 0; i < objectsSize; i++) {
                        RlSubscriptionModel subscriptionListItem = subscriptionListList.get(i);
                        Long cacheItemIndexSubscriptionList = cache.get(subscriptionListItem);
                        if (cacheItemIndexSubscriptionList == null) {
                            cacheItemIndexSubscriptionList = RlSubscriptionModelRealmProxy.insertOrUpdate(realm, subscriptionListItem, cache);
                        }
                        subscriptionListOsList.setRow(i, cacheItemIndexSubscriptionList);
                    }
                } else {
                    subscriptionListOsList.removeAll();
                    if (subscriptionListList != null) {
                        for (RlSubscriptionModel subscriptionListItem : subscriptionListList) {
                            Long cacheItemIndexSubscriptionList = cache.get(subscriptionListItem);
                            if (cacheItemIndexSubscriptionList == null) {
                                cacheItemIndexSubscriptionList = RlSubscriptionModelRealmProxy.insertOrUpdate(realm, subscriptionListItem, cache);
                            }
                            subscriptionListOsList.addRow(cacheItemIndexSubscriptionList);
                        }
                    }
                }

                Table.nativeSetLong(tableNativePtr, columnInfo.trailExpiresAtColumn, rowIndex, ((RlFamUserModelRealmProxyInterface) object).realmGet$trailExpiresAt(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.userIdColumn, rowIndex, ((RlFamUserModelRealmProxyInterface) object).realmGet$userId(), false);
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed object, following links only to maxDepth; shared
     * references within the graph map to one copy through the cache.
     */
    public static RlFamUserModel createDetachedCopy(RlFamUserModel realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Beyond maxDepth, or for a null input, the result is null, which is what list entries
        // receive when they lie too deep.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RlFamUserModel standaloneObject;
        // First visit: a new unmanaged object is cached with the depth at which it was reached.
        if (cachedObject == null) {
            standaloneObject = new RlFamUserModel();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        } else {
            // Reuse cached object, or refill it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Reached before at the same or a shallower depth, so the earlier copy already
                // holds at least as much of the graph.
                return (RlFamUserModel)cachedObject.object;
            }
            // Reached earlier only at a deeper depth: the same object is refilled at this
            // shallower depth, for example first met at depth 2 and now at depth 1, so its links
            // can be copied one level further.
            standaloneObject = (RlFamUserModel)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        RlFamUserModelRealmProxyInterface standaloneRealmObjectProxy = (RlFamUserModelRealmProxyInterface) standaloneObject;
        RlFamUserModelRealmProxyInterface realmObjectProxy = (RlFamUserModelRealmProxyInterface) realmObject;
        standaloneRealmObjectProxy.realmSet$isSubscribed(realmObjectProxy.realmGet$isSubscribed());
        standaloneRealmObjectProxy.realmSet$isTrail(realmObjectProxy.realmGet$isTrail());
        standaloneRealmObjectProxy.realmSet$modifiedAtMills(realmObjectProxy.realmGet$modifiedAtMills());
        standaloneRealmObjectProxy.realmSet$profileId(realmObjectProxy.realmGet$profileId());

        // Deep copy of subscriptionList
        if (currentDepth == maxDepth) {
            standaloneRealmObjectProxy.realmSet$subscriptionList(null);
        } else {
            RealmList<RlSubscriptionModel> managedsubscriptionListList = realmObjectProxy.realmGet$subscriptionList();
            RealmList<RlSubscriptionModel> standalonesubscriptionListList = new RealmList<RlSubscriptionModel>();
            standaloneRealmObjectProxy.realmSet$subscriptionList(standalonesubscriptionListList);
            // List items are copied one level deeper; with maxDepth 1 the root at depth 0 copies
            // its items at depth 1, and those items stop there.
            int nextDepth = currentDepth + 1;
            int size = managedsubscriptionListList.size();
            for (int i = 0; i < size; i++) {
                RlSubscriptionModel item = RlSubscriptionModelRealmProxy.createDetachedCopy(managedsubscriptionListList.get(i) , nextDepth, maxDepth, cache);
                standalonesubscriptionListList.add(item);
            }
        }

        standaloneRealmObjectProxy.realmSet$trailExpiresAt(realmObjectProxy.realmGet$trailExpiresAt());
        standaloneRealmObjectProxy.realmSet$uniqueId(realmObjectProxy.realmGet$uniqueId());
        standaloneRealmObjectProxy.realmSet$userId(realmObjectProxy.realmGet$userId());
        return standaloneObject;
    }

    /**
     * Overwrites every non-key property of the managed realmObject with newValue's values and
     * returns realmObject; uniqueId is left as is because both already share it.
     */
    static RlFamUserModel update(Realm realm, RlFamUserModel realmObject, RlFamUserModel newValue, Map<RealmModel, RealmObjectProxy> cache) {
        RlFamUserModelRealmProxyInterface realmObjectTarget = (RlFamUserModelRealmProxyInterface) realmObject;
        RlFamUserModelRealmProxyInterface realmObjectSource = (RlFamUserModelRealmProxyInterface) newValue;
        realmObjectTarget.realmSet$isSubscribed(realmObjectSource.realmGet$isSubscribed());
        realmObjectTarget.realmSet$isTrail(realmObjectSource.realmGet$isTrail());
        realmObjectTarget.realmSet$modifiedAtMills(realmObjectSource.realmGet$modifiedAtMills());
        realmObjectTarget.realmSet$profileId(realmObjectSource.realmGet$profileId());
        RealmList<RlSubscriptionModel> subscriptionListList = realmObjectSource.realmGet$subscriptionList();
        RealmList<RlSubscriptionModel> subscriptionListRealmList = realmObjectTarget.realmGet$subscriptionList();
        // With equal sizes each position is replaced via set, keeping the list's length unchanged
        // throughout.
        if (subscriptionListList != null && subscriptionListList.size() == subscriptionListRealmList.size()) {
            // Equal sizes: overwrite element by element instead of clearing the list.
            int objects = subscriptionListList.size();
            for (int i = 0; i < objects; i++) {
                RlSubscriptionModel subscriptionListItem = subscriptionListList.get(i);
                RlSubscriptionModel cachesubscriptionList = (RlSubscriptionModel) cache.get(subscriptionListItem);
                if (cachesubscriptionList != null) {
                    subscriptionListRealmList.set(i, cachesubscriptionList);
                } else {
                    // Nested items always go through copyOrUpdate with update true, so
                    // subscriptions that already exist by key are updated rather than duplicated.
                    subscriptionListRealmList.set(i, RlSubscriptionModelRealmProxy.copyOrUpdate(realm, subscriptionListItem, true, cache));
                }
            }
        } else {
            // Sizes differ or the source list is null: the target is cleared, and refilled only
            // when a source list exists.
            subscriptionListRealmList.clear();
            if (subscriptionListList != null) {
                for (int i = 0; i < subscriptionListList.size(); i++) {
                    RlSubscriptionModel subscriptionListItem = subscriptionListList.get(i);
                    RlSubscriptionModel cachesubscriptionList = (RlSubscriptionModel) cache.get(subscriptionListItem);
                    if (cachesubscriptionList != null) {
                        subscriptionListRealmList.add(cachesubscriptionList);
                    } else {
                        subscriptionListRealmList.add(RlSubscriptionModelRealmProxy.copyOrUpdate(realm, subscriptionListItem, true, cache));
                    }
                }
            }
        }

        realmObjectTarget.realmSet$trailExpiresAt(realmObjectSource.realmGet$trailExpiresAt());
        realmObjectTarget.realmSet$userId(realmObjectSource.realmGet$userId());
        return realmObject;
    }

    /**
     * Returns the shared read-only list of the eight persisted property names in schema order.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }
}
