package com.almefen.gps.navigation.map.location.route.measurement.states.map_states;

/** A distance is drawn by taps. */
public class DistanceDrawingState extends DrawingState {
    @Override
    protected int minPoints() { return 2; }
}
