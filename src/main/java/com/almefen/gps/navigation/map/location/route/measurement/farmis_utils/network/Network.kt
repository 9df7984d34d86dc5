/*
 * Delegates to the imported isOnline helper and returns its answer unchanged.
 */
package com.almefen.gps.navigation.map.location.route.measurement.farmis_utils.network

import android.content.Context
import com.example.appcenter.utilities.isOnline

/** Whether the device is online. */
object Network {
    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean = isOnline(context)
}
