package com.almefen.gps.navigation.map.location.route.measurement.views.components;

/** The kinds of drawing the map offers, and who is told when one starts. */
public class AdvFAM {
    public enum DrawingType {
        AREA_GPS, AREA_MANUAL, DISTANCE_GPS, DISTANCE_MANUAL, POI_GPS, POI_MANUAL, POI_INPUT, POI_PRO_DIALOG,
        POI_LOGIN_PRO_OPENED, POI_BUY_PRO
    }

    public interface OnAdvFAMListener {
        void onStartDrawing(DrawingType type);
    }
}
