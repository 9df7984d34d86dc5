package com.almefen.gps.navigation.map.location.route.measurement.synchro.synchronizer

/** Told how a cloud sync of the measurements went. */
interface OnSyncResultListener {
    fun onStarted()
    fun onSuccess()
    fun onFailure()
    fun onSubscriptionEnded()
    fun onConnectionFailure()
}
