package com.almefen.gps.navigation.map.location.route.measurement.multilang

/**
 * Language codes as the language preference stores them.
 */
enum class Locales(private val code: String) {
    English("en");

    override fun toString(): String = code
}
