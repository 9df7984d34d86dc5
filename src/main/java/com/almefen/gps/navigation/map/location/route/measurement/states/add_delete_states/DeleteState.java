/*
 * Deletes the selected vertex through the shape of the measurement being drawn, then clears the
 * selection. Nothing happens when no marker or no measurement is selected.
 */
package com.almefen.gps.navigation.map.location.route.measurement.states.add_delete_states;

import com.almefen.gps.navigation.map.location.route.measurement.Data;
import com.almefen.gps.navigation.map.location.route.measurement.utils.Drawing;

/** A vertex is selected: the point button deletes it. */
public class DeleteState implements AddDeleteState.PointState {
    @Override
    public void doAction() {
        Data data = Data.getInstance();
        if (data.getSelectedMarker() != null && data.getCurrentMeasuring() != null) {
            data.getCurrentMeasuring().getHelper().getShape().deletePoint(data.getSelectedMarker());
            Drawing.deselectMarker();
        }
    }
}
