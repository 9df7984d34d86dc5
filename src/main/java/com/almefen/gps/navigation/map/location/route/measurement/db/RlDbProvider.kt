/*
 * Stores and reads the app's Realm data: field, distance and POI measurements, their groups, the
 * search history and a cached user record. Most readers open an instance from
 * Database.getDatabase(), query it, detach the results with copyFromRealm and close the instance
 * in finally, so callers get objects that stay usable after the close. Writers run in
 * executeTransaction and report each change to FamSynchronizer or Synchronizer, passing a detached
 * copy of the state from before the change. Methods that take a Realm argument neither open nor
 * close it; the writing ones must run inside a caller's transaction, such as one from execTrans.
 * Group and visibility filters run in memory on the copied lists.
 */
package com.almefen.gps.navigation.map.location.route.measurement.db

import android.text.TextUtils
import android.util.Log

import com.mcxiaoke.koi.KoiConfig
import com.mcxiaoke.koi.threadName
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.RealmUtils
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.cache_models.RlFamUserModel
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.FamSynchronizableModelInterface
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlDistanceModel
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlFieldModel
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlGroupModel
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlPoiModel
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlSearchModel
import com.almefen.gps.navigation.map.location.route.measurement.libraries.synchronization.Synchronizer
import com.almefen.gps.navigation.map.location.route.measurement.synchro.FamSynchronizer
import com.almefen.gps.navigation.map.location.route.measurement.testApp
import com.almefen.gps.navigation.map.location.route.measurement.utils.Preferences

import io.realm.Case
import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmObject
import io.realm.Sort

object RlDbProvider {

    /** The next free local id of a class: one above the highest stored. */
    fun nextId(realm: Realm, c: Class<out RealmModel>): Long =
            (realm.where(c).findAll().maxOfOrNull { (it as FamSynchronizableModelInterface).localId } ?: 0L) + 1

    /**
     * Returns a detached copy of the record with this rlLocalId; the copy is taken before the
     * finally closes the instance. When nothing matches, the cast of null to RealmModel throws.
     */
    fun getOldModel(c: Class<out RealmModel>, id: Long): RealmModel {
        val realm = Database.getDatabase().realmInstance as Realm
        try {
            val oldModel = realm.where(c).equalTo("rlLocalId", id).findFirst()
                    as RealmModel
            return realm.copyFromRealm(oldModel)
        } finally {
            realm.close()
        }
    }

    /**
     * Detaches the measurement's current state from a Realm the caller keeps open; later changes
     * to the live object do not reach the copy.
     */
    fun getUnmanaged(mmi: MeasurementModelInterface, realm: Realm): MeasurementModelInterface {
        return realm.copyFromRealm(mmi.realmModel) as MeasurementModelInterface
    }

    /**
     * Fetches the live object of the same class with the same id. It stays bound to the given
     * Realm, can be changed or deleted only while that instance is open, and is null when no
     * record matches.
     */
    fun getManaged(mmi: MeasurementModelInterface, realm: Realm): MeasurementModelInterface? {
        return realm.where(mmi.realmModel.javaClass)
                .equalTo("rlLocalId", mmi.id).findFirst() as
                MeasurementModelInterface?
    }

    /**
     * Same lookup for synchronizable models, using the object's own class and localId instead of
     * realmModel and id.
     */
    fun getManaged(
            realm: Realm,
            fsmi: FamSynchronizableModelInterface
    ): FamSynchronizableModelInterface? {
        return realm.where(fsmi.javaClass).equalTo("rlLocalId", fsmi.localId).findFirst() as
                FamSynchronizableModelInterface?
    }

    /**
     * The return inside run leaves the method with the detached copy before finally closes the
     * instance; null means no user record is stored.
     */
    fun getFamUser(): RlFamUserModel? {
        val realm = Database.getDatabase().realmInstance as Realm
        try {
            realm.where(RlFamUserModel::class.java).findFirst()?.run { return realm.copyFromRealm(this) }
        } finally {
            realm.close()
        }
        return null
    }

    fun getField(rlLocalId: Long): RlFieldModel? {
        val realm = Database.getDatabase().realmInstance as Realm
        try {
            realm.where(RlFieldModel::class.java).equalTo("rlLocalId", rlLocalId).findFirst()?.run {
                return realm.copyFromRealm(this)
            }
        } finally {
            realm.close()
        }
        return null

    }

