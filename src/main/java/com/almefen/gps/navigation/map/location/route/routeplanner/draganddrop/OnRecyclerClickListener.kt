/*
 * Callback that reports a clicked position together with its RouteStops item.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner.draganddrop

import com.almefen.gps.navigation.map.location.route.routeplanner.model.RouteStops

interface OnRecyclerClickListener {
    fun onClick(pos: Int, routeStops: RouteStops)
}
