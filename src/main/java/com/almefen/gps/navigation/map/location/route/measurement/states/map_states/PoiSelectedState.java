package com.almefen.gps.navigation.map.location.route.measurement.states.map_states;

import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface;
import com.almefen.gps.navigation.map.location.route.measurement.dialogs.MeasuresDialogs;

/** A saved point of interest is selected; edit opens the POI edit choices. */
public class PoiSelectedState extends MeasureSelectedState {
    public PoiSelectedState(MeasurementModelInterface measurement) {
        super(measurement);
    }

    @Override
    public void button1() {
        MeasuresDialogs.choosePoiEditMode(measurement, drawer());
    }
}
