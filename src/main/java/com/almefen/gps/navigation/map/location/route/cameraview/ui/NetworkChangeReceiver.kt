/*
 * Forwards each broadcast it receives to an optional listener as the device's current connected
 * state.
 */
package com.almefen.gps.navigation.map.location.route.cameraview.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager

/** Reports each connectivity change (CONNECTIVITY_CHANGE) to its listener, if it has one. */
class NetworkChangeReceiver(private val listener: ConnectivityReceiverListener1? = null) : BroadcastReceiver() {

    fun interface ConnectivityReceiverListener1 {
        fun onNetworkConnectionChanged(isConnected: Boolean)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The state is read again from NetworkManager rather than from the intent, so each report
        // gives the state at the moment of receipt; with no listener, nothing happens.
        listener?.onNetworkConnectionChanged(NetworkManager.isInternetConnected(context))
    }
}
