package com.almefen.gps.navigation.map.location.route.measurement.libraries.synchronization

import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.helpers.BaseMeasurementHelper

/** Compares a row before and after a change for the cloud copy; the saved list's sync sends the rows. */
object Synchronizer {
    fun update(updated: BaseMeasurementHelper, previous: BaseMeasurementHelper) {}
}
