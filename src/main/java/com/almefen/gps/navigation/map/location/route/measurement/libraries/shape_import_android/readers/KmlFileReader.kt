/*
 * Parses KML text with the platform DOM parser and fills the inherited shape list. read() empties
 * that list first, so after each call it holds only the last file's shapes. Every Placemark's name
 * and description are given to all the geometries found under it, with one shape per Polygon,
 * LineString or Point element. text() supplies the trimmed texts, and points() turns coordinate
 * text into positions.
 */
package com.almefen.gps.navigation.map.location.route.measurement.libraries.shape_import_android.readers

import com.almefen.gps.navigation.map.location.route.measurement.libraries.shape_import_android.models.LatLngInterface
import com.almefen.gps.navigation.map.location.route.measurement.libraries.shape_import_android.models.ShapeModel
import org.w3c.dom.Element
import java.io.ByteArrayInputStream
import javax.xml.parsers.DocumentBuilderFactory

/** Reads the Placemarks of a KML document: each Polygon (outer ring), LineString and Point becomes a shape. */
class KmlFileReader : AbsFileReader() {

    override fun read(content: String?): Boolean {
        measurementModels.clear()
        val document = try {
            // A null content returns false here, inside the try, before any parsing starts.
            DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(ByteArrayInputStream((content ?: return false).toByteArray()))
        } catch (e: Exception) {
            return false
        }
        // Well-formed XML whose root is not kml, such as a gpx document, is rejected.
        if (document.documentElement.tagName != "kml") return false
        val placemarks = document.getElementsByTagName("Placemark")
        for (i in 0 until placemarks.length) {
            val placemark = placemarks.item(i) as Element
            val name = text(placemark, "name") ?: ""
            val description = text(placemark, "description")
            // Within a Placemark, shapes come out grouped by kind: all its polygons first, then
            // its lines, then its points.
            for ((tag, type) in listOf("Polygon" to ShapeModel.ShapeType.POLYGON, "LineString" to ShapeModel.ShapeType.LINE, "Point" to ShapeModel.ShapeType.POINT)) {
                val geometries = placemark.getElementsByTagName(tag)
                for (j in 0 until geometries.length) {
                    val points = points(text(geometries.item(j) as Element, "coordinates") ?: "")
                    // KML closes a ring by repeating its first point, and that copy is dropped
                    // here, so a square given as five tuples becomes four points. A geometry with
                    // no valid tuple is skipped.
                    if (type == ShapeModel.ShapeType.POLYGON && points.size > 1 && points.first().latitude == points.last().latitude
                        && points.first().longitude == points.last().longitude) points.removeAt(points.size - 1)
                    if (points.isNotEmpty()) measurementModels.add(ShapeModel(type, name, description, points, null))
                }
            }
        }
        return true
    }

    /**
     * getElementsByTagName searches all descendants, so the first matching element at any depth
     * supplies the text; it gives null when there is none.
     */
    private fun text(parent: Element, tag: String): String? = parent.getElementsByTagName(tag).item(0)?.textContent?.trim()

    /** "longitude,latitude[,altitude]" tuples separated by white space. */
    private fun points(coordinates: String): MutableList<LatLngInterface> = coordinates.split(Regex("\\s+"))
        .map { it.split(",") }
        .filter { it.size >= 2 && it[0].toDoubleOrNull() != null && it[1].toDoubleOrNull() != null }
        .mapTo(ArrayList()) { LatLngInterface.of(it[1].toDouble(), it[0].toDouble()) }
}
