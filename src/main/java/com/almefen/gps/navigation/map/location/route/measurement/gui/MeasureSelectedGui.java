/*
 * Reuses ManualGui's values bar without the actions bar or a drawing state. clearGuiWithMeasure
 * removes only the bar and leaves the measurement stored.
 */
package com.almefen.gps.navigation.map.location.route.measurement.gui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface;

/** A saved measurement is selected: the bar above the map shows its values. */
public class MeasureSelectedGui implements Gui {
    private FrameLayout rootView;
    private View calculationsBar;

    @Override
    public void setGui(Context context, FrameLayout parent, MeasurementModelInterface measurement) {
        rootView = parent;
        // Measurements of type 4 get no bar. calculationsBar then stays null, which clearGui
        // checks before removing it.
        if (measurement.getType() != 4) calculationsBar = ManualGui.addCalculationsBar(context, parent, measurement);
    }

    @Override
    public void clearGui() {
        if (calculationsBar != null) rootView.removeView(calculationsBar);
    }

    @Override
    public void clearGuiWithMeasure() {
        clearGui();
    }

    @Override
    public int getType() {
        return 3;
    }
}
