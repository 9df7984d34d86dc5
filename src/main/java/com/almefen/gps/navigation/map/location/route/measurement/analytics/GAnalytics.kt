package com.almefen.gps.navigation.map.location.route.measurement.analytics

import android.util.Log

/** Usage events of the measuring screens, written to the log. */
class GAnalytics(private val tag: String) {
    @JvmOverloads
    fun sendEvent(category: String, action: String, label: String? = null, value: Long? = null) {
        Log.d(tag, listOfNotNull(category, action, label, value).joinToString(" / "))
    }
}
