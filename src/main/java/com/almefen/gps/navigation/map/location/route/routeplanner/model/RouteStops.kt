/*
 * Defines a Room-stored stop record in which every column has a default, so an instance can be
 * built empty and then filled in; it is Java-serializable and can be shallow-copied with clone.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * Room builds the RouteStops table from these constructor properties; a null id tells Room to
 * generate the key on insert.
 */
@Entity(tableName = "RouteStops")
data class RouteStops(
    @PrimaryKey(autoGenerate = true)
    var id: Int? = null,
    var routeId: Int = -1,
    var position: Int = -1,
    var isASAP: Boolean = false,
    var isCompletedStop: Boolean = false,
    var placeAddress: String? = null,
    var placeName: String = "",
    var placeType: Int = 0,
    var stopDuration: String = "",
    var stopIcon: Int = 0,
    var stopNotes: String = "Start",
    var stopStatus: Int = 2,
    var stopStayTime: Int = 1,
    var userSelectedArrivalTime: String = "",
    var latitude:Double = 0.0,
    var longitude: Double = 0.0,
    var isSelected: Boolean = false,
    var notes: String = "",
    var isUrgent: Boolean = false,
    var arriveBetween: String = "Now",
    var arriveAnd: String = "Anytime"
) : Serializable, Cloneable {
    /**
     * Object.clone copies field by field; all fields are primitives or immutable Strings, so the
     * copy shares no mutable state.
     */
    public override fun clone(): RouteStops = super.clone() as RouteStops
}
