/*
 * Starts a Directions request builder that holds the given key. Each call returns a new, separate
 * DirectionRequest, so requests share no waypoints or options.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner.googledirection;

import com.almefen.gps.navigation.map.location.route.routeplanner.googledirection.request.DirectionRequest;

/** Entry of the Directions request: GoogleDirection.withServerKey(key).from(..).and(..).to(..)... */
public class GoogleDirection {
    public static DirectionRequest withServerKey(String apiKey) {
        return new DirectionRequest(apiKey);
    }
}
