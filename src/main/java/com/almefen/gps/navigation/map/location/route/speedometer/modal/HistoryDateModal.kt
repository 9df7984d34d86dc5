package com.almefen.gps.navigation.map.location.route.speedometer.modal

/** A day of the legacy history list ("yyyy-MM-dd"). */
class HistoryDateModal(var mHistoryDate: String, var isChecked: Boolean = false, var isAdapterSet: Boolean = false)