    /**
     * Same as the rlLocalId lookup above, keyed by the unique id string.
     */
    fun getField(rlUniqueId: String?): RlFieldModel? {
        val realm = Database.getDatabase().realmInstance as Realm
        try {
            realm.where(RlFieldModel::class.java).equalTo("rlUniqueId", rlUniqueId).findFirst()?.run {
                return realm.copyFromRealm(this)
            }
        } finally {
            realm.close()
        }
        return null
    }

    /**
     * Copies every field and then filters in memory. A field with no group never matches, so a
     * null groupName only matches fields whose group has a null name.
     */
    fun getFieldsByGroup(groupName: String?): List<RlFieldModel> {
        val realm = Database.getDatabase().realmInstance as Realm
        val list = ArrayList<RlFieldModel>()
        try {
            realm.copyFromRealm(realm.where(RlFieldModel::class.java).findAll()).forEach { rlFieldModel ->
                rlFieldModel.group?.run {
                    if (name == groupName) {
                        list.add(rlFieldModel)
                    }
                }
            }
        } finally {
            realm.close()
        }
        return list
    }

    fun getFields(): List<RlFieldModel> {
        val realm = Database.getDatabase().realmInstance as Realm
        try {
            return realm.copyFromRealm(realm.where(RlFieldModel::class.java).findAll())
        } finally {
            realm.close()
        }
    }

    /**
     * Returns the fields whose rlLocalId is NOT in the array. With stored ids 1, 2 and 3 and an
     * argument of [2], it returns fields 1 and 3; an empty array skips the filter and returns all
     * fields. not() and in() change the query in place.
     */
    fun getFields(id: Array<Long>): List<RlFieldModel> {
        val realm = Database.getDatabase().realmInstance as Realm
        return try {
            val fieldquery = realm.where(RlFieldModel::class.java)
            if (id.isNotEmpty()) {
                fieldquery.not().`in`("rlLocalId", id)
            }
            realm.copyFromRealm(fieldquery.findAll())
        } finally {
            realm.close()
        }
    }

    fun getFieldsGroup(): List<RlFieldModel> {
        val realm = Database.getDatabase().realmInstance as Realm
        val list = ArrayList<RlFieldModel>()
        try {
            realm.copyFromRealm(realm.where(RlFieldModel::class.java).findAll()).forEach {

                // A grouped field follows its group's isVisible flag; a field with no group
                // follows the no-group preference, which is read once for each such field.
                if (if (it.group != null) it.group!!.isVisible else Preferences.getNoGroupVisible(testApp.getContext())) {
                    list.add(it)
                }
            }
        } finally {
            realm.close()
        }
        return list
    }

    /**
     * Same in-memory group-name filter as getFieldsByGroup, applied to POIs.
     */
    fun getPoiByGroup(groupName: String?): List<RlPoiModel> {
        val realm = Database.getDatabase().realmInstance as Realm
        val list = ArrayList<RlPoiModel>()
        try {
            realm.copyFromRealm(realm.where(RlPoiModel::class.java).findAll()).forEach { poi ->
                poi.group?.run {
                    if (name == groupName) {
                        list.add(poi)
                    }
                }
            }
        } finally {
            realm.close()
        }
        return list
    }

    fun getPoi(rlUniqueId: String?): RlPoiModel? {
        val realm = Database.getDatabase().realmInstance as Realm
        try {
            realm.where(RlPoiModel::class.java).equalTo("rlUniqueId", rlUniqueId).findFirst()?.run {
                return realm.copyFromRealm(this)
            }
        } finally {
            realm.close()
        }
        return null
    }

    /**
     * Detached POI with this rlLocalId, or null when none is stored.
     */
    fun getPoi(rlLocalId: Long): RlPoiModel? {
        val realm = Database.getDatabase().realmInstance as Realm
        try {
            realm.where(RlPoiModel::class.java).equalTo("rlLocalId", rlLocalId).findFirst()?.run {
                return realm.copyFromRealm(this)
            }
        } finally {
            realm.close()
        }
        return null

    }

