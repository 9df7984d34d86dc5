/*
 * Holds the same four synchronised text fields as the field helper, reached through the same chain
 * of public accessors over open realmGet$/realmSet$ methods. For a point of interest, it also
 * removes the drawn shape and the app-wide measurement entry on delete. Its share model uses the
 * free-text description instead of computed measures.
 */
package com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.helpers

import com.almefen.gps.navigation.map.location.route.measurement.Data
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.FamSynchronizableModelInterface
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface
import com.almefen.gps.navigation.map.location.route.measurement.libraries.shape_import_android.models.ShapeModel
import com.almefen.gps.navigation.map.location.route.measurement.libraries.synchronization.annotations.SyncField
import com.almefen.gps.navigation.map.location.route.measurement.measurement_import.ShapeImportUtils

open class PoiMeasurementHelper<T>(mmi: T) : BaseMeasurementHelper(mmi, mmi as FamSynchronizableModelInterface) where T : MeasurementModelInterface, T : FamSynchronizableModelInterface {
    @SyncField(synchName = "datetime")
    private var datetime: String? = null

    @SyncField(synchName = "isSync")
    private var isSync: String? = null

    @SyncField(synchName = "unitTypeArea")
    private var unitTypeArea: String? = null

    @SyncField(synchName = "unitTypeDistance")
    private var unitTypeDistance: String? = null

    /**
     * Null stored dates are reported as an empty string. getDateAndTimeDB still exposes the raw
     * null.
     */
    override val dateAndTime: String?
        get() = getDateAndTimeDB() ?: ""

    /**
     * Order matters: the shape is taken off the map and the measurement is dropped from the Data
     * singleton before the base class runs its own delete. This way, the Data registry no longer
     * lists the measurement when base cleanup runs.
     */
    public override fun delete() {
        shape.remove()
        Data.getInstance().removeMeasurement(mmi)
        super.delete()
    }

    open fun getDateAndTimeDB(): String? {
        return `realmGet$dateTime`()
    }

    override fun getIsSync(): String? {
        return `realmGet$isSync`()
    }

    override fun getUnitTypeArea(): String? {
        return `realmGet$unitTypeArea`()
    }

    override fun getUnitTypeDistance(): String? {
        return `realmGet$unitTypeDistance`()
    }

    /**
     * Unlike the field helper, the description comes from getDescriptionString with an
     * empty-string fallback, and the last argument is an empty string rather than a measure id.
     * The shape type is still forced with !!, so an unmapped type throws.
     */
    override val shareModel: ShapeModel
        get() = ShapeModel(
                ShapeImportUtils.getFAMShapeType(type)!!,
                nameString ?: "",
                getDescriptionString() ?: "",
                ShapeImportUtils.getLatLngInterfaceList(coordinateList),
                ""
        )

    /**
     * Direct field access. The public getters above and the setters below go through these
     * accessors, not the fields.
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
     * Non-null entry point that reaches the datetime field via setDateAndTime and then
     * realmSet$dateAndTime.
     */
    override fun setDateAndTimeString(dateAndTimeString: String) {
        setDateAndTime(dateAndTimeString)
    }

    public override fun setIsSync(isSync: String?) {
        `realmSet$isSync`(isSync)
    }

    public override fun setUnitTypeArea(unitTypeArea: String?) {
        `realmSet$unitTypeArea`(unitTypeArea)
    }

    public override fun setUnitTypeDistance(unitTypeDistance: String?) {
        `realmSet$unitTypeDistance`(unitTypeDistance)
    }
}
