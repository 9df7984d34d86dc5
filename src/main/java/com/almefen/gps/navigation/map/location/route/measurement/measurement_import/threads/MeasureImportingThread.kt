package com.almefen.gps.navigation.map.location.route.measurement.measurement_import.threads

import android.os.Handler
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Saves the chosen imported measurements one by one on a worker; each saved one and the end are
 * posted to the handler's thread. cancel() stops it before the next measurement.
 */
class MeasureImportingThread(private val handler: Handler, private val measurements: List<MeasurementModelInterface>) : Runnable {
    private val keepRunning = AtomicBoolean(true)
    private var onUpdate: ((Int, MeasurementModelInterface) -> Unit)? = null
    private var onFinish: (() -> Unit)? = null

    fun setOnUpdate(listener: (Int, MeasurementModelInterface) -> Unit) {
        onUpdate = listener
    }

    fun setOnFinish(listener: () -> Unit) {
        onFinish = listener
    }

    fun cancel() = keepRunning.set(false)

    override fun run() {
        for ((index, measurement) in measurements.withIndex()) {
            if (!keepRunning.get()) return
            measurement.helper.save()
            handler.post { onUpdate?.invoke(index + 1, measurement) }
        }
        handler.post { onFinish?.invoke() }
    }
}