    fun getPoiGroup(): List<RlPoiModel> {
        val realm = Database.getDatabase().realmInstance as Realm
        val list = ArrayList<RlPoiModel>()
        try {
            realm.copyFromRealm(realm.where(RlPoiModel::class.java).findAll()).forEach {
                // Same visibility rule as getFieldsGroup: the group's flag, or the no-group
                // preference for POIs without a group.
                if (if (it.group != null) it.group!!.isVisible else Preferences.getNoGroupVisible(testApp.getContext())) {
                    list.add(it)
                }
            }
        } finally {
            realm.close()
        }

        return list
    }


    fun getPois(): List<RlPoiModel> {
        val realm = Database.getDatabase().realmInstance as Realm
        try {
            return realm.copyFromRealm(realm.where(RlPoiModel::class.java).findAll())
        } finally {
            realm.close()
        }

    }

    /**
     * Exclusion query as in getFields(Array): POIs whose ids are in the array are left out, and an
     * empty array returns every POI.
     */
    fun getPois(id: Array<Long>): List<RlPoiModel> {
        val realm = Database.getDatabase().realmInstance as Realm
        return try {
            val fieldquery = realm.where(RlPoiModel::class.java)
            if (id.isNotEmpty()) {
                fieldquery.not().`in`("rlLocalId", id)
            }
            realm.copyFromRealm(fieldquery.findAll())
        } finally {
            realm.close()
        }
    }


    fun getDistance(): List<RlDistanceModel> {
        val realm = Database.getDatabase().realmInstance as Realm
        try {
            return realm.copyFromRealm(realm.where(RlDistanceModel::class.java).findAll())
        } finally {
            realm.close()
        }
    }

    /**
     * Group-name filter as for fields; distances without a group are never returned.
     */
    fun getDistanceByGroup(groupName: String?): List<RlDistanceModel> {
        val realm = Database.getDatabase().realmInstance as Realm
        val list = ArrayList<RlDistanceModel>()
        try {
            realm.copyFromRealm(realm.where(RlDistanceModel::class.java).findAll()).forEach {
                it.group?.run {
                    if (name == groupName) {
                        list.add(it)
                    }
                }
            }
        } finally {
            realm.close()
        }

        return list
    }

    fun getDistanceGroup(): List<RlDistanceModel> {
        val realm = Database.getDatabase().realmInstance as Realm
        val list = ArrayList<RlDistanceModel>()
        try {
            realm.copyFromRealm(realm.where(RlDistanceModel::class.java).findAll()).forEach {
                // Same visibility rule as for fields and POIs.
                if (if (it.group != null) it.group!!.isVisible else Preferences.getNoGroupVisible(testApp.getContext())) {
                    list.add(it)
                }
            }
        } finally {
            realm.close()
        }
        return list
    }

    /**
     * Returns the distances whose ids are not in the array; an empty array returns every distance.
     */
    fun getDistances(id: Array<Long>): List<RlDistanceModel> {
        val realm = Database.getDatabase().realmInstance as Realm
        return try {
            val fieldquery = realm.where(RlDistanceModel::class.java)
            if (id.isNotEmpty()) {
                fieldquery.not().`in`("rlLocalId", id)
            }
            realm.copyFromRealm(fieldquery.findAll())
        } finally {
            realm.close()
        }
    }

    fun getSearchEntryCount(): Long {
        val realm = Database.getDatabase().realmInstance as Realm
        try {
            // Counts in the database without copying any rows.
            return realm.where(RlSearchModel::class.java).count()
        } finally {
            realm.close()
        }
    }

    fun getAllSearchEntries(): List<RlSearchModel> {
        return getSearchEntries(null)
    }

    fun getSearchEntries(limit: Int?): List<RlSearchModel> {
        val ret = ArrayList<RlSearchModel>()
        val realm = Database.getDatabase().realmInstance as Realm
        try {
            // Sorted newest first, so a limit keeps the most recent entries. With 10 stored and a
            // limit of 5 the first five are taken; with 3 stored and a limit of 5 all three are. A
            // limit of 0 gives an empty list, and the limit must not be negative or subList
            // throws.
            val results = realm.where(RlSearchModel::class.java).findAllSorted("timestamp", Sort.DESCENDING)
            // A null limit returns every entry.
            for (entry in results.subList(0, if (limit != null && limit < results.size) limit else results.size)) {
                // Each entry is detached one at a time before the instance closes.
                ret.add(realm.copyFromRealm(entry))
            }
        } finally {
            realm.close()
        }
        return ret
    }

