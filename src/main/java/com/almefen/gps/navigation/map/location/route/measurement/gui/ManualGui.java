/*
 * setGui stacks two bars onto the parent frame, puts the map into the area or distance drawing
 * state, and readies the shape for editing. clearGui removes the bars and gives the map back its
 * free-mode click listeners, and clearGuiWithMeasure also deletes the measurement. The values bar
 * and the unit picker are shared with MeasureSelectedGui through addCalculationsBar. A unit choice
 * is saved under "distance" or "area", and the shape recomputes at once.
 */
package com.almefen.gps.navigation.map.location.route.measurement.gui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs;
import com.almefen.gps.navigation.map.location.route.measurement.Data;
import com.almefen.gps.navigation.map.location.route.measurement.MapClick;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface;
import com.almefen.gps.navigation.map.location.route.measurement.states.map_states.AreaDrawingState;
import com.almefen.gps.navigation.map.location.route.measurement.states.map_states.DistanceDrawingState;
import com.almefen.gps.navigation.map.location.route.measurement.utils.Animations;

/**
 * Measuring by taps: the bar above the map shows the values of the points drawn (distance, or area
 * and perimeter), its unit icons choose the units, and the bar below undoes the last point or acts
 * on the selected vertex.
 */
public class ManualGui implements Gui {
    /**
     * The unit names double as the stored values, so their spelling must match what readers of the
     * "distance" key compare against; for example, GpsPreferences.getAccuracyUnit falls back to
     * "Meter".
     */
    static final String[] DISTANCE_UNITS = {"Meter", "Feet", "Mile", "Yard", "Kilometer"};
    static final String[] AREA_UNITS = {"Square Meter", "Acre", "Square Inch", "Square Yard", "Square Feet"};
    private FrameLayout rootView;
    private View calculationsBar, actionsBar;
    private MeasurementModelInterface measurement;

    @Override
    public void setGui(Context context, FrameLayout parent, MeasurementModelInterface measurement) {
        this.measurement = measurement;
        rootView = parent;
        calculationsBar = addCalculationsBar(context, parent, measurement);
        actionsBar = LayoutInflater.from(context).inflate(R.layout.gui_manual, parent, false);
        parent.addView(actionsBar);
        actionsBar.findViewById(R.id.btnUndo).setOnClickListener(v -> measurement.getHelper().getShape().undo());
        actionsBar.findViewById(R.id.btnPoint).setOnClickListener(v -> {
            // The point button acts only when an add/delete state is set; otherwise the tap does
            // nothing.
            if (Data.getInstance().getAddDeleteState().getState() != null) Data.getInstance().getAddDeleteState().getState().doAction();
        });
        Animations.bottomUp(context, actionsBar);
        // Drawing a new shape and editing a saved one share the drawing state: taps, dragged points and save.
        Data.getInstance().getMapStatesController().setCurrentState(measurement.getType() == 2 ? new AreaDrawingState() : new DistanceDrawingState());
        measurement.getHelper().getShape().setForEditing();
    }

    /** The values bar for a distance or an area, with its unit pickers. */
    static View addCalculationsBar(Context context, FrameLayout parent, MeasurementModelInterface measurement) {
        // Type 2 gets the area layout and every other type the path layout.
        View bar = LayoutInflater.from(context).inflate(measurement.getType() == 2 ? R.layout.manual_area_calculations
                : R.layout.manual_path_calculations, parent, false);
        parent.addView(bar);
        bar.findViewById(R.id.ivEditDistanceUnit).setOnClickListener(v -> pickUnit(context, "distance", DISTANCE_UNITS, measurement));
        View areaUnit = bar.findViewById(R.id.ivEditAreaUnit);
        // findViewById returns null where the inflated layout has no area unit icon, so only bars
        // that have one get the area picker.
        if (areaUnit != null) areaUnit.setOnClickListener(v -> pickUnit(context, "area", AREA_UNITS, measurement));
        Animations.topDown(context, bar);
        // Computes the values once so the bar is filled as soon as it appears.
        measurement.getHelper().getShape().doCalculations();
        return bar;
    }

    private static void pickUnit(Context context, String key, String[] units, MeasurementModelInterface measurement) {
        // Finds the stored unit's index among the choices. It is -1 when nothing matches, so no
        // entry is checked. With nothing stored, the first unit ("Meter" or "Square Meter") is
        // checked.
        int checked = java.util.Arrays.asList(units).indexOf(SharedPrefs.getString(context, key, units[0]));
        new AlertDialog.Builder(context).setTitle(key.equals("area") ? R.string.choose_area_unit : R.string.choose_distance_unit)
                .setSingleChoiceItems(units, checked, (dialog, which) -> {
                    SharedPrefs.save(context, key, units[which]);
                    // Recomputes right after saving, so the bar switches to the new unit without
                    // another tap.
                    measurement.getHelper().getShape().doCalculations();
                    dialog.dismiss();
                }).show();
    }

    @Override
    public void clearGui() {
        rootView.removeView(calculationsBar);
        rootView.removeView(actionsBar);
        // Without a map only the bars are removed; otherwise tap, marker, polygon and polyline
        // clicks return to free mode.
        if (Data.getInstance().getMap() != null) {
            Data.getInstance().getMap().setOnMapClickListener(MapClick.getFreeModeClick());
            Data.getInstance().getMap().setOnMarkerClickListener(MapClick.getFreeModeMarkerClickListener());
            Data.getInstance().getMap().setOnPolygonClickListener(MapClick.getFreeModeClickPolygon());
            Data.getInstance().getMap().setOnPolylineClickListener(MapClick.getFreeModeClickPolyline());
        }
    }

    @Override
    public void clearGuiWithMeasure() {
        clearGui();
        // The bars are removed first, then the measurement is deleted through its helper.
        measurement.getHelper().delete();
    }

    @Override
    public int getType() {
        // 1 is this GUI's type code; MeasureSelectedGui answers 3 and PoiManualGui answers 4.
        return 1;
    }
}
