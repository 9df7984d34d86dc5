package com.almefen.gps.navigation.map.location.route.speedometer.callInterface

import android.location.Location

interface GPSCallback {
    fun onGPSUpdate(location: Location?)
}
