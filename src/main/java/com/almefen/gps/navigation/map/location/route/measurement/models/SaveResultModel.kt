package com.almefen.gps.navigation.map.location.route.measurement.models

import android.os.Bundle
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface

/** The measurement a save screen stored, handed back to the map as its result (type and id). */
class SaveResultModel(val type: Int, val id: Long) {
    constructor(measurement: MeasurementModelInterface) : this(measurement.type, measurement.id)

    fun toBundle(): Bundle = Bundle().apply {
        putInt("result_type", type)
        putLong("result_id", id)
    }
}
