package com.almefen.gps.navigation.map.location.route.speedometer.speedview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.almefen.gps.navigation.map.location.route.speedometer.speedview.components.Section

/** A view that shows a speed between minSpeed and maxSpeed with its unit. */
abstract class Gauge @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var minSpeed = 0f
    var maxSpeed = 240f
    var speed = 0f
        private set
    var unit: String = "km/h"
        set(value) { field = value; invalidate() }
    val sections = ArrayList<Section>()

    /** Shows the speed, kept between minSpeed and maxSpeed. */
    fun speedTo(newSpeed: Float) {
        speed = newSpeed.coerceIn(minSpeed, maxSpeed)
        contentDescription = "${speed.toInt()} $unit"
        invalidate()
    }

    fun clearSections() {
        sections.clear()
        invalidate()
    }

    fun addSections(list: List<Section>) {
        sections.addAll(list)
        invalidate()
    }
}
