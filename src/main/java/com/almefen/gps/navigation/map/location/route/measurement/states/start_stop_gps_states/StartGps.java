package com.almefen.gps.navigation.map.location.route.measurement.states.start_stop_gps_states;

import com.almefen.gps.navigation.map.location.route.measurement.Data;

/** Not recording: a tap starts taking the fixes. */
public class StartGps implements GpsState {
    @Override public String getName() { return "start_gps"; }

    @Override public void doAction() { Data.getInstance().getStartStopGpsController().setState(new StopGps()); }
}
