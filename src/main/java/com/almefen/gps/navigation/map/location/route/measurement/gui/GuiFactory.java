/*
 * Switches the active measuring screen. buildGui first clears and forgets any Gui held in Data,
 * then chooses a Gui by type. It sets Data's current measurement and, for the GPS and POI modes,
 * the map state, then builds the screen in Data's main frame. Finally it stores the new Gui back
 * in Data. Only one screen is active at a time, because every build begins by tearing down the
 * previous one.
 */
package com.almefen.gps.navigation.map.location.route.measurement.gui;

import android.util.Log;

import com.almefen.gps.navigation.map.location.route.measurement.Data;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlPoiModel;
import com.almefen.gps.navigation.map.location.route.measurement.models.measurements.LineGPSModel;
import com.almefen.gps.navigation.map.location.route.measurement.states.map_states.GpsDrawingState;
import com.almefen.gps.navigation.map.location.route.measurement.states.map_states.PoiGpsState;
import com.almefen.gps.navigation.map.location.route.measurement.states.map_states.PoiPlacingState;
import com.almefen.gps.navigation.map.location.route.measurement.testApp;

public class GuiFactory {
    private Gui gui;

    public void buildGui(int type, MeasurementModelInterface measurementModel) {
        // Runs before any check, so even a call that returns early below leaves Data with no Gui.
        if (Data.getInstance().getGui() != null) {
            Data.getInstance().getGui().clearGui();
            Data.getInstance().setGui(null);
        }
        Log.e("Calling", "buildGui: " + type);
        // A null model ends the call here for every type, after the old screen has already been
        // removed.
        if (measurementModel == null)
            return;
        Log.e("Calling", "buildGui: " + measurementModel.getType());
        // 1 manual, 2 GPS, 3 selected measurement, 4 manual POI, 5 GPS POI
        switch (type) {
            case 1:
                this.gui = new ManualGui();
                Data.getInstance().setCurrentMeasuring(measurementModel);
                this.gui.setGui(testApp.getContext(), Data.getInstance().getMainFrame(), measurementModel);
                break;
            case 2:
                this.gui = new GpsGui();
                // GPS mode ignores the passed model and always starts a fresh LineGPSModel, which
                // the new GpsGui also receives.
                MeasurementModelInterface measurementModelInterface = new LineGPSModel();
                Data.getInstance().setCurrentMeasuring(measurementModelInterface);
                Data.getInstance().getMapStatesController().setCurrentState(new GpsDrawingState());
                this.gui.setGui(testApp.getContext(), Data.getInstance().getMainFrame(), measurementModelInterface);
                break;
            case 5:
                this.gui = new PoiGpsGui();
                Data.getInstance().setCurrentMeasuring(new RlPoiModel());
                Data.getInstance().getMapStatesController().setCurrentState(new PoiGpsState());
                // The POI screens are given null as their model; their measurement is held only as
                // Data's current measuring.
                this.gui.setGui(testApp.getContext(), Data.getInstance().getMainFrame(), null);
                break;
            case 3:
                this.gui = new MeasureSelectedGui();
                Data.getInstance().setCurrentMeasuring(measurementModel);
                this.gui.setGui(testApp.getContext(), Data.getInstance().getMainFrame(), Data.getInstance().getCurrentMeasuring());
                break;
            case 4:
                this.gui = new PoiManualGui();
                MeasurementModelInterface measurementModelPoi = measurementModel == null ? new RlPoiModel() : measurementModel;
                Data.getInstance().setCurrentMeasuring(measurementModelPoi);
                Data.getInstance().getMapStatesController().setCurrentState(new PoiPlacingState());
                this.gui.setGui(testApp.getContext(), Data.getInstance().getMainFrame(), null);
                break;
            default:
                // An unknown type returns before any setGui, so Data keeps the null Gui set at the
                // top.
                return;
        }
        Data.getInstance().setGui(this.gui);
    }
}
