/*
 * Supplies the info window text for point-of-interest markers by matching each marker to a drawn
 * measurement of type 4.
 */
package com.almefen.gps.navigation.map.location.route.measurement.controllers

import android.view.View
import android.widget.TextView
import com.almefen.gps.navigation.map.location.route.measurement.Data
import com.almefen.gps.navigation.map.location.route.measurement.testApp
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

/** The info window of a point of interest: its name and description. */
object PoiController {
    fun getPoiWindowAdapter(): GoogleMap.InfoWindowAdapter = object : GoogleMap.InfoWindowAdapter {
        // Returning null here keeps the default window frame, so only the inside comes from
        // getInfoContents.
        override fun getInfoWindow(marker: Marker): View? = null

        override fun getInfoContents(marker: Marker): View? {
            // The marker's title must equal the id as text, so id 12 matches title "12". With no
            // match, null leaves the default content.
            val poi = Data.getInstance().measurements.firstOrNull { it.type == 4 && it.id.toString() == marker.title } ?: return null
            return TextView(testApp.getContext()).apply {
                text = listOfNotNull(poi.nameString, poi.descriptionString).joinToString("\n")
            }
        }
    }
}
