package com.almefen.gps.navigation.map.location.route.routeplanner.database

import com.almefen.gps.navigation.map.location.route.routeplanner.model.RouteStops
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Stops to JSON and back (RoutePlan.stops, the "Route" preference of the running route). */
class DataConverter {
    fun toOptionValuesList(value: String?): ArrayList<RouteStops> {
        if (value.isNullOrEmpty()) return ArrayList()
        return Gson().fromJson(value, object : TypeToken<ArrayList<RouteStops>>() {}.type)
    }

    fun fromOptionValuesList(list: List<RouteStops>): String = Gson().toJson(list)
}
