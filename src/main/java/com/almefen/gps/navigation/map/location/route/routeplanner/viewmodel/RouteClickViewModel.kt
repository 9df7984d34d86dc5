package com.almefen.gps.navigation.map.location.route.routeplanner.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.almefen.gps.navigation.map.location.route.routeplanner.model.RoutePlan

/** The route plan last tapped in the list. */
class RouteClickViewModel : ViewModel() {
    private val plan = MutableLiveData<RoutePlan>()

    fun data(plan: RoutePlan) {
        this.plan.value = plan
    }

    fun getData(): LiveData<RoutePlan> = plan
}
