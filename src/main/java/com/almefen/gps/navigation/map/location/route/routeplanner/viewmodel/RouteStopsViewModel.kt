package com.almefen.gps.navigation.map.location.route.routeplanner.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.almefen.gps.navigation.map.location.route.routeplanner.model.RouteStops

/** The stops being edited; each push of the list redraws the editor's stop rows. */
class RouteStopsViewModel : ViewModel() {
    private val stops = MutableLiveData<List<RouteStops>>()

    val data: LiveData<List<RouteStops>>
        get() = stops

    fun data(list: ArrayList<RouteStops>) {
        stops.value = list
    }
}
