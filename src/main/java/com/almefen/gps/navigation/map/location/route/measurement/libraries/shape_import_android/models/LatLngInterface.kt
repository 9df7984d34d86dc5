package com.almefen.gps.navigation.map.location.route.measurement.libraries.shape_import_android.models

/** A position of a shape, in degrees, as the shape files hold it (independent of any map library). */
interface LatLngInterface {
    val latitude: Double
    val longitude: Double

    companion object {
        @JvmStatic
        fun of(latitude: Double, longitude: Double): LatLngInterface = object : LatLngInterface {
            override val latitude = latitude
            override val longitude = longitude
        }
    }
}
