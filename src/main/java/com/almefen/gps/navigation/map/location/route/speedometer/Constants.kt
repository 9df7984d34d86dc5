package com.almefen.gps.navigation.map.location.route.speedometer

/** Intent action of the speedometer notifications: opens the speedometer screen. */
const val MAIN_ACTION = "com.almefen.gps.navigation.map.location.route.speedometer.action.main"

/** Intent action that starts a trip service in the foreground. */
const val STARTFOREGROUND_ACTION = "com.almefen.gps.navigation.map.location.route.speedometer.action.startforeground"

/** Id of the trip notification; its string form is the notification channel id. */
const val FOREGROUND_SERVICE = 101

/** Speed limit picked on the legacy screen, saved by GpsService as "SpeedText". */
var speedLimit: Int = 0

@JvmName("putSpeedLimit")
fun setSpeedLimit(limit: Int) {
    speedLimit = limit
}
