/*
 * Contract for each measuring screen: setGui builds its views in a parent frame, clearGui removes
 * them, clearGuiWithMeasure also drops the measurement, and getType names the mode.
 */
package com.almefen.gps.navigation.map.location.route.measurement.gui;

import android.content.Context;
import android.widget.FrameLayout;

import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface;

public interface Gui {
    public void setGui(Context context, FrameLayout parent, MeasurementModelInterface measurementModelInterface);

    public void clearGui();

    public void clearGuiWithMeasure();

    public int getType();
}
