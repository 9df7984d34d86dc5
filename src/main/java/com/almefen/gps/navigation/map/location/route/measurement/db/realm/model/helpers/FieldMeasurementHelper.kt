/*
 * Holds four synchronised text fields for a measurement model (date-time, sync flag, area unit
 * type, distance unit type) and builds a shareable shape with a perimeter-and-area summary. Each
 * public getter and setter goes through a matching open realmGet$/realmSet$ accessor that reads or
 * writes the private field. A subclass that overrides those accessors changes where values are
 * stored without touching the public API. The SyncField annotations give each field its
 * synchronisation name.
 */
package com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.helpers

import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.FamSynchronizableModelInterface
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface
import com.almefen.gps.navigation.map.location.route.measurement.libraries.shape_import_android.models.ShapeModel
import com.almefen.gps.navigation.map.location.route.measurement.libraries.synchronization.annotations.SyncField
import com.almefen.gps.navigation.map.location.route.measurement.libraries.unitslibrary.UnitVariable
import com.almefen.gps.navigation.map.location.route.measurement.measurement_import.ShapeImportUtils
import com.almefen.gps.navigation.map.location.route.measurement.testApp

/**
 * The same object is passed twice, once as a measurement model and once cast to the synchronisable
 * interface. The where clause requires both types, so the cast cannot fail.
 */
open class FieldMeasurementHelper<T>(mmi: T) : BaseMeasurementHelper(mmi, mmi as FamSynchronizableModelInterface) where T : MeasurementModelInterface, T : FamSynchronizableModelInterface {
    @SyncField(synchName = "datetime")
    private var datetime: String? = null

    @SyncField(synchName = "isSync")
    private var isSync: String? = null

    @SyncField(synchName = "unitTypeArea")
    private var unitTypeArea: String? = null

    @SyncField(synchName = "unitTypeDistance")
    private var unitTypeDistance: String? = null

    /**
     * The stored value may be null, but this property maps null to an empty string, so callers of
     * dateAndTime never receive null.
     */
    override val dateAndTime: String?
        get() = getDateAndTimeDB() ?: ""

    /**
     * Raw stored value, null included, read through the realmGet$ accessor so subclass overrides
     * of it take effect.
     */
    open fun getDateAndTimeDB(): String? {
        return `realmGet$dateTime`()
    }

    override fun getIsSync(): String? {
        return `realmGet$isSync`()
    }

    override val shareModel: ShapeModel
        get() {
            val perimeterValue: UnitVariable = perimeter
            val areaValue: UnitVariable = area
            var description: String? = testApp.getContext().getString(R.string.perimeter_colon)
            // The description joins the localised perimeter label, the rounded perimeter and its
            // unit name, then the localised area label, the rounded area and its unit name. For
            // example, with a perimeter rounding to 120 and an area to 900, the text reads
            // "<perimeter label> 120 <unit> <area label> 900 <unit>".
            description += " " + perimeterValue.roundedValue + ' ' + perimeterValue.unit.name + ' ' + testApp.getContext().getString(R.string.area_colon) + ' ' + areaValue.roundedValue + ' ' + areaValue.unit.name
            // The shape type is forced non-null with !!, so a type that ShapeImportUtils cannot
            // map throws NullPointerException here. A null name becomes an empty string.
            return ShapeModel(
                    ShapeImportUtils.getFAMShapeType(type)!!,
                    nameString ?: "",
                    description,
                    ShapeImportUtils.getLatLngInterfaceList(coordinateList),
                    uniqueMeasureIdString
            )
        }

    override fun getUnitTypeArea(): String? {
        return `realmGet$unitTypeArea`()
    }

    override fun getUnitTypeDistance(): String? {
        return `realmGet$unitTypeDistance`()
    }

    /**
     * The realmGet$/realmSet$ pairs are the only code that touches the private fields directly.
     * Every public getter and setter in this class delegates to them.
     */
    open fun `realmGet$dateTime`(): String? {
        return datetime
    }

    open fun `realmGet$isSync`(): String? {
        return isSync
    }

    open fun `realmGet$unitTypeArea`(): String? {
        return unitTypeArea
    }

    open fun `realmGet$unitTypeDistance`(): String? {
        return unitTypeDistance
    }

    /**
     * Writes the datetime field. Both setDateAndTime and setDateAndTimeString end up here.
     */
    open fun `realmSet$dateAndTime`(dateAndTime: String?) {
        datetime = dateAndTime
    }

    open fun `realmSet$isSync`(isSync: String?) {
        this.isSync = isSync
    }

    open fun `realmSet$unitTypeArea`(unitTypeArea: String?) {
        this.unitTypeArea = unitTypeArea
    }

    open fun `realmSet$unitTypeDistance`(unitTypeDistance: String?) {
        this.unitTypeDistance = unitTypeDistance
    }

    open fun setDateAndTime(dateAndTime: String?) {
        `realmSet$dateAndTime`(dateAndTime)
    }

    /**
     * Accepts only non-null text and forwards it through setDateAndTime, so overriding
     * setDateAndTime affects this path too.
     */
    override fun setDateAndTimeString(dateAndTimeString: String) {
        setDateAndTime(dateAndTimeString)
    }

    override fun setIsSync(isSync: String?) {
        `realmSet$isSync`(isSync)
    }

    override fun setUnitTypeArea(unitTypeArea: String?) {
        `realmSet$unitTypeArea`(unitTypeArea)
    }

    override fun setUnitTypeDistance(unitTypeDistance: String?) {
        `realmSet$unitTypeDistance`(unitTypeDistance)
    }

}
