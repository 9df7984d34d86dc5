package com.almefen.gps.navigation.map.location.route.measurement.states.map_states;

/** Holds the state of the measuring map; a new state is entered after the old one is left. */
public class MapStatesController {
    private MapState currentState;

    public MapState getCurrentState() { return currentState; }

    public void setCurrentState(MapState state) {
        if (currentState != null) currentState.leave();
        currentState = state;
        state.enter();
    }
}