    fun addSearchEntry(model: RlSearchModel) {
        val realm = Database.getDatabase().realmInstance as Realm
        try {
            realm.executeTransaction {
                if (it != null) {
                    // Stamping the time just before the upsert means that re-adding an entry with
                    // the same primary key replaces the stored row and moves it to the top of the
                    // newest-first order. The caller's model is changed as well.
                    model.timestamp = System.currentTimeMillis()
                    it.copyToRealmOrUpdate(model)
                }
            }
        } finally {
            realm.close()
        }
    }

    fun deleteSearchEntry(placeId: String) {
        val realm = Database.getDatabase().realmInstance as Realm
        try {
            realm.executeTransaction {
                // Does nothing when no entry has this placeId.
                val entry = it.where(RlSearchModel::class.java).equalTo("placeId", placeId).findFirst() as RlSearchModel?
                entry?.deleteFromRealm()
            }
        } finally {
            realm.close()
        }
    }

    /**
     * Runs in the caller's Realm and transaction; the non-null cast throws when no entry matches.
     */
    fun deleteSearchEntry(it: Realm, placeId: Long) {
        (it.where(RlSearchModel::class.java).equalTo("placeId", placeId).findFirst() as RlSearchModel).deleteFromRealm()
    }


    fun trimSearchEntryOverflow() {
        val realm = Database.getDatabase().realmInstance as Realm
        try {
            realm.executeTransaction {
                val entries = it.where(RlSearchModel::class.java).findAllSorted("timestamp", Sort.DESCENDING)
                // Once 1000 entries are stored, keep only the newest 800.
                if (entries.size >= 1000) {
                    // Indices 800 and above are the oldest entries. With exactly 1000 stored, the
                    // 200 oldest are deleted; with 999 stored, nothing is deleted.
                    for (entry in entries.subList(800, entries.size)) {
                        entry.deleteFromRealm()
                    }
                }
            }
        } finally {
            realm.close()
        }
    }

    /**
     * Distance by local id, detached, or null when absent.
     */
    fun getDistance(id: Long): RlDistanceModel? {
        val realm = Database.getDatabase().realmInstance as Realm
        try {
            realm.where(RlDistanceModel::class.java).equalTo("rlLocalId", id).findFirst()?.run {
                return realm.copyFromRealm(this)
            }
        } finally {
            realm.close()
        }
        return null
    }

    /**
     * Distance by unique id, detached, or null when absent.
     */
    fun getDistance(id: String?): RlDistanceModel? {
        val realm = Database.getDatabase().realmInstance as Realm
        try {
            realm.where(RlDistanceModel::class.java).equalTo("rlUniqueId", id).findFirst()?.run {
                return realm.copyFromRealm(this)
            }
        } finally {
            realm.close()
        }
        return null
    }

    fun getGroup(rlLocalId: Long): RlGroupModel? {
        val realm = Database.getDatabase().realmInstance as Realm
        try {
            // Unlike getGroups, this does not check the deleted flag, so a group marked deleted is
            // still returned.
            return realm.where(RlGroupModel::class.java).equalTo("rlLocalId", rlLocalId).findFirst()?.let { realm.copyFromRealm(it) }
        } finally {
            realm.close()
        }

    }

    fun getGroupWithName(name: String?): RlGroupModel? {
        val realm = Database.getDatabase().realmInstance as Realm
        try {
            // Returns null early when no group has this name; the deleted flag is not checked, and
            // when several groups share the name the first match is used.
            realm.where(RlGroupModel::class.java).equalTo("name", name).findFirst() ?: return null
            return realm.copyFromRealm(realm.where(RlGroupModel::class.java).equalTo("name", name).findFirst())
        } finally {
            realm.close()
        }
    }

    /**
     * Group by unique id, detached, including groups marked deleted.
     */
    fun getGroupByUniqueID(id: String?): RlGroupModel? {
        val realm = Database.getDatabase().realmInstance as Realm
        try {
            realm.where(RlGroupModel::class.java).equalTo("rlUniqueId", id).findFirst()?.run {
                return realm.copyFromRealm(this)
            }
        } finally {
            realm.close()
        }
        return null
    }

    fun getGroups(): List<RlGroupModel> {
        val realm = Database.getDatabase().realmInstance as Realm
        try {
            // Groups whose deleted flag is true are left out.
            return realm.copyFromRealm(realm.where(RlGroupModel::class.java).notEqualTo("deleted", true).findAll())
        } finally {
            realm.close()
        }

    }

