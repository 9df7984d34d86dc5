/*
 * Shows one saved measurement as the selection. enter makes it the current measuring, marks its
 * shape and builds the GUI for it. leave unmarks it; MapStatesController calls leave before the
 * next state enters. The toolbar buttons act on that one measurement: edit choices, a preview for
 * sharing, or an animated camera fit. Back clears the GUI and hands over to FreeMapState, which
 * triggers leave.
 */
package com.almefen.gps.navigation.map.location.route.measurement.states.map_states;

import com.almefen.gps.navigation.map.location.route.measurement.Data;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface;
import com.almefen.gps.navigation.map.location.route.measurement.dialogs.MeasuresDialogs;
import com.almefen.gps.navigation.map.location.route.measurement.gui.GuiFactory;
import com.almefen.gps.navigation.map.location.route.measurement.utils.Camera;
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.ActivityDrawer;
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.PreviewActivity;

import java.util.ArrayList;

import kotlin.Pair;

/** A saved distance or area is selected: it is marked, its values shown; edit opens the edit choices. */
public class MeasureSelectedState extends MapState {
    /**
     * Fixed for the state's lifetime, so enter and leave mark and unmark the same shape.
     */
    protected final MeasurementModelInterface measurement;

    public MeasureSelectedState(MeasurementModelInterface measurement) {
        this.measurement = measurement;
    }

    @Override
    protected void enter() {
        Data.getInstance().setCurrentMeasuring(measurement);
        measurement.getHelper().getShape().markMeasure();
        new GuiFactory().buildGui(3, measurement);
        ActivityDrawer drawer = drawer();
        if (drawer != null) drawer.setCustomToolbarIcon(false);
    }

    @Override
    protected void leave() {
        measurement.getHelper().getShape().unmarkMeasure();
    }

    @Override
    public void button1() {
        MeasuresDialogs.chooseEditMode(measurement, drawer());
    }

    /** Share: the measure's preview, whose share sheet offers the map link, KML, KMZ and PDF. */
    @Override
    public void button2() {
        ArrayList<Pair<Integer, Long>> ids = new ArrayList<>();
        // The preview takes a list of (type, id) pairs; here it holds this one measurement only.
        ids.add(new Pair<>(measurement.getType(), measurement.getId()));
        PreviewActivity.Companion.start(drawer(), ids, measurement.getHelper().getShareModel());
    }

    @Override
    public void buttonZoom() {
        // Mode 2 animates; the shape's points are fitted with a 120-pixel padding, or a single
        // point is shown at zoom 17.
        Camera.toMeasure(Data.getInstance().getMap(), measurement.getHelper().getShape().getPoints(), 2);
    }

    @Override
    public void onBackPressed() {
        if (Data.getInstance().getGui() != null) Data.getInstance().getGui().clearGui();
        Data.getInstance().getMapStatesController().setCurrentState(new FreeMapState());
    }
}
