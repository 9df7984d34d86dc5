/*
 * Adds only a hint bar. clearGui removes it and restores the map's free-mode tap and marker
 * listeners, leaving the polygon and polyline listeners as they are.
 */
package com.almefen.gps.navigation.map.location.route.measurement.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.measurement.Data;
import com.almefen.gps.navigation.map.location.route.measurement.MapClick;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface;

/** Placing a point of interest by a tap: a hint above the map. */
public class PoiManualGui implements Gui {
    private FrameLayout rootView;
    private View hintBar;

    @Override
    public void setGui(Context context, FrameLayout parent, MeasurementModelInterface measurement) {
        rootView = parent;
        hintBar = LayoutInflater.from(context).inflate(R.layout.gui_poi_manual, parent, false);
        parent.addView(hintBar);
    }

    @Override
    public void clearGui() {
        rootView.removeView(hintBar);
        if (Data.getInstance().getMap() != null) {
            Data.getInstance().getMap().setOnMapClickListener(MapClick.getFreeModeClick());
            Data.getInstance().getMap().setOnMarkerClickListener(MapClick.getFreeModeMarkerClickListener());
        }
    }

    @Override
    public void clearGuiWithMeasure() {
        clearGui();
        // The measurement passed to setGui is not kept, so the point deleted is whatever Data
        // holds as the current measuring, if anything.
        MeasurementModelInterface poi = Data.getInstance().getCurrentMeasuring();
        if (poi != null) poi.getHelper().delete();
    }

    @Override
    public int getType() {
        // 4 is this GUI's type code, distinct from ManualGui's 1 and MeasureSelectedGui's 3.
        return 4;
    }
}