    fun getSyncFields(): List<RlFieldModel> {
        val realm = Database.getDatabase().realmInstance as Realm
        try {
            // Selects the fields whose isSync matches "false"; the distance, POI and group
            // versions below use the same test, and the group version also leaves out deleted
            // groups.
            return realm.copyFromRealm(realm.where(RlFieldModel::class.java).equalTo("isSync", "false").findAll())
        } finally {
            realm.close()
        }
    }

    fun getSyncDistance(): List<RlDistanceModel> {
        val realm = Database.getDatabase().realmInstance as Realm
        try {
            return realm.copyFromRealm(realm.where(RlDistanceModel::class.java).equalTo("isSync", "false").findAll())
        } finally {
            realm.close()
        }
    }

    fun getSyncPOIs(): List<RlPoiModel> {
        val realm = Database.getDatabase().realmInstance as Realm
        try {
            return realm.copyFromRealm(realm.where(RlPoiModel::class.java).equalTo("isSync", "false")
                    .findAll())
        } finally {
            realm.close()
        }
    }

    fun getSyncGroups(): List<RlGroupModel> {
        val realm = Database.getDatabase().realmInstance as Realm
        try {
            return realm.copyFromRealm(realm.where(RlGroupModel::class.java).equalTo("isSync", "false")
                    .notEqualTo("deleted", true)
                    .findAll())
        } finally {
            realm.close()
        }
    }

    fun areaExists(name: String): Boolean {
        val realm = Database.getDatabase().realmInstance as Realm
        // Matches the argument against rlUniqueId, not against a name column. Unlike most methods
        // here, this group of checks closes the instance without a finally block.
        val count = realm.where(RlFieldModel::class.java).equalTo("rlUniqueId", name).count()
        realm.close()
        return count > 0
    }

    fun distanceExists(name: String): Boolean {
        val realm = Database.getDatabase().realmInstance as Realm
        val count = realm.where(RlDistanceModel::class.java).equalTo("rlUniqueId", name).count()
        realm.close()
        return count > 0
    }

    fun poiExists(name: String): Boolean {
        val realm = Database.getDatabase().realmInstance as Realm
        val count = realm.where(RlPoiModel::class.java).equalTo("rlUniqueId", name).count()
        realm.close()
        return count > 0
    }

    fun groupExists(name: String): Boolean {
        val realm = Database.getDatabase().realmInstance as Realm
        // Matches the name column and ignores groups marked deleted, so the name of a deleted
        // group counts as free.
        val count = realm.where(RlGroupModel::class.java).notEqualTo("deleted", true).equalTo("name", name).count()
        realm.close()
        return count > 0
    }

    private fun upsertSynchronizable(model: FamSynchronizableModelInterface, realm: Realm) {
        // A localId of -1 or below marks a new record. It gets the next id, and a new unique id
        // when the current one fails validateUniqueId, and is then reported as a creation.
        if (model.localId <= -1) {
            model.generateNextId(realm)
            validateUniqueId(model) {
                model.uniqueId = RealmUtils.generateRandomUniqueId()
            }
            FamSynchronizer.create(model)
        } else {
            // An existing record must already be stored, or the !! throws. Its stored state is
            // detached before copyToRealmOrUpdate overwrites it, so FamSynchronizer.update
            // receives both the new model and the old one. Moving the write above this step would
            // lose the old state.
            getManaged(realm, model)!!.run {
                val unmanagedModel = realm.copyFromRealm(this)
                FamSynchronizer.update(model, unmanagedModel as FamSynchronizableModelInterface)
            }
        }
        // Writes the new or changed model; this must run inside a transaction, as save provides.
        realm.copyToRealmOrUpdate(model)
    }

    // Invokes the callback when the unique id is missing or malformed.
    fun validateUniqueId(fsmi: FamSynchronizableModelInterface, function: () -> Unit) {
        // Valid ids are 30 to 80 characters of ASCII letters, digits and hyphens. A 36-character
        // hyphenated id passes, while a 20-character id or one with an underscore triggers the
        // callback. The null-or-empty test short-circuits, so the !! is never reached for null.
        if (fsmi.uniqueId.isNullOrEmpty() || !Regex("^[a-zA-Z0-9\\-]{30,80}$").matches(fsmi.uniqueId!!)) {
            function()
        }
    }

