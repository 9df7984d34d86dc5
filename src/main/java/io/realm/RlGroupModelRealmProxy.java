/*
 * Maps the RlGroupModel entity onto a Realm table of eight persisted columns keyed by the long
 * rlLocalId, and lets instances act as live accessors for one row of it. Data comes in through
 * static helpers: copy and copyOrUpdate build or reuse managed rows from in-memory objects, the
 * two JSON methods parse a JSONObject or a stream, and the insert and insertOrUpdate pairs write
 * columns straight through native table calls and return row indexes. createDetachedCopy takes
 * data out into plain unmanaged objects. A proxy instance is bound through
 * realm$injectObjectContext, which reads a realm, row and column indexes from a thread-local
 * context that callers fill just before constructing it and clear right after. The getters and
 * setters then work on that row through the indexes kept in RlGroupModelColumnInfo, and a per-call
 * identity cache in the copy and insert paths stops one source object from being written twice.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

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

public class RlGroupModelRealmProxy extends RlGroupModel
    implements RealmObjectProxy, RlGroupModelRealmProxyInterface {

  /**
   * Built once at class load and handed out by getExpectedObjectSchemaInfo. This initializer runs
   * before the static block below in textual order, so createExpectedObjectSchemaInfo must not
   * read FIELD_NAMES, which would still be null here.
   */
  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  /**
   * Property names in the same order as the schema builder and the column info. The list is
   * wrapped unmodifiable because getFieldNames returns this one shared instance to every caller.
   */
  private static final List<String> FIELD_NAMES;
  static {
    List<String> fieldNames = new ArrayList<String>();
    fieldNames.add("color");
    fieldNames.add("deleted");
    fieldNames.add("name");
    fieldNames.add("rlLocalId");
    fieldNames.add("rlRemoteId");
    fieldNames.add("rlUniqueId");
    fieldNames.add("visibility");
    fieldNames.add("isSync");
    FIELD_NAMES = Collections.unmodifiableList(fieldNames);
  }

  /**
   * Column indexes for this object's table, assigned only in realm$injectObjectContext; the
   * accessors below dereference it, so they need an injected context.
   */
  private RlGroupModelColumnInfo columnInfo;
  /**
   * Stays null until realm$injectObjectContext runs, and that method treats a non-null value as
   * "already bound" and returns early.
   */
  private ProxyState<RlGroupModel> proxyState;

  /**
   * The field has no initializer, so proxyState is non-null here only if realm$injectObjectContext
   * ran during the superclass constructor. For that reason, callers fill BaseRealm.objectContext
   * before "new RlGroupModelRealmProxy()" and clear it afterwards.
   */
  RlGroupModelRealmProxy() {
    // After this point isUnderConstruction no longer holds, so setters stop taking their
    // construction branch and write through to the row, and realmSet$rlLocalId starts throwing.
    proxyState.setConstructionFinished();
  }

  // Copies every field except the primary key from realmObject into newObject.
  @SuppressWarnings("cast")
  static RlGroupModel copyFieldsInto(Realm realm, RlGroupModel newObject,
      RlGroupModel realmObject, Map<RealmModel, RealmObjectProxy> cache) {
    // newObject is bound to a live row, so each setter here writes to the database at once.
    // rlLocalId is left out because its setter throws once construction has finished.
    newObject.realmSet$color(((RlGroupModelRealmProxyInterface)realmObject).realmGet$color());
    newObject.realmSet$deleted(((RlGroupModelRealmProxyInterface)realmObject).realmGet$deleted());
    newObject.realmSet$name(((RlGroupModelRealmProxyInterface)realmObject).realmGet$name());
    newObject.realmSet$rlRemoteId(((RlGroupModelRealmProxyInterface)realmObject).realmGet$rlRemoteId());
    newObject.realmSet$rlUniqueId(((RlGroupModelRealmProxyInterface)realmObject).realmGet$rlUniqueId());
    newObject.realmSet$visibility(((RlGroupModelRealmProxyInterface)realmObject).realmGet$visibility());
    newObject.realmSet$isSync(((RlGroupModelRealmProxyInterface)realmObject).realmGet$isSync());
    return newObject;
  }

  /**
   * Creates a new managed row whose primary key is the source's rlLocalId, then fills the other
   * seven columns through the new proxy's setters. If this source was already copied in this call,
   * the earlier result is returned and no row is created.
   */
  public static RlGroupModel copy(Realm realm, RlGroupModel newObject, boolean update,
      Map<RealmModel, RealmObjectProxy> cache) {
    Object realmObject = cache.get(newObject);
    if (realmObject != null) {
      return (RlGroupModel) realmObject;
    }

    RlGroupModel realmObjectCopy = realm.createObjectInternal(RlGroupModel.class,
        ((RlGroupModelRealmProxyInterface) newObject).realmGet$rlLocalId(), false, Collections.<String>emptyList());
    // The source is registered before its fields are copied, so another lookup of the same source
    // later in this call finds this row instead of creating a second one with the same key.
    cache.put(newObject, (RealmObjectProxy) realmObjectCopy);
    RlGroupModelRealmProxyInterface realmObjectSource = (RlGroupModelRealmProxyInterface) newObject;
    RlGroupModelRealmProxyInterface realmObjectCopyProxy = (RlGroupModelRealmProxyInterface) realmObjectCopy;

    realmObjectCopyProxy.realmSet$color(realmObjectSource.realmGet$color());
    realmObjectCopyProxy.realmSet$deleted(realmObjectSource.realmGet$deleted());
    realmObjectCopyProxy.realmSet$name(realmObjectSource.realmGet$name());
    realmObjectCopyProxy.realmSet$rlRemoteId(realmObjectSource.realmGet$rlRemoteId());
    realmObjectCopyProxy.realmSet$rlUniqueId(realmObjectSource.realmGet$rlUniqueId());
    realmObjectCopyProxy.realmSet$visibility(realmObjectSource.realmGet$visibility());
    realmObjectCopyProxy.realmSet$isSync(realmObjectSource.realmGet$isSync());
    return realmObjectCopy;
  }

  /**
   * Returns an object that already lives in this Realm unchanged. Otherwise, when update is true
   * and a row with the same rlLocalId exists, that row's non-key columns are overwritten; in any
   * other case a new row is made through copy. An object bound to a different Realm instance makes
   * this throw.
   */
  public static RlGroupModel copyOrUpdate(Realm realm, RlGroupModel object, boolean update,
      Map<RealmModel, RealmObjectProxy> cache) {
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
      if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null) {
        BaseRealm otherRealm = realmObjectProxy.realmGet$proxyState().getRealm$realm();
        // The instances' a fields are compared before the path test, so a mismatch throws even
        // when both instances use the same file.
        if (otherRealm.a != realm.a) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other"
              + " threads cannot be copied into this Realm instance.");
        }
        // Same file path means the object is already managed here, so no copy is made. Managed
        // objects from another path fall through and are copied like unmanaged ones.
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    // The thread-local context is fetched up front but is only filled on the update branch below.
    BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    Object realmObject = cache.get(object);
    if (realmObject != null) {
      return (RlGroupModel) realmObject;
    }

    RlGroupModel realmObjectCopy = null;
    // canUpdate starts as the caller's flag and drops to false when no row has the key, which
    // sends the final step to copy.
    boolean canUpdate = update;
    if (canUpdate) {
      Table table = realm.getTable(RlGroupModel.class);
      long pkColumnIndex = ((RlGroupModelColumnInfo) realm.getSchema().getColumnInfo(RlGroupModel.class)).rlLocalIdIndex;
      // findFirstLong gives -1 when no row matches. For example, an object with rlLocalId 42 and
      // no row 42 yields -1, so copy then creates row 42.
      long rowIndex = table.findFirstLong(pkColumnIndex, ((RlGroupModelRealmProxyInterface) object).realmGet$rlLocalId());
      if (rowIndex == -1L) {
        canUpdate = false;
      } else {
        try {
          // The context must hold this row before the proxy is constructed, because construction
          // injects proxyState from it. The finally block clears it so a later construction on
          // this thread cannot bind to this row by mistake.
          objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(RlGroupModel.class), false, Collections.<String> emptyList());
          realmObjectCopy = new RlGroupModelRealmProxy();
          cache.put(object, (RealmObjectProxy) realmObjectCopy);
        } finally {
          objectContext.clear();
        }
      }
    }

    // The update branch overwrites the existing row except its key; the other branch creates a
    // fresh row through copy, which checks the cache again.
    return (canUpdate) ? copyFieldsInto(realm, realmObjectCopy, object, cache) : copy(realm, object, update, cache);
  }

  /**
   * Builds a plain, unmanaged RlGroupModel holding the managed object's values. It returns null
   * for a null object or when currentDepth exceeds maxDepth. The cache maps each managed object to
   * its copy and to the smallest depth at which that copy was made.
   */
  public static RlGroupModel createDetachedCopy(RlGroupModel realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    CacheData<RealmModel> cachedObject = cache.get(realmObject);
    RlGroupModel unmanagedObject;
    if (cachedObject == null) {
      unmanagedObject = new RlGroupModel();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // A copy made at the same or a shallower depth is reused as is. If the object is reached at
      // a shallower depth than before (say first at 3, now at 1), the fields are filled again on
      // the same copy and minDepth is lowered to 1.
      if (currentDepth >= cachedObject.minDepth) {
        return (RlGroupModel)cachedObject.object;
      }
      unmanagedObject = (RlGroupModel)cachedObject.object;
      cachedObject.minDepth = currentDepth;
    }
    unmanagedObject.realmSet$color(((RlGroupModelRealmProxyInterface) realmObject).realmGet$color());
    unmanagedObject.realmSet$deleted(((RlGroupModelRealmProxyInterface) realmObject).realmGet$deleted());
    unmanagedObject.realmSet$name(((RlGroupModelRealmProxyInterface) realmObject).realmGet$name());
    // Unlike the managed copy paths, rlLocalId is copied here, since the target is a plain object
    // rather than a row whose key is fixed.
    unmanagedObject.realmSet$rlLocalId(((RlGroupModelRealmProxyInterface) realmObject).realmGet$rlLocalId());
    unmanagedObject.realmSet$rlRemoteId(((RlGroupModelRealmProxyInterface) realmObject).realmGet$rlRemoteId());
    unmanagedObject.realmSet$rlUniqueId(((RlGroupModelRealmProxyInterface) realmObject).realmGet$rlUniqueId());
    unmanagedObject.realmSet$visibility(((RlGroupModelRealmProxyInterface) realmObject).realmGet$visibility());
    unmanagedObject.realmSet$isSync(((RlGroupModelRealmProxyInterface) realmObject).realmGet$isSync());
    return unmanagedObject;
  }

  /**
   * Binds this proxy to the realm, row, column info, default-value flag and excluded fields held
   * in the thread-local context. The early return makes later calls no-ops, so a bound proxy is
   * never rebound to another row.
   */
  @Override
  public void realm$injectObjectContext() {
    if (this.proxyState != null) {
      return;
    }
    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    this.columnInfo = (RlGroupModelColumnInfo) context.getColumnInfo();
    this.proxyState = new ProxyState<RlGroupModel>(this);
    this.proxyState.setRealm$realm(context.a());
    this.proxyState.setRow$realm(context.getRow());
    // This flag decides whether setter calls made while the proxy is still under construction are
    // written to the row or dropped.
    this.proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    this.proxyState.setExcludeFields$realm(context.getExcludeFields());
  }

  @Override
  public ProxyState<?> realmGet$proxyState() {
    return proxyState;
  }

  /**
   * Hashes the same three values that equals compares (realm path, table name, row index), so two
   * proxies of one row hash alike. The index is folded into an int by XOR of its high and low
   * halves; row 5 contributes 5, giving 31 * (31 * (31 * 17 + pathHash) + tableHash) + 5.
   */
  @Override
  public int hashCode() {
    String realmName = proxyState.getRealm$realm().getPath();
    String tableName = proxyState.getRow$realm().getTable().getName();
    long rowIndex = proxyState.getRow$realm().getIndex();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Comparing exact classes means a plain RlGroupModel is never equal to a proxy, even with
    // identical field values.
    if (o == null || getClass() != o.getClass()) return false;

    RlGroupModelRealmProxy aRlGroupModel = (RlGroupModelRealmProxy)o;

    String path = proxyState.getRealm$realm().getPath();
    String otherPath = aRlGroupModel.proxyState.getRealm$realm().getPath();
    // Null-safe comparison: two null paths count as equal, and a null path never equals a non-null
    // one.
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

    String tableName = proxyState.getRow$realm().getTable().getName();
    String otherTableName = aRlGroupModel.proxyState.getRow$realm().getTable().getName();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    // Once the file and the table match, the row index alone decides identity; field values are
    // not compared.
    if (proxyState.getRow$realm().getIndex() != aRlGroupModel.proxyState.getRow$realm().getIndex()) return false;

    return true;
  }

  // Arguments after the type: isPrimaryKey, isIndexed, isRequired.
  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    // The 8 matches the eight properties added below, in the same order as FIELD_NAMES and the
    // column info.
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RlGroupModel", 8, 0);
    // color is a required string, which is why realmSet$color rejects null.
    builder.addPersistedProperty("color", RealmFieldType.STRING, false, false, true);
    builder.addPersistedProperty("deleted", RealmFieldType.BOOLEAN, false, false, true);
    // name is optional, so its setter writes null instead of throwing.
    builder.addPersistedProperty("name", RealmFieldType.STRING, false, false, false);
    // rlLocalId is the only primary key and the only indexed column; the lookups in copyOrUpdate,
    // the JSON import and the insert methods all search this column.
    builder.addPersistedProperty("rlLocalId", RealmFieldType.INTEGER, true, true, true);
    builder.addPersistedProperty("rlRemoteId", RealmFieldType.INTEGER, false, false, true);
    // rlUniqueId is required, matching the null check in realmSet$rlUniqueId.
    builder.addPersistedProperty("rlUniqueId", RealmFieldType.STRING, false, false, true);
    builder.addPersistedProperty("visibility", RealmFieldType.BOOLEAN, false, false, true);
    // isSync is stored as an optional string, not as a boolean.
    builder.addPersistedProperty("isSync", RealmFieldType.STRING, false, false, false);
    return builder.build();
  }

  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  /**
   * Resolves each column's index from the schema actually in use, rather than assuming the order
   * of the expected schema above.
   */
  public static RlGroupModelColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new RlGroupModelColumnInfo(schemaInfo);
  }

  public static String getSimpleClassName() {
    return "RlGroupModel";
  }

  public static List<String> getFieldNames() {
    return FIELD_NAMES;
  }

  /**
   * When update is true and the JSON's rlLocalId matches a row, that row is edited; otherwise a
   * new row is created with the JSON's key. Only keys present in the JSON are applied, so columns
   * the JSON omits keep their stored values.
   */
  @SuppressWarnings("cast")
  public static RlGroupModel createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
      boolean update)
      throws JSONException {
    final List<String> excludeFields = Collections.<String> emptyList();
    RlGroupModel obj = null;
    if (update) {
      Table table = realm.getTable(RlGroupModel.class);
      long pkColumnIndex = ((RlGroupModelColumnInfo) realm.getSchema().getColumnInfo(RlGroupModel.class)).rlLocalIdIndex;
      long rowIndex = 0;
      // org.json's isNull is true both for a missing key and for an explicit null, so either case
      // skips the lookup and falls to the create branch.
      if (!json.isNull("rlLocalId")) {
        rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("rlLocalId"));
      } else {
        rowIndex = -1L;
      }
      if (rowIndex != -1L) {
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
          objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(RlGroupModel.class), false, Collections.<String> emptyList());
          // The new proxy is bound to the matched row via the context set just above.
          obj = new RlGroupModelRealmProxy();
        } finally {
          objectContext.clear();
        }
      }
    }
    if (obj == null) {
      // has separates a missing key, which throws below, from an explicit null, which is passed on
      // as the key value.
      if (json.has("rlLocalId")) {
        if (json.isNull("rlLocalId")) {
          obj = (RlGroupModelRealmProxy) realm.createObjectInternal(RlGroupModel.class, null, true, excludeFields);
        } else {
          obj = (RlGroupModelRealmProxy) realm.createObjectInternal(RlGroupModel.class, json.getLong("rlLocalId"), true, excludeFields);
        }
      } else {
        throw new IllegalArgumentException("JSON object doesn't have the primary key field 'rlLocalId'.");
      }
    }
    final RlGroupModelRealmProxyInterface objProxy = (RlGroupModelRealmProxyInterface) obj;
    // For each field, has first checks that the key is present and isNull then picks between the
    // null path and the typed read.
    if (json.has("color")) {
      if (json.isNull("color")) {
        // A JSON null reaches the setter, and realmSet$color throws because color is required.
        objProxy.realmSet$color(null);
      } else {
        objProxy.realmSet$color((String) json.getString("color"));
      }
    }
    if (json.has("deleted")) {
      if (json.isNull("deleted")) {
        // Primitive columns reject null here, before any setter is called.
        throw new IllegalArgumentException("Trying to set non-nullable field 'deleted' to null.");
      } else {
        objProxy.realmSet$deleted((boolean) json.getBoolean("deleted"));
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
      if (json.isNull("rlRemoteId")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'rlRemoteId' to null.");
      } else {
        objProxy.realmSet$rlRemoteId((long) json.getLong("rlRemoteId"));
      }
    }
    if (json.has("rlUniqueId")) {
      if (json.isNull("rlUniqueId")) {
        // As with color, a null here reaches realmSet$rlUniqueId, which throws for this required
        // column.
        objProxy.realmSet$rlUniqueId(null);
      } else {
        objProxy.realmSet$rlUniqueId((String) json.getString("rlUniqueId"));
      }
    }
    if (json.has("visibility")) {
      if (json.isNull("visibility")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'visibility' to null.");
      } else {
        objProxy.realmSet$visibility((boolean) json.getBoolean("visibility"));
      }
    }
    if (json.has("isSync")) {
      if (json.isNull("isSync")) {
        objProxy.realmSet$isSync(null);
      } else {
        objProxy.realmSet$isSync((String) json.getString("isSync"));
      }
    }
    return obj;
  }

  /**
   * Reads one JSON object into a plain RlGroupModel and then hands it to realm.copyToRealm, so
   * this path has no update mode. Unknown names are skipped, and the object must include
   * rlLocalId.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public static RlGroupModel createUsingJsonStream(Realm realm, JsonReader reader)
      throws IOException {
    RlGroupModel obj = new RlGroupModel();
    final RlGroupModelRealmProxyInterface objProxy = (RlGroupModelRealmProxyInterface) obj;
    reader.beginObject();
    boolean hasRlLocalId = false;
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (name.equals("color")) {
        if (reader.peek() == JsonToken.NULL) {
          // A null token cannot be read with nextString, so it is consumed with skipValue to keep
          // the reader positioned before the next name.
          reader.skipValue();
          objProxy.realmSet$color(null);
        } else {
          objProxy.realmSet$color((String) reader.nextString());
        }
      } else if (name.equals("deleted")) {
        if (reader.peek() == JsonToken.NULL) {
          // The null is consumed before the throw, so the exception, not the reader's position, is
          // what stops the parse.
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'deleted' to null.");
        } else {
          objProxy.realmSet$deleted((boolean) reader.nextBoolean());
        }
      } else if (name.equals("name")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          objProxy.realmSet$name(null);
        } else {
          objProxy.realmSet$name((String) reader.nextString());
        }
      } else if (name.equals("rlLocalId")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'rlLocalId' to null.");
        } else {
          objProxy.realmSet$rlLocalId((long) reader.nextLong());
        }
        // The flag is only reached after a successful read, because a null key throws first.
        hasRlLocalId = true;
      } else if (name.equals("rlRemoteId")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'rlRemoteId' to null.");
        } else {
          objProxy.realmSet$rlRemoteId((long) reader.nextLong());
        }
      } else if (name.equals("rlUniqueId")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          objProxy.realmSet$rlUniqueId(null);
        } else {
          objProxy.realmSet$rlUniqueId((String) reader.nextString());
        }
      } else if (name.equals("visibility")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'visibility' to null.");
        } else {
          objProxy.realmSet$visibility((boolean) reader.nextBoolean());
        }
      } else if (name.equals("isSync")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          objProxy.realmSet$isSync(null);
        } else {
          objProxy.realmSet$isSync((String) reader.nextString());
        }
      } else {
        // Unrecognised names have their value skipped, so extra JSON fields are ignored instead of
        // failing the parse.
        reader.skipValue();
      }
    }
    reader.endObject();
    // Checked only after the whole object is read, so a missing key is found at the end, not where
    // it would appear.
    if (!hasRlLocalId) {
      throw new IllegalArgumentException("JSON object doesn't have the primary key field 'rlLocalId'.");
    }
    // Nothing is written to the Realm until parsing succeeds; a throw above leaves the database
    // untouched.
    return realm.copyToRealm(obj);
  }

  /**
   * Writes one object as a new row and returns its index. An object already managed by a Realm
   * with this path is not written again; its current row index is returned. If a row with the same
   * rlLocalId exists, this throws instead of overwriting it.
   */
  public static long insert(Realm realm, RlGroupModel object,
      Map<RealmModel, Long> cache) {
    if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
        return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
    }
    Table table = realm.getTable(RlGroupModel.class);
    long tableNativePtr = table.getNativePtr();
    RlGroupModelColumnInfo columnInfo = (RlGroupModelColumnInfo) realm.getSchema().getColumnInfo(RlGroupModel.class);
    long pkColumnIndex = columnInfo.rlLocalIdIndex;
    long rowIndex = -1L;
    Object primaryKeyValue = null;
    primaryKeyValue = ((RlGroupModelRealmProxyInterface) object).realmGet$rlLocalId();
    if (primaryKeyValue != null) {
        rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RlGroupModelRealmProxyInterface) object).realmGet$rlLocalId());
    }
    if (rowIndex == -1L) {
        // The row is created with its key set, so the other columns can then be written by row
        // index.
        rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RlGroupModelRealmProxyInterface) object).realmGet$rlLocalId());
    } else {
        // insert never overwrites; insertOrUpdate reuses the found row instead.
        Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
    }
    // The source is recorded with its row before the columns are written.
    cache.put(object, rowIndex);
    String realmGet$color = ((RlGroupModelRealmProxyInterface) object).realmGet$color();
    // Null strings are skipped, which leaves that column of the new row unwritten rather than
    // setting it to null.
    if (realmGet$color != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.colorIndex, rowIndex, realmGet$color, false);
    }
    Table.nativeSetBoolean(tableNativePtr, columnInfo.deletedIndex, rowIndex, ((RlGroupModelRealmProxyInterface) object).realmGet$deleted(), false);
    String realmGet$name = ((RlGroupModelRealmProxyInterface) object).realmGet$name();
    if (realmGet$name != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.rlRemoteIdIndex, rowIndex, ((RlGroupModelRealmProxyInterface) object).realmGet$rlRemoteId(), false);
    String realmGet$rlUniqueId = ((RlGroupModelRealmProxyInterface) object).realmGet$rlUniqueId();
    if (realmGet$rlUniqueId != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.rlUniqueIdIndex, rowIndex, realmGet$rlUniqueId, false);
    }
    Table.nativeSetBoolean(tableNativePtr, columnInfo.visibilityIndex, rowIndex, ((RlGroupModelRealmProxyInterface) object).realmGet$visibility(), false);
    String realmGet$isSync = ((RlGroupModelRealmProxyInterface) object).realmGet$isSync();
    if (realmGet$isSync != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.isSyncIndex, rowIndex, realmGet$isSync, false);
    }
    return rowIndex;
  }

  /**
   * Batch form of insert that looks up the table, native pointer and column info once for the
   * whole iterator. Each element must be an RlGroupModel, or the cast throws. Objects already in
   * the cache are skipped, so an object that repeats in the iterator is written once.
   */
  public static void insert(Realm realm, Iterator<? extends RealmModel> objects,
      Map<RealmModel, Long> cache) {
    Table table = realm.getTable(RlGroupModel.class);
    long tableNativePtr = table.getNativePtr();
    RlGroupModelColumnInfo columnInfo = (RlGroupModelColumnInfo) realm.getSchema().getColumnInfo(RlGroupModel.class);
    long pkColumnIndex = columnInfo.rlLocalIdIndex;
    RlGroupModel object = null;
    while (objects.hasNext()) {
        object = (RlGroupModel) objects.next();
        if(!cache.containsKey(object)) {
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                // Objects already managed here are cached with their existing index so later
                // duplicates skip them, and no row is written for them.
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            long rowIndex = -1L;
            Object primaryKeyValue = null;
            primaryKeyValue = ((RlGroupModelRealmProxyInterface) object).realmGet$rlLocalId();
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RlGroupModelRealmProxyInterface) object).realmGet$rlLocalId());
            }
            if (rowIndex == -1L) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RlGroupModelRealmProxyInterface) object).realmGet$rlLocalId());
            } else {
                // A key that already exists throws partway through the loop; rows written for
                // earlier elements are not undone here.
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            cache.put(object, rowIndex);
            String realmGet$color = ((RlGroupModelRealmProxyInterface) object).realmGet$color();
            if (realmGet$color != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.colorIndex, rowIndex, realmGet$color, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.deletedIndex, rowIndex, ((RlGroupModelRealmProxyInterface) object).realmGet$deleted(), false);
            String realmGet$name = ((RlGroupModelRealmProxyInterface) object).realmGet$name();
            if (realmGet$name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.rlRemoteIdIndex, rowIndex, ((RlGroupModelRealmProxyInterface) object).realmGet$rlRemoteId(), false);
            String realmGet$rlUniqueId = ((RlGroupModelRealmProxyInterface) object).realmGet$rlUniqueId();
            if (realmGet$rlUniqueId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.rlUniqueIdIndex, rowIndex, realmGet$rlUniqueId, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.visibilityIndex, rowIndex, ((RlGroupModelRealmProxyInterface) object).realmGet$visibility(), false);
            String realmGet$isSync = ((RlGroupModelRealmProxyInterface) object).realmGet$isSync();
            if (realmGet$isSync != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.isSyncIndex, rowIndex, realmGet$isSync, false);
            }
        }
    }
  }

  /**
   * Like insert, but a row that already has the same rlLocalId is reused and every non-key column
   * is rewritten. Null strings are written as null, so an existing row 7 with name "A" ends with a
   * null name when the object has rlLocalId 7 and no name.
   */
  public static long insertOrUpdate(Realm realm, RlGroupModel object,
      Map<RealmModel, Long> cache) {
    if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
        return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
    }
    Table table = realm.getTable(RlGroupModel.class);
    long tableNativePtr = table.getNativePtr();
    RlGroupModelColumnInfo columnInfo = (RlGroupModelColumnInfo) realm.getSchema().getColumnInfo(RlGroupModel.class);
    long pkColumnIndex = columnInfo.rlLocalIdIndex;
    long rowIndex = -1L;
    Object primaryKeyValue = null;
    primaryKeyValue = ((RlGroupModelRealmProxyInterface) object).realmGet$rlLocalId();
    if (primaryKeyValue != null) {
        rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RlGroupModelRealmProxyInterface) object).realmGet$rlLocalId());
    }
    // No duplicate check here: a found row is simply reused.
    if (rowIndex == -1L) {
        rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RlGroupModelRealmProxyInterface) object).realmGet$rlLocalId());
    }
    cache.put(object, rowIndex);
    String realmGet$color = ((RlGroupModelRealmProxyInterface) object).realmGet$color();
    if (realmGet$color != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.colorIndex, rowIndex, realmGet$color, false);
    } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.colorIndex, rowIndex, false);
    }
    Table.nativeSetBoolean(tableNativePtr, columnInfo.deletedIndex, rowIndex, ((RlGroupModelRealmProxyInterface) object).realmGet$deleted(), false);
    String realmGet$name = ((RlGroupModelRealmProxyInterface) object).realmGet$name();
    if (realmGet$name != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
    } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.rlRemoteIdIndex, rowIndex, ((RlGroupModelRealmProxyInterface) object).realmGet$rlRemoteId(), false);
    String realmGet$rlUniqueId = ((RlGroupModelRealmProxyInterface) object).realmGet$rlUniqueId();
    if (realmGet$rlUniqueId != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.rlUniqueIdIndex, rowIndex, realmGet$rlUniqueId, false);
    } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.rlUniqueIdIndex, rowIndex, false);
    }
    Table.nativeSetBoolean(tableNativePtr, columnInfo.visibilityIndex, rowIndex, ((RlGroupModelRealmProxyInterface) object).realmGet$visibility(), false);
    String realmGet$isSync = ((RlGroupModelRealmProxyInterface) object).realmGet$isSync();
    if (realmGet$isSync != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.isSyncIndex, rowIndex, realmGet$isSync, false);
    } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.isSyncIndex, rowIndex, false);
    }
    return rowIndex;
  }

  /**
   * Batch form of insertOrUpdate with the same one-time table setup, cache skipping and null
   * handling as the single-object version.
   */
  public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects,
      Map<RealmModel, Long> cache) {
    Table table = realm.getTable(RlGroupModel.class);
    long tableNativePtr = table.getNativePtr();
    RlGroupModelColumnInfo columnInfo = (RlGroupModelColumnInfo) realm.getSchema().getColumnInfo(RlGroupModel.class);
    long pkColumnIndex = columnInfo.rlLocalIdIndex;
    RlGroupModel object = null;
    while (objects.hasNext()) {
        object = (RlGroupModel) objects.next();
        if(!cache.containsKey(object)) {
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            long rowIndex = -1L;
            Object primaryKeyValue = null;
            primaryKeyValue = ((RlGroupModelRealmProxyInterface) object).realmGet$rlLocalId();
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RlGroupModelRealmProxyInterface) object).realmGet$rlLocalId());
            }
            if (rowIndex == -1L) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RlGroupModelRealmProxyInterface) object).realmGet$rlLocalId());
            }
            // Recording the row lets a later repeat of this object in the iterator be skipped.
            cache.put(object, rowIndex);
            String realmGet$color = ((RlGroupModelRealmProxyInterface) object).realmGet$color();
            if (realmGet$color != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.colorIndex, rowIndex, realmGet$color, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.colorIndex, rowIndex, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.deletedIndex, rowIndex, ((RlGroupModelRealmProxyInterface) object).realmGet$deleted(), false);
            String realmGet$name = ((RlGroupModelRealmProxyInterface) object).realmGet$name();
            if (realmGet$name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.rlRemoteIdIndex, rowIndex, ((RlGroupModelRealmProxyInterface) object).realmGet$rlRemoteId(), false);
            String realmGet$rlUniqueId = ((RlGroupModelRealmProxyInterface) object).realmGet$rlUniqueId();
            if (realmGet$rlUniqueId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.rlUniqueIdIndex, rowIndex, realmGet$rlUniqueId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.rlUniqueIdIndex, rowIndex, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.visibilityIndex, rowIndex, ((RlGroupModelRealmProxyInterface) object).realmGet$visibility(), false);
            String realmGet$isSync = ((RlGroupModelRealmProxyInterface) object).realmGet$isSync();
            if (realmGet$isSync != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.isSyncIndex, rowIndex, realmGet$isSync, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.isSyncIndex, rowIndex, false);
            }
        }
    }
  }

  /**
   * Each getter reads straight from the bound row on every call; the Java object keeps no copy of
   * the value.
   */
  @Override
  public String realmGet$color() {
    this.proxyState.getRealm$realm().d();
    return (java.lang.String) this.proxyState.getRow$realm().getString(this.columnInfo.colorIndex);
  }

  @Override
  public void realmSet$color(String value) {
    // While the proxy is under construction, the assignment is written only if the context
    // accepted default values; otherwise it is dropped and the row keeps what the creating call
    // put there.
    if (this.proxyState.isUnderConstruction()) {
      if (!this.proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = this.proxyState.getRow$realm();
      // The null check also applies during construction, so a null default for this required
      // column throws too.
      if (value == null) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'color' to null.");
      }
      row.getTable().setString(this.columnInfo.colorIndex, row.getIndex(), value, true);
      return;
    }
    this.proxyState.getRealm$realm().d();
    if (value == null) {
      throw new IllegalArgumentException("Trying to set non-nullable field 'color' to null.");
    }
    this.proxyState.getRow$realm().setString(this.columnInfo.colorIndex, (String) value);
  }

  @Override
  public boolean realmGet$deleted() {
    this.proxyState.getRealm$realm().d();
    return (boolean) this.proxyState.getRow$realm().getBoolean(this.columnInfo.deletedIndex);
  }

  @Override
  public void realmSet$deleted(boolean value) {
    // Boolean and long setters have no null case; they differ from the string setters only in the
    // column type written.
    if (this.proxyState.isUnderConstruction()) {
      if (!this.proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = this.proxyState.getRow$realm();
      row.getTable().setBoolean(this.columnInfo.deletedIndex, row.getIndex(), value, true);
      return;
    }
    this.proxyState.getRealm$realm().d();
    this.proxyState.getRow$realm().setBoolean(this.columnInfo.deletedIndex, (boolean) value);
  }

  @Override
  public String realmGet$name() {
    this.proxyState.getRealm$realm().d();
    return (java.lang.String) this.proxyState.getRow$realm().getString(this.columnInfo.nameIndex);
  }

  @Override
  public void realmSet$name(String value) {
    // name is optional, so null clears the column on both paths instead of throwing.
    if (this.proxyState.isUnderConstruction()) {
      if (!this.proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = this.proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(this.columnInfo.nameIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(this.columnInfo.nameIndex, row.getIndex(), value, true);
      return;
    }
    this.proxyState.getRealm$realm().d();
    if (value == null) {
      this.proxyState.getRow$realm().setNull(this.columnInfo.nameIndex);
      return;
    }
    this.proxyState.getRow$realm().setString(this.columnInfo.nameIndex, (String) value);
  }

  @Override
  public long realmGet$rlLocalId() {
    this.proxyState.getRealm$realm().d();
    return (long) this.proxyState.getRow$realm().getLong(this.columnInfo.rlLocalIdIndex);
  }

  /**
   * Calls made during construction are ignored so the key given at row creation stands. Afterwards
   * any call throws, which is why the copy paths never set this field on a managed target.
   */
  @Override
  public void realmSet$rlLocalId(long value) {
    if (this.proxyState.isUnderConstruction()) {
      return;
    }
    this.proxyState.getRealm$realm().d();
    throw new RealmException("Primary key field 'rlLocalId' cannot be changed after object was created.");
  }

  @Override
  public long realmGet$rlRemoteId() {
    this.proxyState.getRealm$realm().d();
    return (long) this.proxyState.getRow$realm().getLong(this.columnInfo.rlRemoteIdIndex);
  }

  @Override
  public void realmSet$rlRemoteId(long value) {
    if (this.proxyState.isUnderConstruction()) {
      if (!this.proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = this.proxyState.getRow$realm();
      row.getTable().setLong(this.columnInfo.rlRemoteIdIndex, row.getIndex(), value, true);
      return;
    }
    this.proxyState.getRealm$realm().d();
    this.proxyState.getRow$realm().setLong(this.columnInfo.rlRemoteIdIndex, (long) value);
  }

  @Override
  public String realmGet$rlUniqueId() {
    this.proxyState.getRealm$realm().d();
    return (java.lang.String) this.proxyState.getRow$realm().getString(this.columnInfo.rlUniqueIdIndex);
  }

  /**
   * Same pattern as realmSet$color: null throws on both the construction path and the normal path.
   */
  @Override
  public void realmSet$rlUniqueId(String value) {
    if (this.proxyState.isUnderConstruction()) {
      if (!this.proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = this.proxyState.getRow$realm();
      if (value == null) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'rlUniqueId' to null.");
      }
      row.getTable().setString(this.columnInfo.rlUniqueIdIndex, row.getIndex(), value, true);
      return;
    }
    this.proxyState.getRealm$realm().d();
    if (value == null) {
      throw new IllegalArgumentException("Trying to set non-nullable field 'rlUniqueId' to null.");
    }
    this.proxyState.getRow$realm().setString(this.columnInfo.rlUniqueIdIndex, (String) value);
  }

  @Override
  public boolean realmGet$visibility() {
    this.proxyState.getRealm$realm().d();
    return (boolean) this.proxyState.getRow$realm().getBoolean(this.columnInfo.visibilityIndex);
  }

  @Override
  public void realmSet$visibility(boolean value) {
    if (this.proxyState.isUnderConstruction()) {
      if (!this.proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = this.proxyState.getRow$realm();
      row.getTable().setBoolean(this.columnInfo.visibilityIndex, row.getIndex(), value, true);
      return;
    }
    this.proxyState.getRealm$realm().d();
    this.proxyState.getRow$realm().setBoolean(this.columnInfo.visibilityIndex, (boolean) value);
  }

  @Override
  public String realmGet$isSync() {
    this.proxyState.getRealm$realm().d();
    return (java.lang.String) this.proxyState.getRow$realm().getString(this.columnInfo.isSyncIndex);
  }

  /**
   * Same pattern as realmSet$name: null clears the optional isSync column.
   */
  @Override
  public void realmSet$isSync(String value) {
    if (this.proxyState.isUnderConstruction()) {
      if (!this.proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = this.proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(this.columnInfo.isSyncIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(this.columnInfo.isSyncIndex, row.getIndex(), value, true);
      return;
    }
    this.proxyState.getRealm$realm().d();
    if (value == null) {
      this.proxyState.getRow$realm().setNull(this.columnInfo.isSyncIndex);
      return;
    }
    this.proxyState.getRow$realm().setString(this.columnInfo.isSyncIndex, (String) value);
  }

  /**
   * Holds the column index of each of the eight properties, as resolved from the schema in use;
   * the accessors and the native insert calls address columns only through these values.
   */
  static final class RlGroupModelColumnInfo extends ColumnInfo {
    long colorIndex;

    long deletedIndex;

    long nameIndex;

    long rlLocalIdIndex;

    long rlRemoteIdIndex;

    long rlUniqueIdIndex;

    long visibilityIndex;

    long isSyncIndex;

    /**
     * Copies all eight indexes, so a destination ends up addressing the same columns as the
     * source.
     */
    @Override
    protected final void copy(ColumnInfo src, ColumnInfo dst) {
      final RlGroupModelColumnInfo srcInfo = (RlGroupModelColumnInfo) src;
      final RlGroupModelColumnInfo dstInfo = (RlGroupModelColumnInfo) dst;
      dstInfo.colorIndex = srcInfo.colorIndex;
      dstInfo.deletedIndex = srcInfo.deletedIndex;
      dstInfo.nameIndex = srcInfo.nameIndex;
      dstInfo.rlLocalIdIndex = srcInfo.rlLocalIdIndex;
      dstInfo.rlRemoteIdIndex = srcInfo.rlRemoteIdIndex;
      dstInfo.rlUniqueIdIndex = srcInfo.rlUniqueIdIndex;
      dstInfo.visibilityIndex = srcInfo.visibilityIndex;
      dstInfo.isSyncIndex = srcInfo.isSyncIndex;
    }

    RlGroupModelColumnInfo(OsSchemaInfo schemaInfo) {
      // The 8 matches the eight addColumnDetails calls below.
      super(8);
      // Looked up by the same "RlGroupModel" name used by the schema builder and
      // getSimpleClassName; a different name here would not find this table's schema.
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RlGroupModel");
      this.colorIndex = addColumnDetails("color", objectSchemaInfo);
      this.deletedIndex = addColumnDetails("deleted", objectSchemaInfo);
      this.nameIndex = addColumnDetails("name", objectSchemaInfo);
      this.rlLocalIdIndex = addColumnDetails("rlLocalId", objectSchemaInfo);
      this.rlRemoteIdIndex = addColumnDetails("rlRemoteId", objectSchemaInfo);
      this.rlUniqueIdIndex = addColumnDetails("rlUniqueId", objectSchemaInfo);
      this.visibilityIndex = addColumnDetails("visibility", objectSchemaInfo);
      this.isSyncIndex = addColumnDetails("isSync", objectSchemaInfo);
    }
  }
}
