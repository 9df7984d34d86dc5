/*
 * Converts between Google Maps LatLng lists and WKT strings through JTS, storing latitude as the x
 * ordinate and reading x back as latitude. It also turns stray or Unicode minus signs into hyphens
 * before parsing and after writing. Line and polygon output is formatted under Locale.US through
 * forceUSNumberFormat.
 */
package com.almefen.gps.navigation.map.location.route.measurement.utils

import com.fasterxml.jackson.core.PrettyPrinter
import com.google.android.gms.maps.model.LatLng
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LinearRing
import com.vividsolutions.jts.io.ParseException
import com.vividsolutions.jts.io.WKTReader

import java.util.Locale
import java.util.regex.Pattern

object WktUtils {
    // Runs the action with Locale.US as default locale and restores the previous one afterwards
    private inline fun forceUSNumberFormat(action: () -> Unit) {
        val defLocale = Locale.getDefault()
        Locale.setDefault(Locale.US)
        try {
            action.invoke()
        } finally {
            Locale.setDefault(defLocale)
        }
    }

    fun getWKT2Points(wkt: String?): List<LatLng> = getWKT2Points(wkt, true)

    /**
     * Reads the coordinates of any geometry type in order; null, empty or unparsable text, or any
     * other Throwable, yields an empty list.
     */
    fun getWKT2Points(wkt: String?, fix: Boolean): List<LatLng> {
        if (wkt == null || wkt.isEmpty()) return listOf()

        val fixedWkt: String = if (fix) {
            removeInvalidWktSymbols(wkt)
        } else {
            wkt
        }

        val wktReader: WKTReader
        val geom: Geometry
        val points: MutableList<LatLng> = arrayListOf()
        try {
            wktReader = WKTReader()
            geom = wktReader.read(fixedWkt)

            if (geom.coordinate != null) {
                for (coord in geom.coordinates) {
                    points.add(LatLng(coord.x, coord.y))
                }
            }

            // Drops trailing points equal to the first, so a closed ring A,B,C,A comes back as
            // A,B,C; lists of two or fewer points keep a closing duplicate.
            if (points.size > 2) {
                while (points.size > 1 && points[0] == points[points.size - 1]) {
                    points.removeAt(points.size - 1)
                }
            }
        } catch (e: ParseException) {
            return listOf()
        } catch (t: Throwable) {
            return listOf()
        }

        return points
    }

    fun linePoints2WKT(points: List<LatLng>): String {
        val coordinates: Array<Coordinate?> = arrayOfNulls(points.size)
        for (i in 0 until points.size) {
            coordinates[i] = Coordinate(points[i].latitude, points[i].longitude)
        }

        val geometryFactory = GeometryFactory()
        // The return inside the inline lambda exits the function itself, after the finally block
        // restores the previous default locale.
        forceUSNumberFormat {
            var wkt = geometryFactory.createLineString(coordinates).toString()
            wkt = removeInvalidWktSymbols(wkt)
            return wkt
        }
        return ""
    }

    fun poiPoints2WKT(point: LatLng?): String {
        // A null point gives an empty string; otherwise latitude and longitude are joined by
        // Jackson's default root value separator.
        return point?.let {
            "POINT(${it.latitude}${PrettyPrinter.DEFAULT_ROOT_VALUE_SEPARATOR}${it.longitude})"
        } ?: ""
    }

    @Throws(IllegalArgumentException::class)
    fun polygonPoints2WKT(points: List<LatLng>): String {

        // One extra slot holds a copy of the first point to close the ring, so 3 points give 4
        // coordinates. JTS rejects rings of 1 to 3 coordinates with IllegalArgumentException, so
        // one or two points throw.
        val coordinates: Array<Coordinate?> = arrayOfNulls(if (points.isNotEmpty()) points.size + 1 else 0)

        for (i in 0 until points.size) {
            coordinates[i] = Coordinate(points[i].latitude, points[i].longitude)
        }

        if (points.isNotEmpty()) {
            coordinates[points.size] = coordinates[0]
        }

        val geometryFactory = GeometryFactory()
        forceUSNumberFormat {

            val shell = geometryFactory.createLinearRing(coordinates)
            // Compacts the JTS output, so "POLYGON ((1 2, 3 4" becomes "POLYGON((1 2,3 4".
            val wkt = geometryFactory.createPolygon(shell, arrayOf<LinearRing>()).toString().replace(" ((", "((", false).replace(", ", ",", false)
            return removeInvalidWktSymbols(wkt)
        }

        return ""
    }

    /**
     * A character other than a digit, space, hyphen, dot, brace, parenthesis, semicolon, colon or
     * comma becomes a hyphen when it is followed by 1 to 3 digits, one more non-space non-digit
     * character and further digits, so "~12.5" becomes "-12.5". En dashes and Unicode minus signs
     * become hyphens too.
     */
    fun removeInvalidWktSymbols(wkt: String): String {
        return PATTERN_INVALID_SIGN_REMOVAL
            .matcher(wkt)
            .replaceAll("-").replace("\u2013", "-", false).replace("\u2212", "-", false)
    }

    val PATTERN_INVALID_SIGN_REMOVAL: Pattern = Pattern.compile("(?=([^\\s0-9-.}{();:,]{1}([0-9]{1,3})[^\\s0-9]{1}\\d{1,}))([^0-9])")
}
