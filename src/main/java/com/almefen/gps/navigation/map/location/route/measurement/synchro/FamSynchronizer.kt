package com.almefen.gps.navigation.map.location.route.measurement.synchro

import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.FamSynchronizableModelInterface
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface

/**
 * Told of each change of the store. The cloud copy is brought up to date by the saved list's sync,
 * which sends the rows whose isSync is "false" and the ids kept in the "DeleteIds"/"DeleteGroupIds"
 * lists, so nothing is queued here.
 */
object FamSynchronizer {
    fun create(model: FamSynchronizableModelInterface) {}

    fun update(model: FamSynchronizableModelInterface, previous: FamSynchronizableModelInterface) {}

    fun delete(model: FamSynchronizableModelInterface) {}

    fun deleteMeasurements(measurements: List<MeasurementModelInterface>) {}

    fun updateMeasurements(delta: List<Pair<MeasurementModelInterface, MeasurementModelInterface>>) {}

    /** Around a batch of changes (an import): as nothing is queued per change, there is nothing to hold back. */
    fun haltForBatchOperation() {}

    fun releaseAfterBatchOperation() {}
}
