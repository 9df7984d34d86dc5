package com.almefen.gps.navigation.map.location.route.measurement.libraries.unitslibrary

import java.util.Locale

/** A value in base units (m, m²) shown in [unit]. */
class UnitVariable(val baseValue: Double, val unit: Unit) {
    val value: Double get() = baseValue / unit.factor
    val roundedValue: String get() = String.format(Locale.US, "%.2f", value)
}
