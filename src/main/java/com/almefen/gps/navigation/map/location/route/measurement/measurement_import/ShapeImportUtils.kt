/*
 * Converts the app's integer measurement types to the shape library's kinds, and moves point lists
 * between map LatLng and library positions, keeping their order.
 */
package com.almefen.gps.navigation.map.location.route.measurement.measurement_import

import com.almefen.gps.navigation.map.location.route.measurement.libraries.shape_import_android.models.LatLngInterface
import com.almefen.gps.navigation.map.location.route.measurement.libraries.shape_import_android.models.ShapeModel
import com.google.android.gms.maps.model.LatLng

/** Between the app's measurements (type 1 distance, 2 area, 4 POI; map LatLng) and the shape library's models. */
object ShapeImportUtils {

    @JvmStatic
    fun getFAMShapeType(type: Int): ShapeModel.ShapeType? = when (type) {
        1 -> ShapeModel.ShapeType.LINE
        2 -> ShapeModel.ShapeType.POLYGON
        4 -> ShapeModel.ShapeType.POINT
        else -> null
    }

    @JvmStatic
    fun getLatLngInterfaceList(points: List<LatLng>): List<LatLngInterface> = points.map { LatLngInterface.of(it.latitude, it.longitude) }

    fun getGMapsCoordinates(points: List<LatLngInterface>): List<LatLng> = points.map { LatLng(it.latitude, it.longitude) }
}
