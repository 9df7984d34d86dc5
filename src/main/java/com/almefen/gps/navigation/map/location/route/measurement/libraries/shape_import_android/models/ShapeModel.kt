package com.almefen.gps.navigation.map.location.route.measurement.libraries.shape_import_android.models

/** One shape of a shape file (KML/KMZ): its kind, name, description, points and the app's id for it. */
class ShapeModel(
    val type: ShapeType,
    val name: String,
    val description: String?,
    val coordinates: List<LatLngInterface>,
    val uniqueId: String?
) {
    enum class ShapeType { POLYGON, LINE, POINT }
}
