/*
 * Room entity for a saved route: named start and end places with coordinates, plus stops held in
 * one string.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(
    tableName = "RoutePlan"
)
/**
 * The nullable id lets a new plan be inserted with null and get a generated key.
 */
data class RoutePlan(
    @PrimaryKey(autoGenerate = true) var id: Int?,
    var name: String = "",
    var startTitleName: String = "",
    var startAddress: String = "",
    var startLatitude: Double = 0.0,
    var startLongitude: Double = 0.0,
    var endTitleName: String = "",
    var endAddress: String = "",
    var endLatitude: Double = 0.0,
    var endLongitude: Double = 0.0,
    var stops: String = "",
) : Serializable
