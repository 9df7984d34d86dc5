package com.almefen.gps.navigation.map.location.route.cameraview.database.model

/** A downloaded stamp template and the stamp settings kept with it (row of CameraStamp). */
data class CameraStamp(
    val id: Int?,
    val stampId: Int,
    val path: String,
    val locationType: String,
    val address: String,
    val lat: Double,
    val lng: Double,
    val dateFormat: String,
    val mapZoom: Float,
    val position: Int
)