    // Type codes: 1 distance, 2 field, 4 POI.
    fun getMeasurementListById(map: ArrayList<Pair<Int, Long>>): List<MeasurementModelInterface> {
        val list = ArrayList<MeasurementModelInterface>()
        // Results keep the input order, and each pair opens its own Realm instance through the
        // getters. A code other than 1, 2 or 4 is skipped, and a missing record gives null, which
        // makes the cast throw.
        for (i in map.indices) {
            if (map[i].first == 2) {
                list.add(getField(map[i].second) as MeasurementModelInterface)
            }
            if (map[i].first == 4) {
                list.add(getPoi(map[i].second) as MeasurementModelInterface)
            }
            if (map[i].first == 1) {
                list.add(getDistance(map[i].second) as MeasurementModelInterface)
            }
        }
        return list
    }

    fun getMeasurements(classes: List<Class<out RealmModel>>): List<MeasurementModelInterface> {
        val measurementList = ArrayList<MeasurementModelInterface>()
        // Results are always grouped as fields, then distances, then POIs, whatever the order of
        // classes; classes other than these three add nothing.
        if (classes.contains(RlFieldModel::class.java))
            measurementList.addAll(RlDbProvider.getFields())
        if (classes.contains(RlDistanceModel::class.java))
            measurementList.addAll(RlDbProvider.getDistance())
        if (classes.contains(RlPoiModel::class.java))
            measurementList.addAll(RlDbProvider.getPois())
        return measurementList
    }

    fun getMeasurementsGroup(classes: List<Class<out RealmModel>>): List<MeasurementModelInterface> {
        val measurementList = ArrayList<MeasurementModelInterface>()
        // Same as getMeasurements, but each type is filtered by group visibility.
        if (classes.contains(RlFieldModel::class.java))
            measurementList.addAll(RlDbProvider.getFieldsGroup())
        if (classes.contains(RlDistanceModel::class.java))
            measurementList.addAll(RlDbProvider.getDistanceGroup())
        if (classes.contains(RlPoiModel::class.java))
            measurementList.addAll(RlDbProvider.getPoiGroup())
        return measurementList
    }

    fun save(fsmi: FamSynchronizableModelInterface) {
        Database.getDatabase().realmInstance.run {
            try {
                // The whole upsert, including the synchronizer report, runs in one transaction,
                // and the instance is closed even if it throws.
                executeTransaction {
                    upsertSynchronizable(fsmi, it)
                }
            } finally {
                close()
            }
        }
    }

    fun getMeasurements(classes: List<Class<out RealmModel>>, list: List<MeasurementModelInterface>): List<MeasurementModelInterface> {

        var fields = ArrayList<Long>()
        var distances = ArrayList<Long>()
        var pois = ArrayList<Long>()
        // Sorts the ids of the given items by concrete type; items of any other type add nothing.
        for (item in list) {
            if (item is RlFieldModel) {
                fields.add(item.id)
            } else if (item is RlDistanceModel) {
                distances.add(item.id)
            } else if (item is RlPoiModel) {
                pois.add(item.id)
            }
        }

        // Returns the stored measurements of the requested classes that are not already in the
        // list. If the list holds field 5, every field except 5 is returned, and a type with no
        // listed ids is returned in full.
        val measurementList = ArrayList<MeasurementModelInterface>()
        if (classes.contains(RlFieldModel::class.java))
            measurementList.addAll(RlDbProvider.getFields(fields.toTypedArray()))
        if (classes.contains(RlDistanceModel::class.java))
            measurementList.addAll(distances.toTypedArray().let { RlDbProvider.getDistances(it) })
        if (classes.contains(RlPoiModel::class.java))
            measurementList.addAll(RlDbProvider.getPois(pois.toTypedArray()))
        return measurementList
    }

