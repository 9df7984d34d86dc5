package com.almefen.gps.navigation.map.location.route.measurement.analytics

/** Reports of unexpected behaviour in the measuring screens, sent as usage events. */
object Analytics {
    private val events = GAnalytics("Analytics")

    @JvmStatic
    fun sendBadBehaviorStatistics(action: String, label: String) = events.sendEvent("Bad behavior", action, label)
}
