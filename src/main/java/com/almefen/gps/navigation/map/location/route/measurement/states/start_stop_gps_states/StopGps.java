/*
 * The recording state of the start/stop button; a tap hands the controller a StartGps, after which
 * fixes are no longer added.
 */
package com.almefen.gps.navigation.map.location.route.measurement.states.start_stop_gps_states;

import com.almefen.gps.navigation.map.location.route.measurement.Data;

/** Recording: a tap stops taking the fixes. */
public class StopGps implements GpsState {
    @Override public String getName() { return "stop_gps"; }

    @Override public void doAction() { Data.getInstance().getStartStopGpsController().setState(new StartGps()); }
}
