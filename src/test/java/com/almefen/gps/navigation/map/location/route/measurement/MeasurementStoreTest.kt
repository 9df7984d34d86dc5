/*
 * Checks the measurement store without any screen: saving distances and fields through their
 * helpers, listing them by type and group, loading and deleting them by id, and the values the
 * helpers compute in the chosen units, compared with SphericalUtil.
 */
package com.almefen.gps.navigation.map.location.route.measurement

import com.almefen.gps.navigation.map.location.route.measurement.db.RlDbProvider
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlDistanceModel
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlFieldModel
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlGroupModel
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The measurement store and the values computed from the points. */
@RunWith(RobolectricTestRunner::class)
class MeasurementStoreTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * line has three points, and square has four corners 0.01° apart without repeating the first
     * one.
     */
    private val line = listOf(LatLng(48.0, 11.0), LatLng(48.01, 11.0), LatLng(48.01, 11.02))
    private val square = listOf(LatLng(48.0, 11.0), LatLng(48.0, 11.01), LatLng(48.01, 11.01), LatLng(48.01, 11.0))

    @Before
    fun context() = testApp.setContext(app)

    @Test
    fun savedMeasurementsAreListedByTypeAndGroupAndDeleted() {
        val group = RlGroupModel().apply { name = "Farm"; save() }
        val distance = RlDistanceModel().apply { name = "Road"; coordinateList = line; setGroup(group) }
        distance.helper.save()
        val area = RlFieldModel().apply { name = "Field"; coordinateList = square }
        area.helper.save()
        // Saving gives each model a positive id and a uniqueId of at least 30 characters.
        assertTrue(distance.id > 0 && area.id > 0 && distance.uniqueId.length >= 30)

        // Type 1 lists distances, and filtering by id ignores the measures other tests saved.
        assertEquals(listOf("Road"), RlDbProvider.getMeasurementList(1).filter { it.id == distance.id }.map { it.nameString })
        assertTrue(RlDbProvider.getMeasurementList(1).none { it.id == area.id && it.type == 2 })
        // Type 0 with a group gives the measures in Farm, and only Road was put there.
        val inGroup = RlDbProvider.getMeasurementList(0, RlDbProvider.getGroupWithName("Farm")!!)
        assertEquals(listOf("Road"), inGroup.map { it.nameString })
        assertEquals(line, RlDbProvider.getDistance(distance.id)!!.coordinateList)

        RlDbProvider.getField(area.id)!!.helper.delete()
        // After the delete, the lookup by the same id gives null.
        assertEquals(null, RlDbProvider.getField(area.id))
    }

    @Test
    fun valuesFollowThePointsInTheChosenUnits() {
        val distance = RlDistanceModel().apply { coordinateList = line }
        // With "Kilometer" stored as the distance unit, the value is the length in meters divided
        // by 1000.
        SharedPrefs.save(app, "distance", "Kilometer")
        assertEquals(SphericalUtil.computeLength(line) / 1000, distance.helper.distance.value, 1e-9)
        assertEquals("km", distance.helper.distance.unit.name)

        val area = RlFieldModel().apply { coordinateList = square; unitTypeArea = "Acre"; unitTypeDistance = "Meter" }
        // Acres: the area in m² divided by 4046.8564224, the number of m² in an acre.
        assertEquals(SphericalUtil.computeArea(square) / 4046.8564224, area.helper.area.value, 1e-9)
        // The perimeter closes the ring: square + square[0] measures four sides, where square
        // alone would give three.
        assertEquals(SphericalUtil.computeLength(square + square[0]), area.helper.perimeter.value, 1e-6)
    }
}
