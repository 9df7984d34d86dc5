package com.almefen.gps.navigation.map.location.route.speedometer.modal

/** A row of the legacy table GpsSpeedoMeterHistory. */
class HistoryModal(
    var id: Int,
    var dayofMonth: String,
    var timetoTime: String,
    var maxSpeed: String,
    var minSpeed: String,
    var avgSpeed: String,
    var distacnceMtr: String,
    var isChecked: Boolean = false
)
