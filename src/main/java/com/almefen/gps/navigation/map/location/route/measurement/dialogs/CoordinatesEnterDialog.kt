/*
 * Shows two number fields, filled from the first point of the measurement's shape when it has one.
 * Pressing OK parses and range-checks the text. Bad input shows a toast; good input adds or moves
 * the point and centres the map on it. Only the shape on the map changes; the stored column
 * follows when the helper's save copies the shape's points.
 */
package com.almefen.gps.navigation.map.location.route.measurement.dialogs

import android.app.AlertDialog
import android.content.Context
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface
import com.almefen.gps.navigation.map.location.route.measurement.utils.Camera
import com.almefen.gps.navigation.map.location.route.measurement.Data
import com.google.android.gms.maps.model.LatLng

/** Moves a point of interest to the latitude and longitude typed in. */
class CoordinatesEnterDialog(private val context: Context, private val measurement: MeasurementModelInterface) {
    fun show() {
        val fields = listOf(R.string.latitude, R.string.longitude).map {
            EditText(context).apply {
                setHint(it)
                // These flags allow input such as -33.86, but the text can still be no number at
                // all, such as a lone "-", so it is parsed again below.
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
            }
        }
        val shape = measurement.helper.shape
        // Leaves both fields empty when the shape has no point yet.
        shape.points.firstOrNull()?.let { fields[0].setText(it.latitude.toString()); fields[1].setText(it.longitude.toString()) }
        AlertDialog.Builder(context).setTitle(R.string.enter_coordinates)
            .setView(LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; fields.forEach { addView(it) } })
            .setPositiveButton(R.string.ok) { _, _ ->
                val lat = fields[0].text.toString().toDoubleOrNull()
                val lng = fields[1].text.toString().toDoubleOrNull()
                if (lat == null || lng == null || lat !in -90.0..90.0 || lng !in -180.0..180.0) {
                    Toast.makeText(context, R.string.error_happen, Toast.LENGTH_SHORT).show()
                } else {
                    // An empty shape gets a new point; otherwise its first point is moved.
                    if (shape.points.isEmpty()) shape.addPoint(LatLng(lat, lng)) else shape.updatePoint(0, LatLng(lat, lng), true)
                    Camera.centerPoint(Data.getInstance().map, LatLng(lat, lng), 2)
                }
            }.setNegativeButton(R.string.cancel, null).show()
    }
}
