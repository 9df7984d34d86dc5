package com.almefen.gps.navigation.map.location.route.measurement.models

/** A way of measuring offered by the mode choice. */
object ModeItemModel {
    enum class GUIType { GUI_MANUAL, GUI_GPS, GUI_POI_MANUAL, GUI_POI_GPS, GUI_POI_MANUAL_ENTER }
}
