/*
 * Posts one pass to the given handler. For areas, distances and POIs in turn, it redraws the kind
 * from the store when that layer is visible and removes the kind from the map otherwise, then
 * calls onDone.
 */
package com.almefen.gps.navigation.map.location.route.measurement.db

import android.os.Handler
import com.almefen.gps.navigation.map.location.route.measurement.Layers
import com.almefen.gps.navigation.map.location.route.measurement.controllers.MeasuresController
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlDistanceModel
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlFieldModel
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlPoiModel
import com.almefen.gps.navigation.map.location.route.measurement.testApp

/** Brings the measuring map in line with the store: each kind whose layer is on is drawn again. */
object UiDbMeasuresSynchronizer {
    @JvmStatic
    @JvmOverloads
    fun startSyhnchrizer(handler: Handler, clearFirst: Boolean, onDone: (() -> Unit)? = null) {
        // All the work runs on the handler's thread, so a handler on the main looper keeps map
        // changes on the main thread.
        handler.post {
            listOf(Layers.AREAS_LAYER to RlFieldModel::class.java, Layers.DISTANCES_LAYER to RlDistanceModel::class.java,
                Layers.POIS_LAYER to RlPoiModel::class.java).forEach { (layer, kind) ->
                if (Layers.getVisibility(testApp.getContext(), layer)) MeasuresController.drawMeasurementsGroup(listOf(kind), true)
                else MeasuresController.clearMeasurements(listOf(kind))
            }
            // onDone runs only after all three kinds are handled, inside the same posted task.
            onDone?.invoke()
        }
    }
}
