package com.almefen.gps.navigation.map.location.route.measurement.utils.showcase.core.flow

/** Told when the map tutorial starts, shows a step and is dismissed. */
interface FlowControllerListener {
    fun onStarted()
    fun onShow()
    fun onDismiss(step: Int)
}
