package com.almefen.gps.navigation.map.location.route.measurement.models

import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface
import com.almefen.gps.navigation.map.location.route.measurement.libraries.unitslibrary.UnitVariable
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

/** One page of the preview and the PDF export: a measure, its texts and values, and the map's framing of it. */
class PdfDocumentModel(
    val model: MeasurementModelInterface,
    val title: String,
    val group: String?,
    val area: UnitVariable?,
    val perimeter: UnitVariable?,
    val distance: UnitVariable?,
    val coordinate: LatLng,
    val type: Int,
    var cameraPosition: CameraPosition?
) {
    fun setCameraPostion(target: LatLng, zoom: Float, tilt: Float, bearing: Float) {
        cameraPosition = CameraPosition(target, zoom, tilt, bearing)
    }
}
