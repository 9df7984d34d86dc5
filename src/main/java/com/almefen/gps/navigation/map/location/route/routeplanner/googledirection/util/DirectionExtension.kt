/*
 * Lets callers handle directions results with optional Kotlin lambdas by wrapping them in an
 * anonymous DirectionCallback and passing it to the request's own execute.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner.googledirection.util

import com.almefen.gps.navigation.map.location.route.routeplanner.googledirection.DirectionCallback
import com.almefen.gps.navigation.map.location.route.routeplanner.googledirection.model.Direction
import com.almefen.gps.navigation.map.location.route.routeplanner.googledirection.request.DirectionRequest
import com.almefen.gps.navigation.map.location.route.routeplanner.googledirection.request.DirectionTask

/**
 * Both handlers default to null, so a caller may supply just one; events for a missing handler are
 * dropped.
 */
fun DirectionRequest.execute(
    onDirectionSuccess: ((direction: Direction?) -> Unit)? = null,
    onDirectionFailure: ((t: Throwable) -> Unit)? = null
): DirectionTask = execute(object : DirectionCallback {
    override fun onDirectionSuccess(direction: Direction?) {
        // Direction may be null here, and that is forwarded unchanged.
        onDirectionSuccess?.invoke(direction)
    }

    override fun onDirectionFailure(t: Throwable) {
        onDirectionFailure?.invoke(t)
    }
})
