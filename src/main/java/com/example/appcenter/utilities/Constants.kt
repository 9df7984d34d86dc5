/*
 * Declares a package-name constant and two mutable top-level flags, both starting false.
 */
package com.example.appcenter.utilities

const val PKG_NAME = "com.almefen.gps.navigation.map.location.route"

@JvmField
var isMoreAppsClick = false

@JvmField
var isAppInForeground = false
