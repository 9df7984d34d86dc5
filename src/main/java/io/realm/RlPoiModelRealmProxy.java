/*
 * Backs RlPoiModel objects with rows of the "RlPoiModel" Realm table. Each realmGet$/realmSet$
 * pair reads or writes one column of the Row in proxyState, at an index cached in
 * RlPoiModelColumnInfo. realm$injectObjectContext fills both fields from the thread-local
 * BaseRealm.objectContext; the creators here set that context just before the constructor and
 * clear it in finally. Static helpers build the expected schema, create or update rows from a
 * JSONObject or JsonReader, copy unmanaged graphs into a realm, insert rows through native Table
 * calls and make detached copies. rlLocalId is the primary key behind every row lookup, and the
 * "group" link is handed to RlGroupModelRealmProxy with the same cache map.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlGroupModel;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlPoiModel;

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
 * Subclasses the model so a managed row can be handed out wherever an RlPoiModel is expected.
 * Being a RealmObjectProxy is what the copy and insert helpers test with instanceof to spot
 * objects already backed by a realm.
 */
public class RlPoiModelRealmProxy extends RlPoiModel
    implements RealmObjectProxy, RlPoiModelRealmProxyInterface {

  /**
   * Column indexes of the RlPoiModel table, looked up by property name rather than assumed by
   * position, so they follow whatever column order the stored table has.
   */
  static final class RlPoiModelColumnInfo extends ColumnInfo {
    long descriptionIndex;
    long groupIndex;
    long nameIndex;
    long pointStringIndex;
    long rlLocalIdIndex;
    long rlRemoteIdIndex;
    long rlUniqueIdIndex;
    long thumbnailPathIndex;
    long datetimeIndex;
    long isSyncIndex;
    long unitTypeDistanceIndex;
    long unitTypeAreaIndex;

    /**
     * super(12) sizes the detail map for the twelve persisted properties. Every name passed to
     * addColumnDetails must match the names in createExpectedObjectSchemaInfo and FIELD_NAMES.
     */
    RlPoiModelColumnInfo(OsSchemaInfo schemaInfo) {
      super(12);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RlPoiModel");
      this.descriptionIndex = addColumnDetails("description", objectSchemaInfo);
      this.groupIndex = addColumnDetails("group", objectSchemaInfo);
      this.nameIndex = addColumnDetails("name", objectSchemaInfo);
      this.pointStringIndex = addColumnDetails("pointString", objectSchemaInfo);
      this.rlLocalIdIndex = addColumnDetails("rlLocalId", objectSchemaInfo);
      this.rlRemoteIdIndex = addColumnDetails("rlRemoteId", objectSchemaInfo);
      this.rlUniqueIdIndex = addColumnDetails("rlUniqueId", objectSchemaInfo);
      this.thumbnailPathIndex = addColumnDetails("thumbnailPath", objectSchemaInfo);
      this.datetimeIndex = addColumnDetails("datetime", objectSchemaInfo);
      this.isSyncIndex = addColumnDetails("isSync", objectSchemaInfo);
      this.unitTypeDistanceIndex = addColumnDetails("unitTypeDistance", objectSchemaInfo);
      this.unitTypeAreaIndex = addColumnDetails("unitTypeArea", objectSchemaInfo);
    }

    /**
     * Overwrites every index in dst with the one in src. Both arguments must be
     * RlPoiModelColumnInfo instances or the casts throw ClassCastException. A column added to the
     * class needs a line here too, or its index in dst would stay as it was.
     */
    @Override
    protected final void copy(ColumnInfo src, ColumnInfo dst) {
      final RlPoiModelColumnInfo srcInfo = (RlPoiModelColumnInfo) src;
      final RlPoiModelColumnInfo dstInfo = (RlPoiModelColumnInfo) dst;
      dstInfo.descriptionIndex = srcInfo.descriptionIndex;
      dstInfo.groupIndex = srcInfo.groupIndex;
      dstInfo.nameIndex = srcInfo.nameIndex;
      dstInfo.pointStringIndex = srcInfo.pointStringIndex;
      dstInfo.rlLocalIdIndex = srcInfo.rlLocalIdIndex;
      dstInfo.rlRemoteIdIndex = srcInfo.rlRemoteIdIndex;
      dstInfo.rlUniqueIdIndex = srcInfo.rlUniqueIdIndex;
      dstInfo.thumbnailPathIndex = srcInfo.thumbnailPathIndex;
      dstInfo.datetimeIndex = srcInfo.datetimeIndex;
      dstInfo.isSyncIndex = srcInfo.isSyncIndex;
      dstInfo.unitTypeDistanceIndex = srcInfo.unitTypeDistanceIndex;
      dstInfo.unitTypeAreaIndex = srcInfo.unitTypeAreaIndex;
    }
  }

  /**
   * Built once when the class is initialised and shared by every caller of
   * getExpectedObjectSchemaInfo.
   */
  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    // Reserves room for 12 persisted and 0 computed properties. The three booleans on each
    // property are primary key, indexed and required, so only rlLocalId, rlRemoteId and rlUniqueId
    // are non-nullable.
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RlPoiModel", 12, 0);
    builder.addPersistedProperty("description", RealmFieldType.STRING, false, false, false);
    // A single OBJECT link to the RlGroupModel table; it takes no required flag, and the setters
    // below can clear it with nullifyLink.
    builder.addPersistedLinkProperty("group", RealmFieldType.OBJECT, "RlGroupModel");
    builder.addPersistedProperty("name", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("pointString", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("rlLocalId", RealmFieldType.INTEGER, true, true, true);
    builder.addPersistedProperty("rlRemoteId", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("rlUniqueId", RealmFieldType.STRING, false, false, true);
    builder.addPersistedProperty("thumbnailPath", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("datetime", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("isSync", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("unitTypeDistance", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("unitTypeArea", RealmFieldType.STRING, false, false, false);
    return builder.build();
  }

  /**
   * Both fields stay null until realm$injectObjectContext runs, and every accessor dereferences
   * them, so a proxy must be built while objectContext is set.
   */
  private RlPoiModelColumnInfo columnInfo;
  private ProxyState<RlPoiModel> proxyState;

  /**
   * Marks construction as done. Setters called before this point take the under-construction
   * branch; later calls go through the validity-checked path. proxyState must already be non-null
   * here, which requires realm$injectObjectContext to have run first.
   */
  RlPoiModelRealmProxy() {
    proxyState.setConstructionFinished();
  }

  @Override
  public void realm$injectObjectContext() {
    // Returns early so a second call keeps the state from the first injection instead of rebinding
    // the proxy to whatever context is current on this thread.
    if (this.proxyState != null) {
      return;
    }

    // Reads the realm, row, column info, default-value flag and excluded fields that the creating
    // code stored on this thread. The cast assumes the stored column info belongs to RlPoiModel.
    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    this.columnInfo = (RlPoiModelColumnInfo) context.getColumnInfo();
    this.proxyState = new ProxyState<RlPoiModel>(this);
    proxyState.setRealm$realm(context.getRealm());
    proxyState.setRow$realm(context.getRow());
    proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    proxyState.setExcludeFields$realm(context.getExcludeFields());
  }

  /**
   * Checks the realm is still valid, then reads the string column at the cached index; the other
   * string getters below follow the same pattern.
   */
  @SuppressWarnings("cast")
  public String realmGet$description() {
    proxyState.getRealm$realm().checkIfValid();
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.descriptionIndex);
  }

  public void realmSet$description(String value) {
    // While the object is still being created, writes go straight to the table and skip the
    // validity check; the trailing true passes the write as a default value. The other setters
    // share this two-phase shape.
    if (proxyState.isUnderConstruction()) {
      // When the creator refused defaults, values assigned during construction are dropped so they
      // cannot overwrite the stored row. The update paths of copyOrUpdate and
      // createOrUpdateUsingJsonObject pass false.
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row$realm = proxyState.getRow$realm();
      if (value == null) {
        row$realm.getTable().setNull(columnInfo.descriptionIndex, row$realm.getIndex(), true);
      } else {
        row$realm.getTable().setString(columnInfo.descriptionIndex, row$realm.getIndex(), value, true);
      }
      return;
    }
    // After construction, every write first checks that the realm is usable, then writes through
    // the Row; null clears the column instead of storing a string.
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.descriptionIndex);
    } else {
      proxyState.getRow$realm().setString(columnInfo.descriptionIndex, value);
    }
  }

  /**
   * Returns null for an empty link. Otherwise it asks the realm for the RlGroupModel at the linked
   * row index, with defaults not accepted and no fields excluded.
   */
  @SuppressWarnings("cast")
  public RlGroupModel realmGet$group() {
    proxyState.getRealm$realm().checkIfValid();
    if (proxyState.getRow$realm().isNullLink(columnInfo.groupIndex)) {
      return null;
    }
    return proxyState.getRealm$realm().get(RlGroupModel.class, proxyState.getRow$realm().getLink(columnInfo.groupIndex), false, Collections.<String>emptyList());
  }

  public void realmSet$group(RlGroupModel value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      // Skipped when the creator listed "group" as excluded, as createOrUpdateUsingJsonObject does
      // when its JSON carries that key, so the JSON value set afterwards is the only write to the
      // link.
      if (proxyState.getExcludeFields$realm().contains("group")) {
        return;
      }
      // A link can only point at a stored row, so an unmanaged group is first copied into this
      // realm and the copy is linked instead. The cast assumes the proxy lives in a Realm rather
      // than another BaseRealm kind.
      if (value != null && !RealmObject.isManaged(value)) {
        value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
      }
      final Row row$realm = proxyState.getRow$realm();
      if (value == null) {
        row$realm.nullifyLink(columnInfo.groupIndex);
      } else {
        proxyState.checkValidObject(value);
        // Links by the target's row index inside its own table, not by its primary key.
        row$realm.getTable().setLink(columnInfo.groupIndex, row$realm.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().nullifyLink(columnInfo.groupIndex);
    } else {
      proxyState.checkValidObject(value);
      proxyState.getRow$realm().setLink(columnInfo.groupIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
    }
  }

  @SuppressWarnings("cast")
  public String realmGet$name() {
    proxyState.getRealm$realm().checkIfValid();
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.nameIndex);
  }

  public void realmSet$name(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row$realm = proxyState.getRow$realm();
      if (value == null) {
        row$realm.getTable().setNull(columnInfo.nameIndex, row$realm.getIndex(), true);
      } else {
        row$realm.getTable().setString(columnInfo.nameIndex, row$realm.getIndex(), value, true);
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.nameIndex);
    } else {
      proxyState.getRow$realm().setString(columnInfo.nameIndex, value);
    }
  }

  @SuppressWarnings("cast")
  public String realmGet$pointString() {
    proxyState.getRealm$realm().checkIfValid();
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.pointStringIndex);
  }

  public void realmSet$pointString(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row$realm = proxyState.getRow$realm();
      if (value == null) {
        row$realm.getTable().setNull(columnInfo.pointStringIndex, row$realm.getIndex(), true);
      } else {
        row$realm.getTable().setString(columnInfo.pointStringIndex, row$realm.getIndex(), value, true);
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.pointStringIndex);
    } else {
      proxyState.getRow$realm().setString(columnInfo.pointStringIndex, value);
    }
  }

  /**
   * rlLocalId is a required integer column, so the read is a plain long with no null case.
   */
  @SuppressWarnings("cast")
  public long realmGet$rlLocalId() {
    proxyState.getRealm$realm().checkIfValid();
    return (long) proxyState.getRow$realm().getLong(columnInfo.rlLocalIdIndex);
  }

  /**
   * During construction the value is ignored, because the creation paths in this class already
   * hand the key to createObjectInternal. Afterwards any change is refused with a RealmException,
   * even when the new value equals the stored one.
   */
  public void realmSet$rlLocalId(long value) {
    if (proxyState.isUnderConstruction()) {
      // default value of the primary key field is ignored.
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    throw new RealmException("Primary key field 'rlLocalId' cannot be changed after object was created.");
  }

  @SuppressWarnings("cast")
  public long realmGet$rlRemoteId() {
    proxyState.getRealm$realm().checkIfValid();
    return (long) proxyState.getRow$realm().getLong(columnInfo.rlRemoteIdIndex);
  }

  /**
   * rlRemoteId is a required long, so there is no null branch; 0 is stored like any other value.
   */
  public void realmSet$rlRemoteId(long value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row$realm = proxyState.getRow$realm();
      row$realm.getTable().setLong(columnInfo.rlRemoteIdIndex, row$realm.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.rlRemoteIdIndex, value);
  }

  @SuppressWarnings("cast")
  public String realmGet$rlUniqueId() {
    proxyState.getRealm$realm().checkIfValid();
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.rlUniqueIdIndex);
  }

  /**
   * rlUniqueId is required, so null throws IllegalArgumentException in both phases before anything
   * is written. JSON carrying a null rlUniqueId therefore fails in createOrUpdateUsingJsonObject.
   */
  public void realmSet$rlUniqueId(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row$realm = proxyState.getRow$realm();
      if (value == null) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'rlUniqueId' to null.");
      } else {
        row$realm.getTable().setString(columnInfo.rlUniqueIdIndex, row$realm.getIndex(), value, true);
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      throw new IllegalArgumentException("Trying to set non-nullable field 'rlUniqueId' to null.");
    } else {
      proxyState.getRow$realm().setString(columnInfo.rlUniqueIdIndex, value);
    }
  }

  @SuppressWarnings("cast")
  public String realmGet$thumbnailPath() {
    proxyState.getRealm$realm().checkIfValid();
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.thumbnailPathIndex);
  }

  public void realmSet$thumbnailPath(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row$realm = proxyState.getRow$realm();
      if (value == null) {
        row$realm.getTable().setNull(columnInfo.thumbnailPathIndex, row$realm.getIndex(), true);
      } else {
        row$realm.getTable().setString(columnInfo.thumbnailPathIndex, row$realm.getIndex(), value, true);
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.thumbnailPathIndex);
    } else {
      proxyState.getRow$realm().setString(columnInfo.thumbnailPathIndex, value);
    }
  }

  @SuppressWarnings("cast")
  public String realmGet$datetime() {
    proxyState.getRealm$realm().checkIfValid();
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.datetimeIndex);
  }

  public void realmSet$datetime(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row$realm = proxyState.getRow$realm();
      if (value == null) {
        row$realm.getTable().setNull(columnInfo.datetimeIndex, row$realm.getIndex(), true);
      } else {
        row$realm.getTable().setString(columnInfo.datetimeIndex, row$realm.getIndex(), value, true);
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.datetimeIndex);
    } else {
      proxyState.getRow$realm().setString(columnInfo.datetimeIndex, value);
    }
  }

  @SuppressWarnings("cast")
  public String realmGet$isSync() {
    proxyState.getRealm$realm().checkIfValid();
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.isSyncIndex);
  }

  public void realmSet$isSync(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row$realm = proxyState.getRow$realm();
      if (value == null) {
        row$realm.getTable().setNull(columnInfo.isSyncIndex, row$realm.getIndex(), true);
      } else {
        row$realm.getTable().setString(columnInfo.isSyncIndex, row$realm.getIndex(), value, true);
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.isSyncIndex);
    } else {
      proxyState.getRow$realm().setString(columnInfo.isSyncIndex, value);
    }
  }

  @SuppressWarnings("cast")
  public String realmGet$unitTypeDistance() {
    proxyState.getRealm$realm().checkIfValid();
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.unitTypeDistanceIndex);
  }

  public void realmSet$unitTypeDistance(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row$realm = proxyState.getRow$realm();
      if (value == null) {
        row$realm.getTable().setNull(columnInfo.unitTypeDistanceIndex, row$realm.getIndex(), true);
      } else {
        row$realm.getTable().setString(columnInfo.unitTypeDistanceIndex, row$realm.getIndex(), value, true);
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.unitTypeDistanceIndex);
    } else {
      proxyState.getRow$realm().setString(columnInfo.unitTypeDistanceIndex, value);
    }
  }

  @SuppressWarnings("cast")
  public String realmGet$unitTypeArea() {
    proxyState.getRealm$realm().checkIfValid();
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.unitTypeAreaIndex);
  }

  public void realmSet$unitTypeArea(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row$realm = proxyState.getRow$realm();
      if (value == null) {
        row$realm.getTable().setNull(columnInfo.unitTypeAreaIndex, row$realm.getIndex(), true);
      } else {
        row$realm.getTable().setString(columnInfo.unitTypeAreaIndex, row$realm.getIndex(), value, true);
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.unitTypeAreaIndex);
    } else {
      proxyState.getRow$realm().setString(columnInfo.unitTypeAreaIndex, value);
    }
  }

  /**
   * Property names in the same order as the schema builder and the column info. The list is
   * wrapped as unmodifiable, so callers of getFieldNames cannot alter the shared copy.
   */
  @SuppressWarnings("hiding")
  private static final List<String> FIELD_NAMES;
  static {
    List<String> fieldNames = new ArrayList<String>(12);
    fieldNames.add("description");
    fieldNames.add("group");
    fieldNames.add("name");
    fieldNames.add("pointString");
    fieldNames.add("rlLocalId");
    fieldNames.add("rlRemoteId");
    fieldNames.add("rlUniqueId");
    fieldNames.add("thumbnailPath");
    fieldNames.add("datetime");
    fieldNames.add("isSync");
    fieldNames.add("unitTypeDistance");
    fieldNames.add("unitTypeArea");
    FIELD_NAMES = Collections.unmodifiableList(fieldNames);
  }

  @Override
  public ProxyState<?> realmGet$proxyState() {
    return proxyState;
  }

  /**
   * Built from realm path, table name and row index, the same three values equals compares, so
   * equal proxies hash alike. With a null path and table name: 17 becomes 527, then 16337, then
   * 31*16337 plus the folded row index; row index 7 gives 506454.
   */
  @Override
  public int hashCode() {
    String realmName = proxyState.getRealm$realm().getPath();
    String tableName = proxyState.getRow$realm().getTable().getName();
    long rowIndex = proxyState.getRow$realm().getIndex();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // XORs the high 32 bits into the low ones before the int cast. Row index 4294967297 (2^32+1)
    // shifted right by 32 is 1, and the XOR gives 4294967296, whose low 32 bits are all 0.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  /**
   * Two proxies are equal when they sit on the same row index of the same table in the realm at
   * the same path; field values are never compared.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Uses getClass rather than instanceof, so a plain unmanaged RlPoiModel never equals a proxy
    // even with identical field values.
    if (o == null || getClass() != o.getClass()) return false;

    RlPoiModelRealmProxy aRlPoiModel = (RlPoiModelRealmProxy)o;

    String path = proxyState.getRealm$realm().getPath();
    String otherPath = aRlPoiModel.proxyState.getRealm$realm().getPath();
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

    String tableName = proxyState.getRow$realm().getTable().getName();
    String otherTableName = aRlPoiModel.proxyState.getRow$realm().getTable().getName();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    // Row indexes only identify a row within one table, which is why path and table name are
    // checked before them.
    if (proxyState.getRow$realm().getIndex() != aRlPoiModel.proxyState.getRow$realm().getIndex()) return false;

    return true;
  }

  /**
   * Name of the model class as used in the schema, without its package.
   */
  public static String getSimpleClassName() {
    return "RlPoiModel";
  }

  /**
   * Creates a row or, when update is true, reuses the row whose rlLocalId matches json, then
   * applies only the keys present in json. On a reused row, absent keys leave the current values.
   * Throws IllegalArgumentException if a new row is needed and json has no rlLocalId key.
   */
  @SuppressWarnings("cast")
  public static RlPoiModel createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
      boolean update)
      throws JSONException {
    // Collects properties the constructor must not fill with defaults; only "group" can end up
    // here.
    final List<String> excludeFields = new ArrayList<String>(1);
    RlPoiModelRealmProxy obj = null;
    if (update) {
      Table table = realm.getTable(RlPoiModel.class);
      RlPoiModelColumnInfo columnInfo = (RlPoiModelColumnInfo) realm.getSchema().getColumnInfo(RlPoiModel.class);
      long pkColumnIndex = columnInfo.rlLocalIdIndex;
      long rowIndex = -1L;
      // A missing or null rlLocalId leaves rowIndex at -1, so the update path falls through to
      // creating a new object.
      if (!json.isNull("rlLocalId")) {
        rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("rlLocalId"));
      }
      if (rowIndex != -1L) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
          // Binds the found row to this thread's context just for the constructor, with defaults
          // refused so construction leaves the stored values alone. clear runs in finally so a
          // failing constructor does not leave the context set for later objects.
          objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(RlPoiModel.class), false, Collections.<String> emptyList());
          obj = new RlPoiModelRealmProxy();
        } finally {
          objectContext.clear();
        }
      }
    }
    if (obj == null) {
      // Excluding "group" stops a construction-time link write, so the JSON value applied below is
      // the only write to that column.
      if (json.has("group")) {
        excludeFields.add("group");
      }
      if (json.has("rlLocalId")) {
        if (json.isNull("rlLocalId")) {
          // A JSON null key is passed on as null. A key such as "rlLocalId": 42 creates the row
          // with primary key 42.
          obj = (RlPoiModelRealmProxy) realm.createObjectInternal(RlPoiModel.class, null, true, excludeFields);
        } else {
          obj = (RlPoiModelRealmProxy) realm.createObjectInternal(RlPoiModel.class, json.getLong("rlLocalId"), true, excludeFields);
        }
      } else {
        throw new IllegalArgumentException("JSON object doesn't have the primary key field 'rlLocalId'.");
      }
    }

    // Each property is written only when its key is present, and a present null clears a nullable
    // column. A null rlRemoteId throws IllegalArgumentException here, and a null rlUniqueId throws
    // from its setter.
    final RlPoiModelRealmProxyInterface objProxy = (RlPoiModelRealmProxyInterface) obj;
    if (json.has("description")) {
      if (json.isNull("description")) {
        objProxy.realmSet$description(null);
      } else {
        objProxy.realmSet$description((String) json.getString("description"));
      }
    }
    if (json.has("group")) {
      if (json.isNull("group")) {
        objProxy.realmSet$group(null);
      } else {
        // The nested object is created or updated recursively with the same update flag, and the
        // managed result is linked.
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
    if (json.has("pointString")) {
      if (json.isNull("pointString")) {
        objProxy.realmSet$pointString(null);
      } else {
        objProxy.realmSet$pointString((String) json.getString("pointString"));
      }
    }
    if (json.has("rlRemoteId")) {
      if (json.isNull("rlRemoteId")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'rlRemoteId' to null.");
      } else {
        objProxy.realmSet$rlRemoteId((long) json.getLong("rlRemoteId"));
      }
    }
    if (json.has("rlUniqueId")) {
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
    if (json.has("datetime")) {
      if (json.isNull("datetime")) {
        objProxy.realmSet$datetime(null);
      } else {
        objProxy.realmSet$datetime((String) json.getString("datetime"));
      }
    }
    if (json.has("isSync")) {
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
    return obj;
  }

  /**
   * Reads one JSON object token by token into an unmanaged RlPoiModel, then copies it into the
   * realm, so the realm is touched only after the whole object is parsed and its primary key was
   * seen. Unlike the JSONObject variant, it has no update mode.
   */
  @SuppressWarnings("cast")
  @TargetApi(11)
  public static RlPoiModel createUsingJsonStream(Realm realm, JsonReader reader)
      throws IOException {
    RlPoiModel obj = new RlPoiModel();
    final RlPoiModelRealmProxyInterface objProxy = (RlPoiModelRealmProxyInterface) obj;
    boolean jsonHasPrimaryKey = false;
    reader.beginObject();
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (name.equals("description")) {
        // A null token must still be consumed with skipValue before null is set; otherwise the
        // next nextName would fail because the reader still sits on the value.
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$description((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$description(null);
        }
      } else if (name.equals("group")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          objProxy.realmSet$group(null);
        } else {
          // The nested object is handed to RlGroupModelRealmProxy, which consumes it from the same
          // reader; its result is set on the unmanaged object.
          RlGroupModel groupObj = RlGroupModelRealmProxy.createUsingJsonStream(realm, reader);
          objProxy.realmSet$group(groupObj);
        }
      } else if (name.equals("name")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$name((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$name(null);
        }
      } else if (name.equals("pointString")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$pointString((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$pointString(null);
        }
      } else if (name.equals("rlLocalId")) {
        // The primary key cannot be null: the token is consumed, then IllegalArgumentException is
        // thrown before anything reaches the realm.
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'rlLocalId' to null.");
        } else {
          objProxy.realmSet$rlLocalId((long) reader.nextLong());
          // Only a non-null rlLocalId value counts as having the primary key; the flag is checked
          // once the object closes.
          jsonHasPrimaryKey = true;
        }
      } else if (name.equals("rlRemoteId")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'rlRemoteId' to null.");
        } else {
          objProxy.realmSet$rlRemoteId((long) reader.nextLong());
        }
      } else if (name.equals("rlUniqueId")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$rlUniqueId((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$rlUniqueId(null);
        }
      } else if (name.equals("thumbnailPath")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$thumbnailPath((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$thumbnailPath(null);
        }
      } else if (name.equals("datetime")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$datetime((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$datetime(null);
        }
      } else if (name.equals("isSync")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$isSync((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$isSync(null);
        }
      } else if (name.equals("unitTypeDistance")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$unitTypeDistance((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$unitTypeDistance(null);
        }
      } else if (name.equals("unitTypeArea")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$unitTypeArea((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$unitTypeArea(null);
        }
      } else {
        // Unknown names are skipped with their whole value, nested objects included, so extra JSON
        // keys are tolerated.
        reader.skipValue();
      }
    }
    reader.endObject();
    // Checked only after endObject, so the key may appear anywhere in the object. An object
    // holding only {"name":"a"} ends here with IllegalArgumentException.
    if (!jsonHasPrimaryKey) {
      throw new IllegalArgumentException("JSON object doesn't have the primary key field 'rlLocalId'.");
    }
    // This is the method's only write to the realm. The returned object is the managed copy, not
    // obj.
    return realm.copyToRealm(obj);
  }

  /**
   * Returns object itself when a realm at the same path already manages it, or the cached result
   * when this call graph already handled it. Otherwise it updates the existing row with the same
   * rlLocalId (update true and row found) or creates a new one through copy.
   */
  public static RlPoiModel copyOrUpdate(Realm realm, RlPoiModel object, boolean update,
      Map<RealmModel,RealmObjectProxy> cache) {
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      BaseRealm realmObjectProxy$realm = proxy.realmGet$proxyState().getRealm$realm();
      if (realmObjectProxy$realm != null) {
        // Objects tied to a realm on another thread are refused before any path comparison.
        if (realmObjectProxy$realm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
              " threads cannot be copied into this Realm instance.");
        }
        // The same path means the same database, so the managed object is returned unchanged. A
        // managed object from another path falls through and is copied like an unmanaged one.
        if (realmObjectProxy$realm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    // cache maps source objects to their managed counterparts for this whole copy, so a repeated
    // or cyclic reference returns the first result instead of creating a second row.
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (RlPoiModel) cachedRealmObject;
    }

    RlPoiModel realmObject = null;
    boolean canUpdate = update;
    if (canUpdate) {
      Table table = realm.getTable(RlPoiModel.class);
      RlPoiModelColumnInfo columnInfo = (RlPoiModelColumnInfo) realm.getSchema().getColumnInfo(RlPoiModel.class);
      long pkColumnIndex = columnInfo.rlLocalIdIndex;
      // Looks up the row by the source's rlLocalId. For example, key 42 with no such row gives -1
      // and switches to copy.
      long rowIndex = table.findFirstLong(pkColumnIndex, object.realmGet$rlLocalId());
      if (rowIndex == -1L) {
        canUpdate = false;
      } else {
        try {
          objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(RlPoiModel.class), false, Collections.<String> emptyList());
          realmObject = new RlPoiModelRealmProxy();
          // Cached before update runs, so a cycle leading back to this source links to this same
          // managed object.
          cache.put(object, (RealmObjectProxy) realmObject);
        } finally {
          objectContext.clear();
        }
      }
    }

    // copy still receives the caller's update flag, so nested group objects follow the same
    // copy-or-update choice.
    return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
  }

  /**
   * Creates a new row keyed by newObject's rlLocalId and copies every field across. No
   * existing-row check is made here; copyOrUpdate calls it once it has decided a new row is
   * needed.
   */
  public static RlPoiModel copy(Realm realm, RlPoiModel newObject, boolean update,
      Map<RealmModel,RealmObjectProxy> cache) {
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (RlPoiModel) cachedRealmObject;
    }

    RlPoiModel realmObject = realm.createObjectInternal(RlPoiModel.class, newObject.realmGet$rlLocalId(), false, Collections.<String>emptyList());
    // The new proxy is cached before fields and the group are copied, so a reference back to
    // newObject through group resolves to this row.
    cache.put(newObject, (RealmObjectProxy) realmObject);
    RlPoiModelRealmProxyInterface realmObjectSource = (RlPoiModelRealmProxyInterface) newObject;
    RlPoiModelRealmProxyInterface realmObjectCopy = (RlPoiModelRealmProxyInterface) realmObject;

    realmObjectCopy.realmSet$description(realmObjectSource.realmGet$description());

    RlGroupModel groupObj = realmObjectSource.realmGet$group();
    if (groupObj == null) {
      realmObjectCopy.realmSet$group(null);
    } else {
      // A group already handled in this copy reuses its managed object; otherwise it is copied or
      // updated recursively with the same cache.
      RlGroupModel cacheglobal = (RlGroupModel) cache.get(groupObj);
      if (cacheglobal != null) {
        realmObjectCopy.realmSet$group(cacheglobal);
      } else {
        RlGroupModel grouplocal = RlGroupModelRealmProxy.copyOrUpdate(realm, groupObj, update, cache);
        realmObjectCopy.realmSet$group(grouplocal);
      }
    }

    // These writes run after construction, so each is validity-checked, and a null rlUniqueId in
    // the source throws IllegalArgumentException.
    realmObjectCopy.realmSet$name(realmObjectSource.realmGet$name());
    realmObjectCopy.realmSet$pointString(realmObjectSource.realmGet$pointString());
    realmObjectCopy.realmSet$rlRemoteId(realmObjectSource.realmGet$rlRemoteId());
    realmObjectCopy.realmSet$rlUniqueId(realmObjectSource.realmGet$rlUniqueId());
    realmObjectCopy.realmSet$thumbnailPath(realmObjectSource.realmGet$thumbnailPath());
    realmObjectCopy.realmSet$datetime(realmObjectSource.realmGet$datetime());
    realmObjectCopy.realmSet$isSync(realmObjectSource.realmGet$isSync());
    realmObjectCopy.realmSet$unitTypeDistance(realmObjectSource.realmGet$unitTypeDistance());
    realmObjectCopy.realmSet$unitTypeArea(realmObjectSource.realmGet$unitTypeArea());
    return realmObject;
  }

  /**
   * Writes object as a new row through native Table calls without creating a proxy, and returns
   * the row index. An object already managed by a realm at the same path is not written again; its
   * current row index is returned.
   */
  public static long insert(Realm realm, RlPoiModel object, Map<RealmModel,Long> cache) {
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      BaseRealm proxyRealm = proxy.realmGet$proxyState().getRealm$realm();
      if (proxyRealm != null) {
        if (proxyRealm.getPath().equals(realm.getPath())) {
          return proxy.realmGet$proxyState().getRow$realm().getIndex();
        }
      }
    }
    Table table = realm.getTable(RlPoiModel.class);
    long tableNativePtr = table.getNativePtr();
    RlPoiModelColumnInfo columnInfo = (RlPoiModelColumnInfo) realm.getSchema().getColumnInfo(RlPoiModel.class);
    long pkColumnIndex = columnInfo.rlLocalIdIndex;
    long rowIndex = -1L;
    // Boxing the primitive key always yields a non-null Long, so the search below runs on every
    // call.
    Object primaryKeyValue = object.realmGet$rlLocalId();
    if (primaryKeyValue != null) {
      rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RlPoiModelRealmProxyInterface) object).realmGet$rlLocalId());
    }
    if (rowIndex == -1L) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RlPoiModelRealmProxyInterface) object).realmGet$rlLocalId());
    } else {
      // insert never overwrites. If a row with the same rlLocalId is already present, for example
      // key 42 stored earlier, the call throws before any field is written.
      Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
    }
    // Recorded before the group is inserted, so a reference back to object reuses this row index.
    cache.put(object, rowIndex);
    String realmGet$description = ((RlPoiModelRealmProxyInterface) object).realmGet$description();
    // A fresh row only needs its non-null values written; null strings are left as the new row
    // holds them.
    if (realmGet$description != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.descriptionIndex, rowIndex, realmGet$description, false);
    }

    RlGroupModel groupObj = ((RlPoiModelRealmProxyInterface) object).realmGet$group();
    if (groupObj != null) {
      // A group inserted earlier in the same operation is linked by its cached row index;
      // otherwise it is inserted first to obtain one.
      Long cacheglobal = cache.get(groupObj);
      if (cacheglobal == null) {
        cacheglobal = RlGroupModelRealmProxy.insert(realm, groupObj, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.groupIndex, rowIndex, cacheglobal, false);
    }
    String realmGet$name = ((RlPoiModelRealmProxyInterface) object).realmGet$name();
    if (realmGet$name != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
    }
    String realmGet$pointString = ((RlPoiModelRealmProxyInterface) object).realmGet$pointString();
    if (realmGet$pointString != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.pointStringIndex, rowIndex, realmGet$pointString, false);
    }
    // rlRemoteId is a required long and is written unconditionally, 0 included.
    Table.nativeSetLong(tableNativePtr, columnInfo.rlRemoteIdIndex, rowIndex, ((RlPoiModelRealmProxyInterface) object).realmGet$rlRemoteId(), false);
    String realmGet$rlUniqueId = ((RlPoiModelRealmProxyInterface) object).realmGet$rlUniqueId();
    if (realmGet$rlUniqueId != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.rlUniqueIdIndex, rowIndex, realmGet$rlUniqueId, false);
    }
    String realmGet$thumbnailPath = ((RlPoiModelRealmProxyInterface) object).realmGet$thumbnailPath();
    if (realmGet$thumbnailPath != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.thumbnailPathIndex, rowIndex, realmGet$thumbnailPath, false);
    }
    String realmGet$datetime = ((RlPoiModelRealmProxyInterface) object).realmGet$datetime();
    if (realmGet$datetime != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.datetimeIndex, rowIndex, realmGet$datetime, false);
    }
    String realmGet$isSync = ((RlPoiModelRealmProxyInterface) object).realmGet$isSync();
    if (realmGet$isSync != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.isSyncIndex, rowIndex, realmGet$isSync, false);
    }
    String realmGet$unitTypeDistance = ((RlPoiModelRealmProxyInterface) object).realmGet$unitTypeDistance();
    if (realmGet$unitTypeDistance != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.unitTypeDistanceIndex, rowIndex, realmGet$unitTypeDistance, false);
    }
    String realmGet$unitTypeArea = ((RlPoiModelRealmProxyInterface) object).realmGet$unitTypeArea();
    if (realmGet$unitTypeArea != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.unitTypeAreaIndex, rowIndex, realmGet$unitTypeArea, false);
    }
    return rowIndex;
  }

  /**
   * Bulk form of insert. It resolves the table, native pointer and column info once, then writes
   * each object not yet in cache under the same rules, including the exception on a duplicate key.
   */
  public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
    Table table = realm.getTable(RlPoiModel.class);
    long tableNativePtr = table.getNativePtr();
    RlPoiModelColumnInfo columnInfo = (RlPoiModelColumnInfo) realm.getSchema().getColumnInfo(RlPoiModel.class);
    long pkColumnIndex = columnInfo.rlLocalIdIndex;
    RlPoiModel object = null;
    while (objects.hasNext()) {
      object = (RlPoiModel) objects.next();
      // Objects already recorded in this operation are skipped, so an element repeated in objects
      // is written once.
      if(!cache.containsKey(object)) {
        if (object instanceof RealmObjectProxy) {
          RealmObjectProxy proxy = (RealmObjectProxy) object;
          BaseRealm proxyRealm = proxy.realmGet$proxyState().getRealm$realm();
          if (proxyRealm != null) {
            if (proxyRealm.getPath().equals(realm.getPath())) {
              // Managed objects from this realm only have their row index recorded, so later links
              // to them point at the existing row.
              cache.put(object, proxy.realmGet$proxyState().getRow$realm().getIndex());
              continue;
            }
          }
        }
        long rowIndex = -1L;
        Object primaryKeyValue = object.realmGet$rlLocalId();
        if (primaryKeyValue != null) {
          rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RlPoiModelRealmProxyInterface) object).realmGet$rlLocalId());
        }
        if (rowIndex == -1L) {
          rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RlPoiModelRealmProxyInterface) object).realmGet$rlLocalId());
        } else {
          Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$description = ((RlPoiModelRealmProxyInterface) object).realmGet$description();
        if (realmGet$description != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.descriptionIndex, rowIndex, realmGet$description, false);
        }

        RlGroupModel groupObj = ((RlPoiModelRealmProxyInterface) object).realmGet$group();
        if (groupObj != null) {
          Long cacheglobal = cache.get(groupObj);
          if (cacheglobal == null) {
            cacheglobal = RlGroupModelRealmProxy.insert(realm, groupObj, cache);
          }
          table.setLink(columnInfo.groupIndex, rowIndex, cacheglobal, false);
        }
        String realmGet$name = ((RlPoiModelRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        }
        String realmGet$pointString = ((RlPoiModelRealmProxyInterface) object).realmGet$pointString();
        if (realmGet$pointString != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.pointStringIndex, rowIndex, realmGet$pointString, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.rlRemoteIdIndex, rowIndex, ((RlPoiModelRealmProxyInterface) object).realmGet$rlRemoteId(), false);
        String realmGet$rlUniqueId = ((RlPoiModelRealmProxyInterface) object).realmGet$rlUniqueId();
        if (realmGet$rlUniqueId != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.rlUniqueIdIndex, rowIndex, realmGet$rlUniqueId, false);
        }
        String realmGet$thumbnailPath = ((RlPoiModelRealmProxyInterface) object).realmGet$thumbnailPath();
        if (realmGet$thumbnailPath != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.thumbnailPathIndex, rowIndex, realmGet$thumbnailPath, false);
        }
        String realmGet$datetime = ((RlPoiModelRealmProxyInterface) object).realmGet$datetime();
        if (realmGet$datetime != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.datetimeIndex, rowIndex, realmGet$datetime, false);
        }
        String realmGet$isSync = ((RlPoiModelRealmProxyInterface) object).realmGet$isSync();
        if (realmGet$isSync != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.isSyncIndex, rowIndex, realmGet$isSync, false);
        }
        String realmGet$unitTypeDistance = ((RlPoiModelRealmProxyInterface) object).realmGet$unitTypeDistance();
        if (realmGet$unitTypeDistance != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.unitTypeDistanceIndex, rowIndex, realmGet$unitTypeDistance, false);
        }
        String realmGet$unitTypeArea = ((RlPoiModelRealmProxyInterface) object).realmGet$unitTypeArea();
        if (realmGet$unitTypeArea != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.unitTypeAreaIndex, rowIndex, realmGet$unitTypeArea, false);
        }
      }
    }
  }

  /**
   * Works like insert, except that an existing row with the same rlLocalId is overwritten instead
   * of causing an exception, and every column is written, nulls included.
   */
  public static long insertOrUpdate(Realm realm, RlPoiModel object, Map<RealmModel,Long> cache) {
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      BaseRealm proxyRealm = proxy.realmGet$proxyState().getRealm$realm();
      if (proxyRealm != null) {
        if (proxyRealm.getPath().equals(realm.getPath())) {
          return proxy.realmGet$proxyState().getRow$realm().getIndex();
        }
      }
    }
    Table table = realm.getTable(RlPoiModel.class);
    long tableNativePtr = table.getNativePtr();
    RlPoiModelColumnInfo columnInfo = (RlPoiModelColumnInfo) realm.getSchema().getColumnInfo(RlPoiModel.class);
    long pkColumnIndex = columnInfo.rlLocalIdIndex;
    long rowIndex = -1L;
    Object primaryKeyValue = ((RlPoiModelRealmProxyInterface) object).realmGet$rlLocalId();
    if (primaryKeyValue != null) {
      rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RlPoiModelRealmProxyInterface) object).realmGet$rlLocalId());
    }
    // There is no duplicate check: a found row is reused, so upserting key 42 twice leaves one row
    // holding the second object's values.
    if (rowIndex == -1L) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RlPoiModelRealmProxyInterface) object).realmGet$rlLocalId());
    }
    cache.put(object, rowIndex);
    String realmGet$description = ((RlPoiModelRealmProxyInterface) object).realmGet$description();
    if (realmGet$description != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.descriptionIndex, rowIndex, realmGet$description, false);
    } else {
      // Nulls are written explicitly because the row may already exist; skipping them would leave
      // its old description in place.
      Table.nativeSetNull(tableNativePtr, columnInfo.descriptionIndex, rowIndex, false);
    }
    RlGroupModel groupObj = ((RlPoiModelRealmProxyInterface) object).realmGet$group();
    if (groupObj != null) {
      Long cacheglobal = cache.get(groupObj);
      if (cacheglobal == null) {
        // Uses the group's insertOrUpdate, matching this method's mode, when the group has no
        // cached row index yet.
        cacheglobal = RlGroupModelRealmProxy.insertOrUpdate(realm, groupObj, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.groupIndex, rowIndex, cacheglobal, false);
    } else {
      // Clears a link the existing row may hold when the source has no group.
      Table.nativeNullifyLink(tableNativePtr, columnInfo.groupIndex, rowIndex);
    }
    String realmGet$name = ((RlPoiModelRealmProxyInterface) object).realmGet$name();
    if (realmGet$name != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
    }
    String realmGet$pointString = ((RlPoiModelRealmProxyInterface) object).realmGet$pointString();
    if (realmGet$pointString != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.pointStringIndex, rowIndex, realmGet$pointString, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.pointStringIndex, rowIndex, false);
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.rlRemoteIdIndex, rowIndex, ((RlPoiModelRealmProxyInterface) object).realmGet$rlRemoteId(), false);
    String realmGet$rlUniqueId = ((RlPoiModelRealmProxyInterface) object).realmGet$rlUniqueId();
    if (realmGet$rlUniqueId != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.rlUniqueIdIndex, rowIndex, realmGet$rlUniqueId, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.rlUniqueIdIndex, rowIndex, false);
    }
    String realmGet$thumbnailPath = ((RlPoiModelRealmProxyInterface) object).realmGet$thumbnailPath();
    if (realmGet$thumbnailPath != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.thumbnailPathIndex, rowIndex, realmGet$thumbnailPath, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.thumbnailPathIndex, rowIndex, false);
    }
    String realmGet$datetime = ((RlPoiModelRealmProxyInterface) object).realmGet$datetime();
    if (realmGet$datetime != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.datetimeIndex, rowIndex, realmGet$datetime, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.datetimeIndex, rowIndex, false);
    }
    String realmGet$isSync = ((RlPoiModelRealmProxyInterface) object).realmGet$isSync();
    if (realmGet$isSync != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.isSyncIndex, rowIndex, realmGet$isSync, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.isSyncIndex, rowIndex, false);
    }
    String realmGet$unitTypeDistance = ((RlPoiModelRealmProxyInterface) object).realmGet$unitTypeDistance();
    if (realmGet$unitTypeDistance != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.unitTypeDistanceIndex, rowIndex, realmGet$unitTypeDistance, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.unitTypeDistanceIndex, rowIndex, false);
    }
    String realmGet$unitTypeArea = ((RlPoiModelRealmProxyInterface) object).realmGet$unitTypeArea();
    if (realmGet$unitTypeArea != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.unitTypeAreaIndex, rowIndex, realmGet$unitTypeArea, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.unitTypeAreaIndex, rowIndex, false);
    }
    return rowIndex;
  }

  /**
   * Bulk insertOrUpdate with the same per-object rules as the single form; the table, native
   * pointer and column info are looked up once for the batch.
   */
  public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
    Table table = realm.getTable(RlPoiModel.class);
    long tableNativePtr = table.getNativePtr();
    RlPoiModelColumnInfo columnInfo = (RlPoiModelColumnInfo) realm.getSchema().getColumnInfo(RlPoiModel.class);
    long pkColumnIndex = columnInfo.rlLocalIdIndex;
    RlPoiModel object = null;
    while (objects.hasNext()) {
      object = (RlPoiModel) objects.next();
      // Skips objects already written in this batch, including a repeated element of objects.
      if(!cache.containsKey(object)) {
        if (object instanceof RealmObjectProxy) {
          RealmObjectProxy proxy = (RealmObjectProxy) object;
          BaseRealm proxyRealm = proxy.realmGet$proxyState().getRealm$realm();
          if (proxyRealm != null) {
            if (proxyRealm.getPath().equals(realm.getPath())) {
              cache.put(object, proxy.realmGet$proxyState().getRow$realm().getIndex());
              continue;
            }
          }
        }
        long rowIndex = -1L;
        Object primaryKeyValue = ((RlPoiModelRealmProxyInterface) object).realmGet$rlLocalId();
        if (primaryKeyValue != null) {
          rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RlPoiModelRealmProxyInterface) object).realmGet$rlLocalId());
        }
        if (rowIndex == -1L) {
          rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RlPoiModelRealmProxyInterface) object).realmGet$rlLocalId());
        }
        cache.put(object, rowIndex);
        String realmGet$description = ((RlPoiModelRealmProxyInterface) object).realmGet$description();
        if (realmGet$description != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.descriptionIndex, rowIndex, realmGet$description, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.descriptionIndex, rowIndex, false);
        }

        RlGroupModel groupObj = ((RlPoiModelRealmProxyInterface) object).realmGet$group();
        if (groupObj != null) {
          Long cacheglobal = cache.get(groupObj);
          if (cacheglobal == null) {
            cacheglobal = RlGroupModelRealmProxy.insertOrUpdate(realm, groupObj, cache);
          }
          Table.nativeSetLink(tableNativePtr, columnInfo.groupIndex, rowIndex, cacheglobal, false);
        } else {
          Table.nativeNullifyLink(tableNativePtr, columnInfo.groupIndex, rowIndex);
        }
        String realmGet$name = ((RlPoiModelRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
        }
        String realmGet$pointString = ((RlPoiModelRealmProxyInterface) object).realmGet$pointString();
        if (realmGet$pointString != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.pointStringIndex, rowIndex, realmGet$pointString, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.pointStringIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.rlRemoteIdIndex, rowIndex, ((RlPoiModelRealmProxyInterface) object).realmGet$rlRemoteId(), false);
        String realmGet$rlUniqueId = ((RlPoiModelRealmProxyInterface) object).realmGet$rlUniqueId();
        if (realmGet$rlUniqueId != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.rlUniqueIdIndex, rowIndex, realmGet$rlUniqueId, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.rlUniqueIdIndex, rowIndex, false);
        }
        String realmGet$thumbnailPath = ((RlPoiModelRealmProxyInterface) object).realmGet$thumbnailPath();
        if (realmGet$thumbnailPath != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.thumbnailPathIndex, rowIndex, realmGet$thumbnailPath, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.thumbnailPathIndex, rowIndex, false);
        }
        String realmGet$datetime = ((RlPoiModelRealmProxyInterface) object).realmGet$datetime();
        if (realmGet$datetime != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.datetimeIndex, rowIndex, realmGet$datetime, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.datetimeIndex, rowIndex, false);
        }
        String realmGet$isSync = ((RlPoiModelRealmProxyInterface) object).realmGet$isSync();
        if (realmGet$isSync != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.isSyncIndex, rowIndex, realmGet$isSync, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.isSyncIndex, rowIndex, false);
        }
        String realmGet$unitTypeDistance = ((RlPoiModelRealmProxyInterface) object).realmGet$unitTypeDistance();
        if (realmGet$unitTypeDistance != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.unitTypeDistanceIndex, rowIndex, realmGet$unitTypeDistance, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.unitTypeDistanceIndex, rowIndex, false);
        }
        String realmGet$unitTypeArea = ((RlPoiModelRealmProxyInterface) object).realmGet$unitTypeArea();
        if (realmGet$unitTypeArea != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.unitTypeAreaIndex, rowIndex, realmGet$unitTypeArea, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.unitTypeAreaIndex, rowIndex, false);
        }
      }
    }
  }

  /**
   * Copies a managed object into plain RlPoiModel instances, following links down to maxDepth. It
   * returns null for a null input or for a call deeper than maxDepth, for example currentDepth 3
   * with maxDepth 2.
   */
  public static RlPoiModel createDetachedCopy(RlPoiModel realmObject, int currentDepth,
      int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
    RlPoiModel unmanagedObject;
    // On the first visit, a new unmanaged object is cached with the depth it was reached at,
    // before any field is copied, so a cycle back to realmObject returns this same object.
    if (cachedObject == null) {
      unmanagedObject = new RlPoiModel();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // A repeat at the same or greater depth reuses the earlier copy unchanged. For example, if
      // the object was first reached at depth 1 and again at depth 3, the depth-1 copy is
      // returned.
      if (currentDepth >= cachedObject.minDepth) {
        return (RlPoiModel) cachedObject.object;
      }
      // When the object is reached more shallowly than before, say depth 1 after depth 3, the same
      // instance is refilled and minDepth lowered. Links cut off during the deeper visit then get
      // copied with more depth left.
      unmanagedObject = (RlPoiModel) cachedObject.object;
      cachedObject.minDepth = currentDepth;
    }
    // Copies each field from the managed source; group recurses with currentDepth + 1 and the same
    // cache, and rlLocalId is copied along with the rest.
    RlPoiModelRealmProxyInterface unmanagedCopy = (RlPoiModelRealmProxyInterface) unmanagedObject;
    RlPoiModelRealmProxyInterface realmSource = (RlPoiModelRealmProxyInterface) realmObject;

    // Deep copy of description
    unmanagedCopy.realmSet$description(realmSource.realmGet$description());

    // Deep copy of group
    unmanagedCopy.realmSet$group(RlGroupModelRealmProxy.createDetachedCopy(realmSource.realmGet$group(), currentDepth + 1, maxDepth, cache));

    // Deep copy of name
    unmanagedCopy.realmSet$name(realmSource.realmGet$name());

    // Deep copy of pointString
    unmanagedCopy.realmSet$pointString(realmSource.realmGet$pointString());

    // Deep copy of rlLocalId
    unmanagedCopy.realmSet$rlLocalId(realmSource.realmGet$rlLocalId());

    // Deep copy of rlRemoteId
    unmanagedCopy.realmSet$rlRemoteId(realmSource.realmGet$rlRemoteId());

    // Deep copy of rlUniqueId
    unmanagedCopy.realmSet$rlUniqueId(realmSource.realmGet$rlUniqueId());

    // Deep copy of thumbnailPath
    unmanagedCopy.realmSet$thumbnailPath(realmSource.realmGet$thumbnailPath());

    // Deep copy of datetime
    unmanagedCopy.realmSet$datetime(realmSource.realmGet$datetime());

    // Deep copy of isSync
    unmanagedCopy.realmSet$isSync(realmSource.realmGet$isSync());

    // Deep copy of unitTypeDistance
    unmanagedCopy.realmSet$unitTypeDistance(realmSource.realmGet$unitTypeDistance());

    // Deep copy of unitTypeArea
    unmanagedCopy.realmSet$unitTypeArea(realmSource.realmGet$unitTypeArea());

    return unmanagedObject;
  }

  /**
   * Overwrites every field of the managed realmObject with newObject's values except the primary
   * key, which already matches because copyOrUpdate found the row by it. Returns realmObject.
   */
  static RlPoiModel update(Realm realm, RlPoiModel realmObject, RlPoiModel newObject,
      Map<RealmModel, RealmObjectProxy> cache) {
    RlPoiModelRealmProxyInterface realmObjectTarget = (RlPoiModelRealmProxyInterface) realmObject;
    RlPoiModelRealmProxyInterface realmObjectSource = (RlPoiModelRealmProxyInterface) newObject;
    realmObjectTarget.realmSet$description(realmObjectSource.realmGet$description());
    RlGroupModel groupObj = realmObjectSource.realmGet$group();
    if (groupObj == null) {
      realmObjectTarget.realmSet$group(null);
    } else {
      RlGroupModel cacheglobal = (RlGroupModel) cache.get(groupObj);
      if (cacheglobal != null) {
        realmObjectTarget.realmSet$group(cacheglobal);
      } else {
        // Nested groups are copied in update mode here. In this class, update is reached only from
        // copyOrUpdate when its flag was true.
        RlGroupModel grouplocal = RlGroupModelRealmProxy.copyOrUpdate(realm, groupObj, true, cache);
        realmObjectTarget.realmSet$group(grouplocal);
      }
    }
    realmObjectTarget.realmSet$name(realmObjectSource.realmGet$name());
    realmObjectTarget.realmSet$pointString(realmObjectSource.realmGet$pointString());
    realmObjectTarget.realmSet$rlRemoteId(realmObjectSource.realmGet$rlRemoteId());
    realmObjectTarget.realmSet$rlUniqueId(realmObjectSource.realmGet$rlUniqueId());
    realmObjectTarget.realmSet$thumbnailPath(realmObjectSource.realmGet$thumbnailPath());
    realmObjectTarget.realmSet$datetime(realmObjectSource.realmGet$datetime());
    realmObjectTarget.realmSet$isSync(realmObjectSource.realmGet$isSync());
    realmObjectTarget.realmSet$unitTypeDistance(realmObjectSource.realmGet$unitTypeDistance());
    realmObjectTarget.realmSet$unitTypeArea(realmObjectSource.realmGet$unitTypeArea());
    return realmObject;
  }

  /**
   * Resolves this table's column indexes from the given schema info by property name.
   */
  public static RlPoiModelColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new RlPoiModelColumnInfo(schemaInfo);
  }

  /**
   * Returns the shared instance built at class initialisation, so every caller receives the same
   * object.
   */
  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  /**
   * Returns the shared unmodifiable list, whose order matches the schema builder's property order.
   */
  public static List<String> getFieldNames() {
    return FIELD_NAMES;
  }

}
