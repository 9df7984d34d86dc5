package com.almefen.gps.navigation.map.location.route.measurement.states.map_states;

import com.almefen.gps.navigation.map.location.route.measurement.Data;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface;
import com.almefen.gps.navigation.map.location.route.measurement.models.measurements.LineGPSModel;

/** A distance or an area is drawn by walking: the GPS bar adds the fixes. */
public class GpsDrawingState extends DrawingState {
    private LineGPSModel track() {
        return (LineGPSModel) Data.getInstance().getCurrentMeasuring();
    }

    @Override
    protected int minPoints() { return track().getType() == 2 ? 3 : 2; }

    @Override
    protected MeasurementModelInterface measurementToSave() { return track().toMeasurement(); }
}
