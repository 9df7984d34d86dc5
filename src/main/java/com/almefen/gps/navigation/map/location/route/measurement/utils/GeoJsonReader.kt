/*
 * Parses a FeatureCollection feature by feature into the polygons list. Progress goes through
 * three optional callbacks: start with the feature count, update after each feature that reaches
 * the end of the loop, and finish once all are read. Each usable geometry becomes a ShapeModel
 * passed to BaseMeasurementHelper.fromShareModel. Other geometry types, features without geometry
 * and null results are skipped without an update.
 */
package com.almefen.gps.navigation.map.location.route.measurement.utils

import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.helpers.BaseMeasurementHelper
import com.almefen.gps.navigation.map.location.route.measurement.libraries.shape_import_android.models.LatLngInterface
import com.almefen.gps.navigation.map.location.route.measurement.libraries.shape_import_android.models.ShapeModel
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Reads the shapes of a GeoJSON FeatureCollection (the shape-import service's answer) into unsaved
 * measurements: Polygon (outer ring) areas, LineString distances, Point POIs, named by the
 * feature's "name" property.
 */
class GeoJsonReader {
    /**
     * Holds the results of the last readModel call only, since each call clears it first.
     */
    val polygons: MutableList<MeasurementModelInterface> = ArrayList()
    private var onStart: ((Int) -> Unit)? = null
    private var onUpdate: ((Int) -> Unit)? = null
    private var onFinish: (() -> Unit)? = null

    fun setReaderListenerStart(listener: (Int) -> Unit) {
        onStart = listener
    }

    fun setReaderListenerUpdate(listener: (Int) -> Unit) {
        onUpdate = listener
    }

    fun setReaderListenerFinish(listener: () -> Unit) {
        onFinish = listener
    }

    /** False when the text is no GeoJSON or holds no shape. */
    fun readModel(json: String?): Boolean {
        polygons.clear()
        val features = try {
            // A null text, text that is no JSON object, or an object without a "features" array
            // all return false before any callback runs.
            JSONObject(json ?: return false).getJSONArray("features")
        } catch (e: JSONException) {
            return false
        }
        onStart?.invoke(features.length())
        for (i in 0 until features.length()) {
            val feature = features.getJSONObject(i)
            val geometry = feature.optJSONObject("geometry") ?: continue
            val coordinates = geometry.optJSONArray("coordinates") ?: continue
            val (type, positions) = when (geometry.optString("type")) {
                "Polygon" -> ShapeModel.ShapeType.POLYGON to coordinates.getJSONArray(0)
                "LineString" -> ShapeModel.ShapeType.LINE to coordinates
                "Point" -> ShapeModel.ShapeType.POINT to JSONArray().put(coordinates)
                else -> continue
            }
            val points = (0 until positions.length()).mapTo(ArrayList()) {
                val position = positions.getJSONArray(it)
                // GeoJSON positions are [longitude, latitude], so index 1 is the latitude and
                // index 0 the longitude.
                LatLngInterface.of(position.getDouble(1), position.getDouble(0))
            }
            // A GeoJSON ring repeats its first position at the end, and that copy is dropped:
            // [[0,0],[1,0],[1,1],[0,0]] becomes three points.
            if (type == ShapeModel.ShapeType.POLYGON && points.size > 1 && points.first().latitude == points.last().latitude
                && points.first().longitude == points.last().longitude) points.removeAt(points.size - 1)
            val name = feature.optJSONObject("properties")?.optString("name") ?: ""
            BaseMeasurementHelper.fromShareModel(ShapeModel(type, name, null, points, null))?.let { polygons.add(it) }
            onUpdate?.invoke(i + 1)
        }
        onFinish?.invoke()
        return polygons.isNotEmpty()
    }
}