    fun getMeasurementList(i: Int = 0, groupModel: RlGroupModel = RlGroupModel()): List<MeasurementModelInterface> {
        val measurementList = ArrayList<MeasurementModelInterface>()
        // i uses the same codes as getMeasurementListById: 0 loads every type, 2 fields, 4 POIs
        // and 1 distances, and any other value loads nothing. The result order here is fields,
        // POIs, distances.
        if (i == 0 || i == 2) {
            measurementList.addAll(RlDbProvider.getFields())

        }
        if (i == 0 || i == 4) {
            measurementList.addAll(RlDbProvider.getPois())

        }
        if (i == 0 || i == 1) {
            measurementList.addAll(RlDbProvider.getDistance())
        }
        // When the group has a positive rlLocalId, only items whose group has the same name are
        // kept, so two groups with one name would not be told apart. Items without a group are
        // removed.
        if (groupModel.rlLocalId > 0) {
            measurementList.removeAll {
                it.groupModel == null || it.groupModel!!.name != groupModel.getName()
            }
        }
        return measurementList
    }

    fun getMeasurementsAsSearchEntries(): List<RlSearchModel> {
        return getMeasurementsAsSearchEntries(null)
    }

    /**
     * A null or empty term skips filtering and lists every measurement. Otherwise each type is
     * matched case-insensitively as a substring; fields and distances check name, uniqueMeasureId
     * and group name, while POIs check description instead of uniqueMeasureId.
     */
    fun getMeasurementsAsSearchEntries(term: String?): List<RlSearchModel> {
        val entries = ArrayList<RlSearchModel>()
        val realm = Database.getDatabase().realmInstance as Realm
        try {
            val fieldQuery = realm.where(RlFieldModel::class.java)
            if (!TextUtils.isEmpty(term)) {
                val c = Case.INSENSITIVE
                fieldQuery.contains("name", term, c).or().contains("uniqueMeasureId", term, c).or().contains("group.name", term, c)
            }
            for (model in fieldQuery.findAll()) {
                // Uses the type codes from getMeasurementListById, with the local id as text. Only
                // plain values are read while the instance is open, so nothing needs to be
                // detached.
                entries.add(RlSearchModel(
                        2,
                        model.rlLocalId.toString(),
                        model.name
                ))
            }
            val distanceQuery = realm.where(RlDistanceModel::class.java)
            if (!TextUtils.isEmpty(term)) {
                val c = Case.INSENSITIVE
                distanceQuery.contains("name", term, c).or().contains("uniqueMeasureId", term, c).or().contains("group.name", term, c)
            }
            for (model in distanceQuery.findAll()) {
                entries.add(RlSearchModel(
                        1,
                        model.rlLocalId.toString(),
                        model.name
                ))
            }
            val poiQuery = realm.where(RlPoiModel::class.java)
            if (!TextUtils.isEmpty(term)) {
                val c = Case.INSENSITIVE
                poiQuery.contains("name", term, c).or().contains("description", term, c).or().contains("group.name", term, c)
            }
            for (model in poiQuery.findAll()) {
                entries.add(RlSearchModel(
                        4,
                        model.rlLocalId.toString(),
                        model.name
                ))
            }
        } finally {
            realm.close()
        }
        return entries
    }

    fun delete(fsmi: FamSynchronizableModelInterface) {
        Database.getDatabase().realmInstance.run {
            try {
                executeTransaction {
                    // Takes a managed object as it is; an unmanaged one is resolved by class and
                    // localId, and nothing happens when no record is found.
                    val managedModelInterface: FamSynchronizableModelInterface? =
                            if (RealmObject.isManaged(fsmi)) fsmi else getManaged(
                                    it,
                                    fsmi
                            )
                    if (managedModelInterface != null) {
                        // The copy must be taken before deleteFromRealm, because a deleted object
                        // can no longer be read; the synchronizer gets this detached snapshot.
                        val unmanagedModel: FamSynchronizableModelInterface =
                                it.copyFromRealm(managedModelInterface) as FamSynchronizableModelInterface
                        FamSynchronizer.delete(unmanagedModel)
                        RealmObject.deleteFromRealm(managedModelInterface)
                    }
                }
            } finally {
                close()
            }
        }
    }

    fun deleteMeasurements(measurements: List<MeasurementModelInterface>) {
        Database.getDatabase().realmInstance.run {
            try {
                // Every measurement must still be stored, or the !! throws inside the transaction
                // and the transaction's changes are dropped.
                executeTransaction { realm ->
                    measurements.forEach { measurement ->
                        RealmObject.deleteFromRealm(getManaged(measurement, realm)!!.realmModel)
                    }
                }
            } finally {
                close()
            }
            // Runs only after the transaction has committed and the instance has closed without
            // throwing, and receives the caller's own objects, not copies.
            FamSynchronizer.deleteMeasurements(measurements)
        }
    }

