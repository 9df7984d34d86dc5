/*
 * Shows a two-item list, manual first and GPS second. The tapped index and whether the shape is a
 * POI together pick one of four GUI types, which go to onPicked along with the shape type.
 */
package com.almefen.gps.navigation.map.location.route.measurement.dialogs

import android.app.AlertDialog
import android.content.Context
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.measurement.models.ModeItemModel

/** Asks how to measure a shape: by tapping the map or by walking with GPS. */
object ModeSelectDialog {
    enum class ShapeType { DISTANCE, AREA, POI }

    fun show(context: Context, shapeType: ShapeType, onPicked: (ShapeType, ModeItemModel.GUIType) -> Unit) {
        val poi = shapeType == ShapeType.POI
        AlertDialog.Builder(context).setTitle(R.string.choose_mode)
            .setItems(arrayOf(context.getString(R.string.mode_manual), context.getString(R.string.mode_gps))) { _, which ->
                onPicked(shapeType, when {
                    which == 0 && poi -> ModeItemModel.GUIType.GUI_POI_MANUAL
                    // This branch is reached only when which is not 0. A POI with the GPS item
                    // (index 1) gives GUI_POI_GPS, while a distance or area with index 1 falls
                    // through to GUI_GPS.
                    poi -> ModeItemModel.GUIType.GUI_POI_GPS
                    which == 0 -> ModeItemModel.GUIType.GUI_MANUAL
                    else -> ModeItemModel.GUIType.GUI_GPS
                })
            }.show()
    }
}
