/*
 * Routes the schema and object operations that Realm performs for this module's seven model
 * classes to the matching generated RealmProxy classes. Most methods first find the model class,
 * either from an explicit Class argument or from the object's runtime class, stepping up to the
 * superclass when the object is a proxy. They then walk the same seven-way equals chain and
 * forward their arguments to a static method, or a constructor, on that model's proxy. Any class
 * outside the chain ends in the exception from getMissingProxyClassException. MODEL_CLASSES, the
 * schema map and every branch chain list the same seven classes, so a model added to one place
 * must be added to all. The bulk insert methods pick the proxy from a collection's first element
 * and give the rest of the iterator to that same proxy.
 */
package io.realm;

import android.util.JsonReader;

import com.almefen.gps.navigation.map.location.route.measurement.db.realm.cache_models.RlFamUserModel;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.cache_models.RlSubscriptionModel;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlDistanceModel;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlFieldModel;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlGroupModel;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlPoiModel;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlSearchModel;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides the hooks of RealmProxyMediator. None of them reads or writes mutable state of this
 * class, and all the table and row work is done inside the per-model proxy classes that each
 * branch calls.
 */
@RealmModule
class DatabaseModuleMediator extends RealmProxyMediator {

   /**
    * Holds the fixed set of model classes this mediator serves. getModelClasses hands out this
    * very instance, so it is built once in the static block and exposed only through an
    * unmodifiable view.
    */
   private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
   static {
       // The initial capacity of 7 matches the seven add calls below. A HashSet keeps no insertion
       // order, so code that iterates this set must not rely on the order written here.
       Set set = new java.util.HashSet<Class<? extends RealmModel>>(7);
       set.add(RlFamUserModel.class);
       set.add(RlSubscriptionModel.class);
       set.add(RlDistanceModel.class);
       set.add(RlFieldModel.class);
       set.add(RlGroupModel.class);
       set.add(RlPoiModel.class);
       set.add(RlSearchModel.class);
       // The set is wrapped only after it is filled. Any add or remove through MODEL_CLASSES or
       // getModelClasses throws UnsupportedOperationException.
       MODEL_CLASSES = Collections.unmodifiableSet(set);
   }

   @Override
   public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
       // A managed object is an instance of its generated proxy, and newInstance below shows each
       // proxy is a subclass of its model, so the superclass is the model class. For example, a
       // managed RlPoiModel is an RlPoiModelRealmProxy whose superclass is RlPoiModel, while an
       // unmanaged RlPoiModel is used as is.
       Class clazz = (obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass();
       // The chain compares with equals, not instanceof. An object whose class merely extends a
       // model, without being a proxy, matches no branch and reaches the exception.
       if (clazz.equals(RlFamUserModel.class)) {
           // The update flag and the shared cache go to the proxy unchanged. clazz.cast checks the
           // proxy's result against the resolved model class before it is returned as E.
           return (E) clazz.cast(RlFamUserModelRealmProxy.copyOrUpdate(realm, (RlFamUserModel) obj, update, cache));
       } else if (clazz.equals(RlSubscriptionModel.class)) {
           return (E) clazz.cast(RlSubscriptionModelRealmProxy.copyOrUpdate(realm, (RlSubscriptionModel) obj, update, cache));
       } else if (clazz.equals(RlDistanceModel.class)) {
           return (E) clazz.cast(RlDistanceModelRealmProxy.copyOrUpdate(realm, (RlDistanceModel) obj, update, cache));
       } else if (clazz.equals(RlFieldModel.class)) {
           return (E) clazz.cast(RlFieldModelRealmProxy.copyOrUpdate(realm, (RlFieldModel) obj, update, cache));
       } else if (clazz.equals(RlGroupModel.class)) {
           return (E) clazz.cast(RlGroupModelRealmProxy.copyOrUpdate(realm, (RlGroupModel) obj, update, cache));
       } else if (clazz.equals(RlPoiModel.class)) {
           return (E) clazz.cast(RlPoiModelRealmProxy.copyOrUpdate(realm, (RlPoiModel) obj, update, cache));
       } else if (clazz.equals(RlSearchModel.class)) {
           return (E) clazz.cast(RlSearchModelRealmProxy.copyOrUpdate(realm, (RlSearchModel) obj, update, cache));
       } else {
           // Reached for any class that is not one of the seven models, so the caller gets an
           // exception instead of a null result.
           throw getMissingProxyClassException(clazz);
       }
   }

