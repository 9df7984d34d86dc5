package com.almefen.gps.navigation.map.location.route.utils

/**
 * Stands for the decoder of the string the code hides; it hands the text back as it is.
 */
fun String.decode(): String = this
