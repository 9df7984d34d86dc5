package com.example.appcenter.utilities

import android.content.Context
import android.net.ConnectivityManager

/**
 * True when the device has a connected network.
 */
fun Context.isOnline(): Boolean {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return manager.activeNetworkInfo?.isConnected == true
}

@JvmName("isOnlineContext")
fun isOnline(context: Context): Boolean = context.isOnline()

/** Base URL of the app-center service. */
fun getBaseUrlApps(context: Context): String = "https://app-center.example/api/"

/** Base URL of the number look-up service. */
fun getTestBaseUrl(context: Context): String = "https://number-lookup.example/api/"
