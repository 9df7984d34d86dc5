package com.almefen.gps.navigation.map.location.route.measurement.states.add_delete_states;

import com.almefen.gps.navigation.map.location.route.measurement.Data;
import com.almefen.gps.navigation.map.location.route.measurement.utils.Drawing;

/** A mid-point marker is selected: the point button makes it a vertex where it stands. */
public class AddState implements AddDeleteState.PointState {
    @Override
    public void doAction() {
        Data data = Data.getInstance();
        if (data.getSelectedMarker() != null && data.getCurrentMeasuring() != null) {
            data.getCurrentMeasuring().getHelper().addShapePoint(data.getSelectedMarker().getPosition());
            Drawing.deselectMarker();
        }
    }
}
