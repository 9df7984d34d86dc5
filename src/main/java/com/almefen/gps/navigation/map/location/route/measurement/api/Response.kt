package com.almefen.gps.navigation.map.location.route.measurement.api

import com.google.gson.annotations.SerializedName

/** The sync service's answer: responseCode 1 and the account's whole copy in [data]. */
data class Response(val responseCode: Int, val responseMessage: String?, val data: Data?) {
    data class Data(
        @SerializedName("Groups") val groups: List<GroupsItem> = listOf(),
        @SerializedName("Measurement") val measurement: List<MeasurementItem> = listOf()
    )
}

/** A group kept by the sync service; its colour is the colour int as text. */
data class GroupsItem(val name: String, val color: String, val uniqueid: String)

/** A measurement kept by the sync service (type 1 distance, 2 area, 4 POI; coordinates as WKT). */
data class MeasurementItem(
    val type: Int,
    val uniqueId: String,
    val name: String?,
    val coordinates: String?,
    val dateAndTime: String?,
    val descriptionString: String?,
    val nameString: String?,
    val groupName: String = "",
    val unitTypeArea: String?,
    val unitTypeDistance: String?,
    val imageData: List<MeasureImageData>? = listOf()
) {
    /** A photo of the measurement: its link on the service, description and the service's id. */
    data class MeasureImageData(val image: String, val description: String?, val imgId: String)
}
