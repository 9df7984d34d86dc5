/*
 * Uploads local measurement records and repairs stored ones. syncAll goes through groups, fields,
 * distances and pois from RlDbProvider in that order and passes each record whose rlRemoteId is -1
 * to FamSynchronizer.create. validateNoName and validateUniqueIds each open a Realm instance,
 * change every matching record of the four model types inside one write transaction, then commit
 * and close it.
 */
package com.almefen.gps.navigation.map.location.route.measurement.synchro

import com.fasterxml.jackson.core.PrettyPrinter
import com.almefen.gps.navigation.map.location.route.measurement.db.Database
import com.almefen.gps.navigation.map.location.route.measurement.db.RlDbProvider
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.RealmUtils
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlDistanceModel
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlFieldModel
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlGroupModel
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlPoiModel

object ForceSyncer {
    /**
     * Removes every occurrence of Jackson's default root value separator, a single space, and
     * checks whether anything is left. Empty and all-space names give true, while " a" becomes "a"
     * and gives false. Tabs and other whitespace are kept.
     */
    fun isOnlySpaces(str: String): Boolean {
        return str
            .replace(PrettyPrinter.DEFAULT_ROOT_VALUE_SEPARATOR.toString(), "")
            .isEmpty()
    }

    fun syncAll() {
        syncGroups()
        syncFields()
        syncDistances()
        syncPois()
    }

    fun syncGroups() {
        for (g in RlDbProvider.groups) {
            // Only records with an rlRemoteId of -1 are sent. An IllegalStateException from create
            // is swallowed so the loop moves on to the next group, and the three methods below
            // repeat the same pattern.
            if (g.rlRemoteId == -1L) {
                try {
                    FamSynchronizer.create(g)
                } catch (e: IllegalStateException) {
                }
            }
        }
    }

    fun syncFields() {
        for (g in RlDbProvider.fields) {
            if (g.rlRemoteId == -1L) {
                try {
                    FamSynchronizer.create(g)
                } catch (e: IllegalStateException) {
                }
            }
        }
    }

    fun syncDistances() {
        for (g in RlDbProvider.distance) {
            if (g.rlRemoteId == -1L) {
                try {
                    FamSynchronizer.create(g)
                } catch (e: IllegalStateException) {
                }
            }
        }
    }

    fun syncPois() {
        for (g in RlDbProvider.pois) {
            if (g.rlRemoteId == -1L) {
                try {
                    FamSynchronizer.create(g)
                } catch (e: IllegalStateException) {
                }
            }
        }
    }

    fun validateNoName() {
        val r = Database.getDatabase().realmInstance

        // Realm allows changes to managed objects only inside a write transaction, so all renames
        // happen between begin and commit.
        r.beginTransaction()

        for (group in r.where(RlGroupModel::class.java).findAll()) {
            if (isOnlySpaces(group.name!!)) {
                group.name = "No title"
            }
        }
        for (field in r.where(RlFieldModel::class.java).findAll()) {
            if (isOnlySpaces(field.name!!)) {
                field.name = "No title"
            }
        }
        for (distance in r.where(RlDistanceModel::class.java).findAll()) {
            if (isOnlySpaces(distance.name!!)) {
                distance.name = "No title"
            }
        }
        for (poi in r.where(RlPoiModel::class.java).findAll()) {
            if (isOnlySpaces(poi.name!!)) {
                poi.name = "No title"
            }
        }
        r.commitTransaction()
        r.close()
    }

    fun validateUniqueIds() {
        val r = Database.getDatabase().realmInstance

        r.beginTransaction()

        for (g in r.where(RlGroupModel::class.java).findAll()) {
            // The lambda is passed to RlDbProvider.validateUniqueId to replace the id. Whenever it
            // is called, it runs while the transaction is open, so the assignment is allowed.
            RlDbProvider.validateUniqueId(g) {
                g.uniqueId = RealmUtils.generateRandomUniqueId()
            }
        }

        for (f in r.where(RlFieldModel::class.java).findAll()) {
            RlDbProvider.validateUniqueId(f) {
                // Fields and distances keep their previous uniqueId in uniqueMeasureId before they
                // get a new one; groups and pois just get the new id.
                f.uniqueMeasureId = f.uniqueId
                f.uniqueId = RealmUtils.generateRandomUniqueId()
            }
        }

        for (d in r.where(RlDistanceModel::class.java).findAll()) {
            RlDbProvider.validateUniqueId(d) {
                d.uniqueMeasureId = d.uniqueId
                d.uniqueId = RealmUtils.generateRandomUniqueId()
            }
        }

        for (poi in r.where(RlPoiModel::class.java).findAll()) {
            RlDbProvider.validateUniqueId(poi) {
                poi.uniqueId = RealmUtils.generateRandomUniqueId()
            }
        }

        r.commitTransaction()
        r.close()
    }
}
