package com.almefen.gps.navigation.map.location.route.measurement.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/** A photo of a measurement (kept by the measurement's unique id), with its description. */
@Entity(tableName = "save_measure_image")
class SaveMeasureImage(
    @PrimaryKey(autoGenerate = true) var id: Long?,
    var path: String?,
    var description: String?,
    var imageType: Int,
    var measureId: String?,
    var imageServerId: Long
) : Serializable
