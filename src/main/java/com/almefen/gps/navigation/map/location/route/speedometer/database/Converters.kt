package com.almefen.gps.navigation.map.location.route.speedometer.database

import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Stores a trip's path in its TEXT column as JSON. */
object Converters {
    @JvmStatic
    fun fromString(value: String?): ArrayList<LatLng> =
        if (value.isNullOrEmpty()) ArrayList() else Gson().fromJson(value, object : TypeToken<ArrayList<LatLng>>() {}.type)

    @JvmStatic
    fun fromArrayLisr(list: ArrayList<LatLng>?): String = Gson().toJson(list ?: ArrayList<LatLng>())
}
