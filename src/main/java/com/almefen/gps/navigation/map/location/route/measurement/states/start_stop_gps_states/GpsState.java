package com.almefen.gps.navigation.map.location.route.measurement.states.start_stop_gps_states;

/** The start/stop button of the GPS bar: its name and what a tap does. */
public interface GpsState {
    String getName();

    void doAction();
}
