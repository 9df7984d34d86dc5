package com.almefen.gps.navigation.map.location.route.speedometer.fragment

import android.graphics.Color
import android.widget.FrameLayout
import android.widget.TextView
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.speedometer.activity.HudMapModeActivity
import com.almefen.gps.navigation.map.location.route.speedometer.service.SpeedSyncEvent
import com.almefen.gps.navigation.map.location.route.utils.Share
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.PolylineOptions

/** Map page: the trip's path on a map that follows the last fix, and the current speed below it. */
class MapSpeedoMeterFragment : SpeedoMeterFragment() {

    private var map: GoogleMap? = null

    override val hudActivity: Class<*> = HudMapModeActivity::class.java

    override fun addGauge(container: FrameLayout) {
        val mapFragment = SupportMapFragment()
        childFragmentManager.beginTransaction().replace(R.id.flGauge, mapFragment).commit()
        mapFragment.getMapAsync { map = it }
    }

    override fun showSpeed(event: SpeedSyncEvent) {
        view?.findViewById<TextView>(R.id.tvUnit)?.text = "${event.speed.toInt()} ${SharedPrefs.getString(requireContext(), Share.SPEED_UNITS, "km/h")}"
        val map = map ?: return
        map.clear()
        if (event.latLongList.isEmpty()) return
        map.addPolyline(PolylineOptions().addAll(event.latLongList).color(Color.BLUE).width(8f))
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(event.latLongList.last(), 16f))
    }
}
