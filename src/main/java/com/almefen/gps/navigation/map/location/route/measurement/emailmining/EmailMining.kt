package com.almefen.gps.navigation.map.location.route.measurement.emailmining

import android.app.Activity

/** Registers the user of the measuring screen; the saved list's sync registers the signed-in account, so nothing is sent here. */
object EmailMining {
    @JvmStatic
    fun registerUser(activity: Activity) {}
}
