/*
 * Keeps Data's measurements list in step with the map for the chosen store classes, by removing
 * shapes or by loading records and drawing them.
 */
package com.almefen.gps.navigation.map.location.route.measurement.controllers

import com.almefen.gps.navigation.map.location.route.measurement.Data
import com.almefen.gps.navigation.map.location.route.measurement.db.RlDbProvider
import io.realm.RealmModel

/** Draws the saved measurements of the visible groups on the measuring map, per kind. */
object MeasuresController {
    fun clearMeasurements(classes: List<Class<out RealmModel>>) {
        // filter builds a new list first, so removing entries from Data's list inside forEach does
        // not disturb the iteration.
        Data.getInstance().measurements.filter { it.realmModel.javaClass in classes }.forEach {
            it.helper.shape.remove()
            Data.getInstance().removeMeasurement(it)
        }
    }

    fun drawMeasurementsGroup(classes: List<Class<out RealmModel>>, clearFirst: Boolean) {
        // Without clearing first, redrawing the same classes would add each record to the list and
        // the map a second time.
        if (clearFirst) clearMeasurements(classes)
        RlDbProvider.getMeasurementsGroup(classes).forEach {
            Data.getInstance().measurements.add(it)
            it.helper.shape.draw()
        }
    }
}
