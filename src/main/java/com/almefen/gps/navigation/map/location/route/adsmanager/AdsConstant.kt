package com.almefen.gps.navigation.map.location.route.adsmanager

/**
 * App-wide ad state: set by the screens and by the application's activity callbacks.
 */
object AdsConstant {

    /** Set before the app opens a screen of its own or of the system (permissions, settings). */
    @JvmField
    var isInternalCall = false

    /** True while one of the app's screens is started. */
    @JvmField
    var isAppInForeground = false

    /** Font asset of the alert texts. */
    @JvmField
    val fontPath = "fonts/avenir_next_regular.otf"
}
