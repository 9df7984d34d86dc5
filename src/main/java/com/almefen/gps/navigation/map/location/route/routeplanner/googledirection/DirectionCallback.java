package com.almefen.gps.navigation.map.location.route.routeplanner.googledirection;

import com.almefen.gps.navigation.map.location.route.routeplanner.googledirection.model.Direction;

/** The answer of a Directions request, on the main thread. */
public interface DirectionCallback {
    void onDirectionSuccess(Direction direction);

    void onDirectionFailure(Throwable t);
}
