/*
 * Serializable selectable entry holding a flag icon id, language code and display name.
 */
package com.almefen.gps.navigation.map.location.route.model

import java.io.Serializable

data class LanguageModel(
    var isSelected: Boolean = false,
    var flagIcon: Int = 0,
    var langCode: String = "",
    var name: String = ""

):Serializable
