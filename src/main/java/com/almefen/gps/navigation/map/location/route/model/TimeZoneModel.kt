/*
 * Selectable entry holding a city name and city id, not Serializable.
 */
package com.almefen.gps.navigation.map.location.route.model

data class TimeZoneModel(
    var isCitySelected: Boolean = false,
    var cityName: String = "",
    var cityId: String = "",
)
