package com.almefen.gps.navigation.map.location.route.measurement.libraries.shape_import_android.readers

import com.almefen.gps.navigation.map.location.route.measurement.libraries.shape_import_android.models.ShapeModel

/** Reads the shapes of one file's text; false when the text is no such file. */
abstract class AbsFileReader {
    val measurementModels: MutableList<ShapeModel> = ArrayList()

    val totalMeasurementCount: Int
        get() = measurementModels.size

    abstract fun read(content: String?): Boolean
}
