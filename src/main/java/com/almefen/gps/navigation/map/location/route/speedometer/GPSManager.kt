package com.almefen.gps.navigation.map.location.route.speedometer

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import com.almefen.gps.navigation.map.location.route.speedometer.callInterface.GPSCallback

/** Hands every fix of the device's GPS provider to the callback that is set. */
class GPSManager(context: Context) : LocationListener {

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private var gpsCallback: GPSCallback? = null

    fun setGPSCallback(callback: GPSCallback?) {
        gpsCallback = callback
    }

    @SuppressLint("MissingPermission")
    fun startListening(context: Context) {
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, this, context.mainLooper)
    }

    fun stopListening() {
        locationManager.removeUpdates(this)
    }

    override fun onLocationChanged(location: Location) {
        gpsCallback?.onGPSUpdate(location)
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

    override fun onProviderEnabled(provider: String) {}

    override fun onProviderDisabled(provider: String) {}
}
