/*
 * Serializable data holder with an integer type defaulting to -1, resource-style integers, a
 * premium flag and a name.
 */
package com.almefen.gps.navigation.map.location.route.model

import java.io.Serializable

data class HomeLocation(
    var type: Int = -1,
    var icon: Int = 0,
    var boxBackground: Int = 0,
    var isPremium: Boolean = false,
    var premiumBackground: Int = 0,
    var name: String = ""

):Serializable
