package com.almefen.gps.navigation.map.location.route.speedometer.service

import com.google.android.gms.maps.model.LatLng

/** Trip values after a fix: max/min/avg speed and distance as shown, current speed, last position, path. */
class SpeedSyncEvent(
    val maxSpeed: String,
    val minSpeed: String,
    val avgSpeed: String,
    val distance: String,
    val speed: Float,
    val latitude: String,
    val longitude: String,
    val latLongList: ArrayList<LatLng>,
    val distanceUnit: String
)

/** Elapsed trip time as HH:mm:ss. */
class TimerSyncEvent(val time: String)

/** "start" or "stop" of a trip. */
class StartStopTrackingEvent(val syncStatus: String)

/** A fix reached the speed limit. */
class SpeedLimitWarnEvent(val message: String)

/** The speed unit was changed in the settings. */
class SpeedUnitChangeEvent(val status: String)
