/*
 * Serializable record of a location's country, city, postal code and state; every field defaults
 * to empty.
 */
package com.almefen.gps.navigation.map.location.route.model

import java.io.Serializable

data class GeoModel(
    var country_code: String = "",
    var country_name: String = "",
    var city: String = "",
    var postal: String = "",
    var state: String = "",
) : Serializable