    /**
     * Gives the function an open instance without a transaction and closes it even when the
     * function throws. Objects bound to that instance must not be kept after the call returns.
     */
    inline fun exec(function: (Realm) -> Unit) {
        val db = Database.getDatabase().realmInstance as Realm
        try {
            function(db)
        } finally {
            db.close()
        }
    }

    /**
     * crossinline is required because the function is called from inside executeTransaction's own
     * lambda, where a non-local return is not allowed. An exception thrown by the function cancels
     * the transaction before the instance closes.
     */
    inline fun execTrans(crossinline function: (Realm) -> Unit) {
        val db = Database.getDatabase().realmInstance as Realm
        try {
            db.executeTransaction { function(it) }
        } finally {
            db.close()
        }
    }


    fun removeGroupFromObject(mmi: MeasurementModelInterface, realm: Realm) {
        // Two separate copies are made: one keeps the old state for the synchronizer, and the
        // other has its group cleared and is written back. Changing a single copy would leave no
        // old state to compare against.
        val previousObject = realm.copyFromRealm(mmi.realmModel) as MeasurementModelInterface
        val unmanagedObject = realm.copyFromRealm(mmi.realmModel) as MeasurementModelInterface
        unmanagedObject.groupModel = null
        Synchronizer.update(unmanagedObject.helper, previousObject.helper)
        // Must run inside a transaction; the change is reported before it is written.
        realm.copyToRealmOrUpdate(unmanagedObject.realmModel)
    }

    /**
     * Finds items by the group's rlLocalId across distances, fields and POIs and detaches each
     * from the group; the caller supplies the transaction.
     */
    fun removeGroupFromAllItems(realm: Realm, group: RlGroupModel) {
        for (item in realm.where(RlDistanceModel::class.java)
                .equalTo("group.rlLocalId", group.rlLocalId).findAll()) {
            removeGroupFromObject(item, realm)
        }
        for (item in realm.where(RlFieldModel::class.java).equalTo("group.rlLocalId", group.rlLocalId)
                .findAll()) {
            removeGroupFromObject(item, realm)
        }
        for (item in realm.where(RlPoiModel::class.java).equalTo("group.rlLocalId", group.rlLocalId)
                .findAll()) {
            removeGroupFromObject(item, realm)
        }
    }

    fun getUpdated(mmi: MeasurementModelInterface): MeasurementModelInterface? {
        val realm = Database.getDatabase().realmInstance as Realm
        try {
            // Returns a fresh detached copy of the stored state; the item must exist, or the !!
            // throws.
            val managed = getManaged(mmi, realm)!!
            return realm.copyFromRealm(managed.realmModel) as MeasurementModelInterface
        } finally {
            realm.close()
        }
    }

    fun setGroup(selectedGroup: RlGroupModel?, list: List<MeasurementModelInterface>) {
        val delta = ArrayList<Pair<MeasurementModelInterface, MeasurementModelInterface>>()
        Database.getDatabase().realmInstance.run {
            try {
                executeTransaction {
                    // The group is looked up in this transaction's Realm so the link points at the
                    // stored row. A null selectedGroup, or a group that is not stored, leaves
                    // managedGroup null and clears the group of every item.
                    val managedGroup = selectedGroup?.run { it.where(RlGroupModel::class.java).equalTo("rlLocalId", localId).findFirst() }
                    val groupTag = testApp.getContext().javaClass.simpleName
                    if (KoiConfig.logLevel <= Log.DEBUG) {
                        Log.d(groupTag, "managedGroup $managedGroup [T:${threadName()}]", null)
                    }
                    list.forEach { listItem ->
                        val managedListItem = getManaged(listItem, it)!!
                        val itemTag = testApp.getContext().javaClass.simpleName
                        if (KoiConfig.logLevel <= Log.DEBUG) {
                            Log.d(itemTag, "listItem $managedListItem [T:${threadName()}]", null)
                        }
                        managedListItem.groupModel = managedGroup
                        // Pairs each item's new detached state with the caller's original object,
                        // which serves as the old state.
                        delta += getUnmanaged(managedListItem, it) to listItem
                    }
                }
            } finally {
                close()
            }
            // Reports all the changes at once, after the transaction has committed and the
            // instance has closed.
            FamSynchronizer.updateMeasurements(delta)
        }
    }

}
