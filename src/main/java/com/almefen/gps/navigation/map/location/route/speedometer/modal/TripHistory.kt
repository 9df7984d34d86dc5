/*
 * Models one recorded trip as a row of the Room table TripHistory, holding endpoints with text
 * coordinates, timing, speed and distance strings beside their unit labels, the traced points and
 * selection flags.
 */
package com.almefen.gps.navigation.map.location.route.speedometer.modal

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.android.gms.maps.model.LatLng
import java.io.Serializable

/**
 * A null id lets Room assign the key on insert.
 */
@Entity(tableName = "TripHistory")
data class TripHistory(
    @PrimaryKey(autoGenerate = true)
    var id: Int?,
    var startTrip: String,
    var startTripLat: String,
    var startTripLong: String,
    var destinationTrip: String,
    var destinationLat: String,
    var destinationLong: String,
    var startTime: String,
    var endTime: String,
    var duration: String,
    var date: String,
    var isSelected: Boolean = false,
    var isSelectable: Boolean = false,
    var minSpeed: String,
    var avgSpeed: String,
    var maxSpeed: String,
    var distance: String,
    var speedUnit: String,
    var distanceUnit: String,
    var latLongList: ArrayList<LatLng>,
    var isOldHistory: Boolean = false
) : Serializable
