package com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.helpers

import android.graphics.Color
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs
import com.almefen.gps.navigation.map.location.route.measurement.Data
import com.almefen.gps.navigation.map.location.route.measurement.db.RlDbProvider
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.FamSynchronizableModelInterface
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlDistanceModel
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlFieldModel
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlPoiModel
import com.almefen.gps.navigation.map.location.route.measurement.libraries.shape_import_android.models.ShapeModel
import com.almefen.gps.navigation.map.location.route.measurement.libraries.unitslibrary.Unit
import com.almefen.gps.navigation.map.location.route.measurement.measurement_import.ShapeImportUtils
import com.almefen.gps.navigation.map.location.route.measurement.libraries.unitslibrary.UnitVariable
import com.almefen.gps.navigation.map.location.route.measurement.libraries.unitslibrary.Units
import com.almefen.gps.navigation.map.location.route.measurement.models.measurements.MeasureShape
import com.almefen.gps.navigation.map.location.route.measurement.models.measurements.Shape
import com.almefen.gps.navigation.map.location.route.measurement.testApp
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.SphericalUtil

/**
 * What a measurement does beyond its stored columns: its shape on the map, its values (computed
 * from the points, in the units saved on it or else the units the pickers chose), saving and
 * deleting.
 */
open class BaseMeasurementHelper(val mmi: MeasurementModelInterface, val fsmi: FamSynchronizableModelInterface) {
    open val dateAndTime: String? get() = mmi.dateAndTime
    open val shareModel: ShapeModel get() = throw UnsupportedOperationException()
    open fun getIsSync(): String? = null
    open fun setIsSync(isSync: String?) {}
    open fun getUnitTypeArea(): String? = null
    open fun setUnitTypeArea(unitTypeArea: String?) {}
    open fun getUnitTypeDistance(): String? = null
    open fun setUnitTypeDistance(unitTypeDistance: String?) {}
    open fun setDateAndTimeString(dateAndTimeString: String) {}

    val type: Int get() = mmi.type
    val nameString: String? get() = mmi.nameString
    val coordinateList: List<LatLng> get() = mmi.coordinateList
    val uniqueMeasureIdString: String? get() = mmi.uniqueMeasureIdString
    fun getDescriptionString(): String? = mmi.descriptionString
    val localId: Long get() = fsmi.localId
    val shape: Shape by lazy { MeasureShape(mmi) }
    val color: Int get() = mmi.groupModel?.colorInt ?: DEFAULT_COLOR
    val thumbCacheKey: String get() = "$type-$localId-${coordinateList.hashCode()}-$color"

    /**
     * The points as they stand: those drawn, while this measurement is new or edited on the map (a copy read
     * from the store, as the save screen's, takes those of the one on the map); else the stored ones.
     */
    private val points: List<LatLng> get() {
        val onMap = Data.getInstance().currentMeasuring
        return when {
            mmi.id < 0 || onMap === mmi -> shape.points
            onMap != null && onMap.type == mmi.type && onMap.id == mmi.id -> onMap.helper.shape.points
            else -> coordinateList
        }
    }

    val distance: UnitVariable get() = getDistance(getUnitTypeDistance())
    val perimeter: UnitVariable get() = getPerimeter(getUnitTypeDistance())
    val area: UnitVariable get() = getArea(getUnitTypeArea())

    /** The values in the unit named (as the pickers name them); null: the unit the picker chose. */
    fun getDistance(unit: String?) = UnitVariable(SphericalUtil.computeLength(points), distanceUnit(unit))
    fun getPerimeter(unit: String?) =
        UnitVariable(SphericalUtil.computeLength(if (points.size > 2) points + points[0] else points), distanceUnit(unit))
    fun getArea(unit: String?) = UnitVariable(if (points.size > 2) SphericalUtil.computeArea(points) else 0.0, areaUnit(unit))

    private fun distanceUnit(unit: String?): Unit = Units.getInstance().let { u ->
        when (unit.takeUnless { it.isNullOrEmpty() } ?: SharedPrefs.getString(testApp.getContext(), "distance", "")) {
            "Feet" -> u.FEET
            "Mile" -> u.MILE
            "Yard" -> u.YARD
            "Kilometer" -> u.KILOMETER
            else -> u.METER
        }
    }