   /**
    * Each proxy builds the column info for its own model from the given schemaInfo. This method
    * only chooses which proxy does the work.
    */
   @Override
   public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
       // The class is validated through the inherited checkClass before any branch is tried.
       checkClass(clazz);
       if (clazz.equals(RlFamUserModel.class)) {
           return RlFamUserModelRealmProxy.createColumnInfo(schemaInfo);
       } else if (clazz.equals(RlSubscriptionModel.class)) {
           return RlSubscriptionModelRealmProxy.createColumnInfo(schemaInfo);
       } else if (clazz.equals(RlDistanceModel.class)) {
           return RlDistanceModelRealmProxy.createColumnInfo(schemaInfo);
       } else if (clazz.equals(RlFieldModel.class)) {
           return RlFieldModelRealmProxy.createColumnInfo(schemaInfo);
       } else if (clazz.equals(RlGroupModel.class)) {
           return RlGroupModelRealmProxy.createColumnInfo(schemaInfo);
       } else if (clazz.equals(RlPoiModel.class)) {
           return RlPoiModelRealmProxy.createColumnInfo(schemaInfo);
       } else if (clazz.equals(RlSearchModel.class)) {
           return RlSearchModelRealmProxy.createColumnInfo(schemaInfo);
       } else {
           throw getMissingProxyClassException(clazz);
       }
   }

   @Override
   public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
       // This cast is correct because realmObject is either
       // generated by RealmProxy or the original type extending directly from RealmObject
       @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();
       // Unlike copyOrUpdate, the class here is always the superclass of realmObject's runtime
       // class. Every branch starts the copy at depth 0 and passes maxDepth and the cache through,
       // so the proxy measures nesting from this top-level object.
       if (clazz.equals(RlFamUserModel.class)) {
           // The cache is keyed by the source object. The same map can be reused across nested
           // copies made by the proxy.
           return (E) clazz.cast(RlFamUserModelRealmProxy.createDetachedCopy((RlFamUserModel) realmObject, 0, maxDepth, cache));
       } else if (clazz.equals(RlSubscriptionModel.class)) {
           return (E) clazz.cast(RlSubscriptionModelRealmProxy.createDetachedCopy((RlSubscriptionModel) realmObject, 0, maxDepth, cache));
       } else if (clazz.equals(RlDistanceModel.class)) {
           return (E) clazz.cast(RlDistanceModelRealmProxy.createDetachedCopy((RlDistanceModel) realmObject, 0, maxDepth, cache));
       } else if (clazz.equals(RlFieldModel.class)) {
           return (E) clazz.cast(RlFieldModelRealmProxy.createDetachedCopy((RlFieldModel) realmObject, 0, maxDepth, cache));
       } else if (clazz.equals(RlGroupModel.class)) {
           return (E) clazz.cast(RlGroupModelRealmProxy.createDetachedCopy((RlGroupModel) realmObject, 0, maxDepth, cache));
       } else if (clazz.equals(RlPoiModel.class)) {
           return (E) clazz.cast(RlPoiModelRealmProxy.createDetachedCopy((RlPoiModel) realmObject, 0, maxDepth, cache));
       } else if (clazz.equals(RlSearchModel.class)) {
           return (E) clazz.cast(RlSearchModelRealmProxy.createDetachedCopy((RlSearchModel) realmObject, 0, maxDepth, cache));
       } else {
           throw getMissingProxyClassException(clazz);
       }
   }

   /**
    * The target model comes from the clazz argument, not from an object. The update flag is passed
    * to the proxy untouched, and any JSONException raised while reading json propagates to the
    * caller.
    */
   @Override
   public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
       throws JSONException {
       // Validating first means an unsupported class is reported before any JSON is read.
       checkClass(clazz);
       if (clazz.equals(RlFamUserModel.class)) {
           return clazz.cast(RlFamUserModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
       } else if (clazz.equals(RlSubscriptionModel.class)) {
           return clazz.cast(RlSubscriptionModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
       } else if (clazz.equals(RlDistanceModel.class)) {
           return clazz.cast(RlDistanceModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
       } else if (clazz.equals(RlFieldModel.class)) {
           return clazz.cast(RlFieldModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
       } else if (clazz.equals(RlGroupModel.class)) {
           return clazz.cast(RlGroupModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
       } else if (clazz.equals(RlPoiModel.class)) {
           return clazz.cast(RlPoiModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
       } else if (clazz.equals(RlSearchModel.class)) {
           return clazz.cast(RlSearchModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
       } else {
           throw getMissingProxyClassException(clazz);
       }
   }

   /**
    * Reads one object from the streaming JsonReader through the chosen proxy. There is no update
    * flag on this path, and an IOException from the reader propagates unchanged.
    */
   @Override
   public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader) throws IOException {
       // The class is checked before the reader is touched, so a rejected class leaves the stream
       // position unchanged.
       checkClass(clazz);
       if (clazz.equals(RlFamUserModel.class)) {
           return clazz.cast(RlFamUserModelRealmProxy.createUsingJsonStream(realm, reader));
       } else if (clazz.equals(RlSubscriptionModel.class)) {
           return clazz.cast(RlSubscriptionModelRealmProxy.createUsingJsonStream(realm, reader));
       } else if (clazz.equals(RlDistanceModel.class)) {
           return clazz.cast(RlDistanceModelRealmProxy.createUsingJsonStream(realm, reader));
       } else if (clazz.equals(RlFieldModel.class)) {
           return clazz.cast(RlFieldModelRealmProxy.createUsingJsonStream(realm, reader));
       } else if (clazz.equals(RlGroupModel.class)) {
           return clazz.cast(RlGroupModelRealmProxy.createUsingJsonStream(realm, reader));
       } else if (clazz.equals(RlPoiModel.class)) {
           return clazz.cast(RlPoiModelRealmProxy.createUsingJsonStream(realm, reader));
       } else if (clazz.equals(RlSearchModel.class)) {
           return clazz.cast(RlSearchModelRealmProxy.createUsingJsonStream(realm, reader));
       } else {
           throw getMissingProxyClassException(clazz);
       }
   }

   /**
    * Builds the schema each proxy expects for its own model, keyed by model class.
    */
   @Override
   public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
       // A new map is built on every call. A caller may change the result without affecting later
       // calls or MODEL_CLASSES.
       Map<Class<? extends RealmModel>, OsObjectSchemaInfo> map = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(7);
       map.put(RlFamUserModel.class, RlFamUserModelRealmProxy.getExpectedObjectSchemaInfo());
       map.put(RlSubscriptionModel.class, RlSubscriptionModelRealmProxy.getExpectedObjectSchemaInfo());
       map.put(RlDistanceModel.class, RlDistanceModelRealmProxy.getExpectedObjectSchemaInfo());
       map.put(RlFieldModel.class, RlFieldModelRealmProxy.getExpectedObjectSchemaInfo());
       map.put(RlGroupModel.class, RlGroupModelRealmProxy.getExpectedObjectSchemaInfo());
       map.put(RlPoiModel.class, RlPoiModelRealmProxy.getExpectedObjectSchemaInfo());
       map.put(RlSearchModel.class, RlSearchModelRealmProxy.getExpectedObjectSchemaInfo());
       // The map holds exactly seven entries, one per model class, the same classes as in
       // MODEL_CLASSES.
       return map;
   }

   /**
    * Returns the field-name list that the chosen proxy provides for the model. This method does no
    * filtering or copying of its own.
    */
   @Override
   public List<String> getFieldNames(Class<? extends RealmModel> clazz) {
       checkClass(clazz);

       if (clazz.equals(RlFamUserModel.class)) {
           return RlFamUserModelRealmProxy.getFieldNames();
       } else if (clazz.equals(RlSubscriptionModel.class)) {
           return RlSubscriptionModelRealmProxy.getFieldNames();
       } else if (clazz.equals(RlDistanceModel.class)) {
           return RlDistanceModelRealmProxy.getFieldNames();
       } else if (clazz.equals(RlFieldModel.class)) {
           return RlFieldModelRealmProxy.getFieldNames();
       } else if (clazz.equals(RlGroupModel.class)) {
           return RlGroupModelRealmProxy.getFieldNames();
       } else if (clazz.equals(RlPoiModel.class)) {
           return RlPoiModelRealmProxy.getFieldNames();
       } else if (clazz.equals(RlSearchModel.class)) {
           return RlSearchModelRealmProxy.getFieldNames();
       } else {
           throw getMissingProxyClassException(clazz);
       }
   }

   /**
    * Returns the shared unmodifiable set built in the static block, the same instance on every
    * call.
    */
   @Override
   public Set<Class<? extends RealmModel>> getModelClasses() {
       return MODEL_CLASSES;
   }

   /**
    * Returns the simple class name supplied by the proxy of the given model, after the same class
    * check as the other lookup methods.
    */
   @Override
   public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
       checkClass(clazz);

       if (clazz.equals(RlFamUserModel.class)) {
           return RlFamUserModelRealmProxy.getSimpleClassName();
       } else if (clazz.equals(RlSubscriptionModel.class)) {
           return RlSubscriptionModelRealmProxy.getSimpleClassName();
       } else if (clazz.equals(RlDistanceModel.class)) {
           return RlDistanceModelRealmProxy.getSimpleClassName();
       } else if (clazz.equals(RlFieldModel.class)) {
           return RlFieldModelRealmProxy.getSimpleClassName();
       } else if (clazz.equals(RlGroupModel.class)) {
           return RlGroupModelRealmProxy.getSimpleClassName();
       } else if (clazz.equals(RlPoiModel.class)) {
           return RlPoiModelRealmProxy.getSimpleClassName();
       } else if (clazz.equals(RlSearchModel.class)) {
           return RlSearchModelRealmProxy.getSimpleClassName();
       } else {
           throw getMissingProxyClassException(clazz);
       }
   }

   /**
    * Inserts one object through its model's proxy. The caller's cache map, keyed by model object
    * with Long values, is handed on unchanged, so a caller inserting several objects can pass one
    * map to each call.
    */
   @Override
   public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
       // The model class is resolved the same way as in copyOrUpdate. This lets both managed
       // proxies and unmanaged instances reach the right branch.
       Class clazz = (object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();
       if (clazz.equals(RlFamUserModel.class)) {
           RlFamUserModelRealmProxy.insert(realm, (RlFamUserModel) object, cache);
       } else if (clazz.equals(RlSubscriptionModel.class)) {
           RlSubscriptionModelRealmProxy.insert(realm, (RlSubscriptionModel) object, cache);
       } else if (clazz.equals(RlDistanceModel.class)) {
           RlDistanceModelRealmProxy.insert(realm, (RlDistanceModel) object, cache);
       } else if (clazz.equals(RlFieldModel.class)) {
           RlFieldModelRealmProxy.insert(realm, (RlFieldModel) object, cache);
       } else if (clazz.equals(RlGroupModel.class)) {
           RlGroupModelRealmProxy.insert(realm, (RlGroupModel) object, cache);
       } else if (clazz.equals(RlPoiModel.class)) {
           RlPoiModelRealmProxy.insert(realm, (RlPoiModel) object, cache);
       } else if (clazz.equals(RlSearchModel.class)) {
           RlSearchModelRealmProxy.insert(realm, (RlSearchModel) object, cache);
       } else {
           throw getMissingProxyClassException(clazz);
       }
   }

   /**
    * Bulk insert that assumes the collection's model class can be read from its first element.
    */
   @Override
   public void insert(Realm realm, Collection<? extends RealmModel> objects) {
       Iterator<? extends RealmModel> iterator = objects.iterator();
       RealmModel object = null;
       // One cache, sized to the collection, is shared by the single-object insert of the first
       // element and the iterator-based insert of the rest.
       Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
       // An empty collection skips everything, and the method returns without inserting anything
       // or throwing.
       if (iterator.hasNext()) {
           //  access the first element to figure out the clazz for the routing below
           object = iterator.next();
           // This cast is correct because object is either
           // generated by RealmProxy or the original type extending directly from RealmObject
           @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());
           // The first element is inserted here with the single-object form, because it was
           // already taken from the iterator to find the class.
           if (clazz.equals(RlFamUserModel.class)) {
               RlFamUserModelRealmProxy.insert(realm, (RlFamUserModel) object, cache);
           } else if (clazz.equals(RlSubscriptionModel.class)) {
               RlSubscriptionModelRealmProxy.insert(realm, (RlSubscriptionModel) object, cache);
           } else if (clazz.equals(RlDistanceModel.class)) {
               RlDistanceModelRealmProxy.insert(realm, (RlDistanceModel) object, cache);
           } else if (clazz.equals(RlFieldModel.class)) {
               RlFieldModelRealmProxy.insert(realm, (RlFieldModel) object, cache);
           } else if (clazz.equals(RlGroupModel.class)) {
               RlGroupModelRealmProxy.insert(realm, (RlGroupModel) object, cache);
           } else if (clazz.equals(RlPoiModel.class)) {
               RlPoiModelRealmProxy.insert(realm, (RlPoiModel) object, cache);
           } else if (clazz.equals(RlSearchModel.class)) {
               RlSearchModelRealmProxy.insert(realm, (RlSearchModel) object, cache);
           } else {
               throw getMissingProxyClassException(clazz);
           }
           // The iterator has already moved past the first element, so the proxy's iterator form
           // starts at the second. For three RlGroupModel objects, the first goes through the call
           // above and the other two through this call. The whole remainder goes to the proxy
           // chosen by the first element and is not dispatched again per element here.
           if (iterator.hasNext()) {
               if (clazz.equals(RlFamUserModel.class)) {
                   RlFamUserModelRealmProxy.insert(realm, iterator, cache);
               } else if (clazz.equals(RlSubscriptionModel.class)) {
                   RlSubscriptionModelRealmProxy.insert(realm, iterator, cache);
               } else if (clazz.equals(RlDistanceModel.class)) {
                   RlDistanceModelRealmProxy.insert(realm, iterator, cache);
               } else if (clazz.equals(RlFieldModel.class)) {
                   RlFieldModelRealmProxy.insert(realm, iterator, cache);
               } else if (clazz.equals(RlGroupModel.class)) {
                   RlGroupModelRealmProxy.insert(realm, iterator, cache);
               } else if (clazz.equals(RlPoiModel.class)) {
                   RlPoiModelRealmProxy.insert(realm, iterator, cache);
               } else if (clazz.equals(RlSearchModel.class)) {
                   RlSearchModelRealmProxy.insert(realm, iterator, cache);
               } else {
                   throw getMissingProxyClassException(clazz);
               }
           }
       }
   }

   /**
    * Inserts or updates one object through its model's proxy, passing the caller's cache through
    * unchanged as insert does.
    */
   @Override
   public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
       // A proxy instance is mapped to its model superclass before the equals chain, so managed
       // and unmanaged objects of one model share a branch.
       Class clazz = (obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass();
       if (clazz.equals(RlFamUserModel.class)) {
           RlFamUserModelRealmProxy.insertOrUpdate(realm, (RlFamUserModel) obj, cache);
       } else if (clazz.equals(RlSubscriptionModel.class)) {
           RlSubscriptionModelRealmProxy.insertOrUpdate(realm, (RlSubscriptionModel) obj, cache);
       } else if (clazz.equals(RlDistanceModel.class)) {
           RlDistanceModelRealmProxy.insertOrUpdate(realm, (RlDistanceModel) obj, cache);
       } else if (clazz.equals(RlFieldModel.class)) {
           RlFieldModelRealmProxy.insertOrUpdate(realm, (RlFieldModel) obj, cache);
       } else if (clazz.equals(RlGroupModel.class)) {
           RlGroupModelRealmProxy.insertOrUpdate(realm, (RlGroupModel) obj, cache);
       } else if (clazz.equals(RlPoiModel.class)) {
           RlPoiModelRealmProxy.insertOrUpdate(realm, (RlPoiModel) obj, cache);
       } else if (clazz.equals(RlSearchModel.class)) {
           RlSearchModelRealmProxy.insertOrUpdate(realm, (RlSearchModel) obj, cache);
       } else {
           throw getMissingProxyClassException(clazz);
       }
   }

   /**
    * Follows the same pattern as the bulk insert above, but calls each proxy's insertOrUpdate
    * instead of insert.
    */
   @Override
   public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
       Iterator<? extends RealmModel> iterator = objects.iterator();
       RealmModel object = null;
       // The cache is sized to the collection and shared by the first-element call and the
       // iterator call.
       Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
       // An empty collection does nothing and throws nothing.
       if (iterator.hasNext()) {
           //  access the first element to figure out the clazz for the routing below
           object = iterator.next();
           // This cast is correct because object is either
           // generated by RealmProxy or the original type extending directly from RealmObject
           @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());
           // The first element, already taken off the iterator to learn the class, is written here
           // with the single-object form.
           if (clazz.equals(RlFamUserModel.class)) {
               RlFamUserModelRealmProxy.insertOrUpdate(realm, (RlFamUserModel) object, cache);
           } else if (clazz.equals(RlSubscriptionModel.class)) {
               RlSubscriptionModelRealmProxy.insertOrUpdate(realm, (RlSubscriptionModel) object, cache);
           } else if (clazz.equals(RlDistanceModel.class)) {
               RlDistanceModelRealmProxy.insertOrUpdate(realm, (RlDistanceModel) object, cache);
           } else if (clazz.equals(RlFieldModel.class)) {
               RlFieldModelRealmProxy.insertOrUpdate(realm, (RlFieldModel) object, cache);
           } else if (clazz.equals(RlGroupModel.class)) {
               RlGroupModelRealmProxy.insertOrUpdate(realm, (RlGroupModel) object, cache);
           } else if (clazz.equals(RlPoiModel.class)) {
               RlPoiModelRealmProxy.insertOrUpdate(realm, (RlPoiModel) object, cache);
           } else if (clazz.equals(RlSearchModel.class)) {
               RlSearchModelRealmProxy.insertOrUpdate(realm, (RlSearchModel) object, cache);
           } else {
               throw getMissingProxyClassException(clazz);
           }
           // Only the rest of the elements remain, and all of them go to the proxy chosen from the
           // first element.
           if (iterator.hasNext()) {
               if (clazz.equals(RlFamUserModel.class)) {
                   RlFamUserModelRealmProxy.insertOrUpdate(realm, iterator, cache);
               } else if (clazz.equals(RlSubscriptionModel.class)) {
                   RlSubscriptionModelRealmProxy.insertOrUpdate(realm, iterator, cache);
               } else if (clazz.equals(RlDistanceModel.class)) {
                   RlDistanceModelRealmProxy.insertOrUpdate(realm, iterator, cache);
               } else if (clazz.equals(RlFieldModel.class)) {
                   RlFieldModelRealmProxy.insertOrUpdate(realm, iterator, cache);
               } else if (clazz.equals(RlGroupModel.class)) {
                   RlGroupModelRealmProxy.insertOrUpdate(realm, iterator, cache);
               } else if (clazz.equals(RlPoiModel.class)) {
                   RlPoiModelRealmProxy.insertOrUpdate(realm, iterator, cache);
               } else if (clazz.equals(RlSearchModel.class)) {
                   RlSearchModelRealmProxy.insertOrUpdate(realm, iterator, cache);
               } else {
                   throw getMissingProxyClassException(clazz);
               }
           }
       }
   }

   /**
    * Creates a proxy for the given model class bound to a row. The proxy constructors are called
    * with no arguments, and the realm, row, column info, default-value flag and excluded fields
    * are placed in the object context just before construction.
    */
   @Override
   public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
       // The context object is taken from BaseRealm.objectContext once and then filled, used and
       // cleared within this call.
       final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
       try {
           // baseRealm is cast to BaseRealm here, so an argument of another type throws
           // ClassCastException before any proxy is created.
           objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
           // The check runs after the context is filled, but inside the try, so a rejected class
           // still reaches the clear in the finally block.
           checkClass(clazz);

           if (clazz.equals(RlFamUserModel.class)) {
               return clazz.cast(new RlFamUserModelRealmProxy());
           } else if (clazz.equals(RlSubscriptionModel.class)) {
               return clazz.cast(new RlSubscriptionModelRealmProxy());
           } else if (clazz.equals(RlDistanceModel.class)) {
               return clazz.cast(new RlDistanceModelRealmProxy());
           } else if (clazz.equals(RlFieldModel.class)) {
               return clazz.cast(new RlFieldModelRealmProxy());
           } else if (clazz.equals(RlGroupModel.class)) {
               return clazz.cast(new RlGroupModelRealmProxy());
           } else if (clazz.equals(RlPoiModel.class)) {
               return clazz.cast(new RlPoiModelRealmProxy());
           } else if (clazz.equals(RlSearchModel.class)) {
               return clazz.cast(new RlSearchModelRealmProxy());
           } else {
               throw getMissingProxyClassException(clazz);
           }
       } finally {
           // The context is cleared on both return and exception, so the values set for this call
           // are not left behind for the next newInstance.
           objectContext.clear();
       }
   }

   /**
    * Returns the constant true with no check of any kind.
    */
   @Override
   public boolean transformerApplied() {
       return true;
   }
}
