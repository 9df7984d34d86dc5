package com.almefen.gps.navigation.map.location.route.measurement.states.map_states;

/** An area is drawn by taps. */
public class AreaDrawingState extends DrawingState {
    @Override
    protected int minPoints() { return 3; }
}
