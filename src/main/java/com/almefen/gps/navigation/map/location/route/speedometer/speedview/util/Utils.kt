/*
 * Gauge helpers: edit every section by removing and re-adding them, and compute an angle from a
 * radius and an arc length.
 */
package com.almefen.gps.navigation.map.location.route.speedometer.speedview.util

import com.almefen.gps.navigation.map.location.route.speedometer.speedview.Gauge
import com.almefen.gps.navigation.map.location.route.speedometer.speedview.components.Section
import kotlin.math.PI

inline fun Gauge.doOnSections(action: (Section) -> Unit) {
    // Copies the sections first, since clearSections empties the gauge's own list.
    val sections = ArrayList<Section>(sections)
    clearSections()
    sections.forEach(action)
    addSections(sections)
}

fun getRoundAngle(radius: Float, arcLength: Float): Float {
    return (arcLength * 0.5f * 360 / (radius * PI)).toFloat()
}
