/*
 * Holds a title, address and coordinates as a Java-serializable value with empty or zero defaults.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner.model

import java.io.Serializable

data class SearchLocation(
    var title: String = "",
    var addr: String = "",
    var latitude: Double = 0.0,
    var longitude: Double = 0.0
) : Serializable