    private fun areaUnit(unit: String?): Unit = Units.getInstance().let { u ->
        when (unit.takeUnless { it.isNullOrEmpty() } ?: SharedPrefs.getString(testApp.getContext(), "area", "")) {
            "Acre" -> u.ACRE
            "Square Inch" -> u.SQUARE_INCH
            "Square Yard" -> u.SQUARE_YARDS
            "Square Feet" -> u.SQUARE_FOOT
            else -> u.SQUARE_METERS
        }
    }

    /** The values the preview screen shows: distance, perimeter and area as texts, a point's position, the kind. */
    fun writePreviewValues() {
        val context = testApp.getContext()
        fun text(value: UnitVariable) = "${value.roundedValue} ${value.unit.name}"
        SharedPrefs.save(context, "DistanceUnit", text(distance))
        SharedPrefs.save(context, "PerimeterUnit", text(perimeter))
        SharedPrefs.save(context, "AreaUnit", text(area))
        SharedPrefs.save(context, "PoiLatitude", coordinateList.firstOrNull()?.latitude?.toString() ?: "")
        SharedPrefs.save(context, "PoiLongitude", coordinateList.firstOrNull()?.longitude?.toString() ?: "")
        SharedPrefs.save(context, "DISTANCE_AREA_POI", when (type) { 1 -> "distance"; 2 -> "area"; else -> "poi" })
    }

    /** Stores the points drawn and the row; the shape takes the id given. */
    fun save() {
        mmi.coordinateList = ArrayList(points)
        RlDbProvider.save(fsmi)
        shape.setId(fsmi.localId)
    }

    open fun delete() {
        shape.remove()
        if (fsmi.localId >= 0) RlDbProvider.delete(fsmi)
    }

    fun addShapePoint(latLng: LatLng) = shape.addPoint(latLng)

    fun getPrevShapeMarker(marker: Marker): Marker = shape.markers.let { it[(it.indexOf(marker) - 1 + it.size) % it.size] }
    fun getNextShapeMarker(marker: Marker): Marker = shape.markers.let { it[(it.indexOf(marker) + 1) % it.size] }

    // Vertices are the only markers this shape draws: there are no mid-point markers to add or drop.
    fun insertPrevShapeMidPoint(marker: Marker) {}
    fun insertNextShapeMidPoint(marker: Marker) {}
    fun insertSideShapeMidPoints(marker: Marker) {}
    fun removePrevShapeMidPoint(marker: Marker) {}
    fun removeNextShapeMidPoint(marker: Marker) {}
    fun removeSideShapeMidPoints(marker: Marker) {}

    object Comparators {
        fun getALPHABETICAL_ASCENDING(): Comparator<MeasurementModelInterface> = compareBy { it.nameString?.lowercase() ?: "" }
        fun getALPHABETICAL_DESCENDING(): Comparator<MeasurementModelInterface> = getALPHABETICAL_ASCENDING().reversed()
        fun getDATE_ASCENDING(): Comparator<MeasurementModelInterface> = compareBy { it.id }
        fun getDATE_DESCENDING(): Comparator<MeasurementModelInterface> = getDATE_ASCENDING().reversed()
    }

    companion object {
        val DEFAULT_COLOR = Color.parseColor("#1E88E5")

        /** An unsaved measurement of the shape's kind (polygon area, line distance, point POI) with its name, description and points. */
        fun fromShareModel(shapeModel: ShapeModel): MeasurementModelInterface? {
            val measure = when (shapeModel.type) {
                ShapeModel.ShapeType.POLYGON -> RlFieldModel()
                ShapeModel.ShapeType.LINE -> RlDistanceModel()
                ShapeModel.ShapeType.POINT -> RlPoiModel()
            }
            measure.setNameString(shapeModel.name)
            measure.setDescriptionString(shapeModel.description)
            measure.coordinateList = ShapeImportUtils.getGMapsCoordinates(shapeModel.coordinates)
            return measure
        }
    }
}
