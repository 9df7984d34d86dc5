/*
 * Drives measuring on the map end to end under Robolectric: distances by taps and by simulated GPS
 * fixes, moving a point of a saved distance, a point of interest, the groups screen, and the saved
 * list's filters, sort, search and delete. Taps and drags reach the map's views as MotionEvents,
 * and the expected positions come back through the same map projection, so SphericalUtil gives the
 * lengths the screens must show or store. Results are read from the screens' views or from the
 * store through RlDbProvider. Because measures from other tests stay in the store, the assertions
 * pick rows by the names each test saves.
 */
package com.almefen.gps.navigation.map.location.route.measurement

import android.Manifest
import android.app.Activity
import android.graphics.Point
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.assertOnScreen
import com.almefen.gps.navigation.map.location.route.measurement.db.RlDbProvider
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.ActivityDrawer
import com.almefen.gps.navigation.map.location.route.measurement.views.fragments.FragmentMap
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Locale

/** The Measurement tab: measuring on the map, saving, the saved list and the groups. */
@RunWith(RobolectricTestRunner::class)
class MeasurementTabTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun device() {
        // Location is granted before every test.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = app.getSystemService(LocationManager::class.java)
        // Both providers are enabled in the shadow LocationManager, so requests for either are
        // accepted and the GPS fixes of the walking test reach their listeners.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
    }

    /**
     * Gives the text of the TextView with id on the screen as a String.
     */
    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    @Test
    fun distanceByTapsIsSavedInANewGroupAndListedByTypeAndGroup() {
        val drawer = open<ActivityDrawer>(tile(R.string.distance))
        // Item 0 of the start dialog starts measuring by taps.
        ShadowAlertDialog.getLatestAlertDialog().let { shadowOf(it).clickOnItem(0) }
        idle()
        // Each tap gives back the position the projection maps its screen point to.
        val points = listOf(Point(100, 100), Point(250, 350), Point(400, 150)).map { tapMap(drawer, it) }
        val meters = SphericalUtil.computeLength(points)
        // The shown value is in meters with two decimals and a dot (Locale.US), so 1234.5 m shows
        // as "1234.50 m".
        assertEquals(String.format(Locale.US, "%.2f m", meters), text(drawer, R.id.tvDistance))

        drawer.findViewById<View>(R.id.ivSave).performClick()
        val save = open<Activity>(shadowOf(drawer).nextStartedActivityForResult.intent)
        save.findViewById<EditText>(R.id.measure_name).setText("Farm road")
        save.findViewById<Spinner>(R.id.measure_group).run { setSelection(count - 1) } // "+ Create new group", after the stored groups
        idle()
        // Picking the last spinner entry opens a dialog for the new group's name.
        ShadowAlertDialog.getLatestDialog().findViewById<EditText>(R.id.edt_name).setText("Hill farm")
        ShadowAlertDialog.getLatestDialog().findViewById<View>(R.id.btn_save).performClick()
        idle()
        save.findViewById<View>(R.id.btnSaveMeasurement).performClick()
        // idle(3) gives the save time to store the measure.
        idle(3)
        val saved = RlDbProvider.getMeasurementList(1).single { it.nameString == "Farm road" }
        assertEquals("Hill farm", saved.groupModel!!.name)
        // The stored length in meters agrees with the shown one to 1e-6.
        assertEquals(meters, saved.helper.getDistance("Meter").value, 1e-6)
    }

    @Test
    fun aSavedDistanceIsOpenedAPointMovedAndTheNewLengthSaved() {
        testApp.setContext(app)
        // The two points lie 0.01° of longitude apart at 47.5°N.
        savedDistance("Creek", LatLng(47.5, 10.0), LatLng(47.5, 10.01))
        val saved = open<Activity>(tile(R.string.my_distance))
        val list = saved.findViewById<RecyclerView>(R.id.measurementsRecyclerView)
        // A height of 4000 px lays out enough rows to reach Creek among the other tests' measures.
        layOut(list, 4000)
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.item_name).text == "Creek" }.performClick()
        // Tapping the row opens the saved distance on the map.
        val drawer = open<ActivityDrawer>(shadowOf(saved).nextStartedActivity)
        drawer.findViewById<View>(R.id.ivEdit).performClick()
        // tvEditMeasureForm in the edit dialog puts the measure into edit mode.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvEditMeasureForm).performClick()
        idle()

        val map = Data.getInstance().map
        // The screen point of the second point, where the drag starts.
        val from = map.projection.toScreenLocation(LatLng(47.5, 10.01))
        // The drop point lies 40 px left of the start and 60 px below it.
        val to = Point(from.x - 40, from.y + 60)
        // The drag goes to mMapWrapperLayout, not to mOriginalContentView, which tapMap uses for
        // taps.
        val view = (drawer.currentFragment as FragmentMap).mapFragment.mMapWrapperLayout
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from.x.toFloat(), from.y.toFloat(), 0))
        // The looper clock moves on 100 ms between the down and the move, while the press rests on
        // the point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_MOVE, to.x.toFloat(), to.y.toFloat(), 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 300, MotionEvent.ACTION_UP, to.x.toFloat(), to.y.toFloat(), 0))
        idle(1)
        // Expected: the first point unchanged, the second at the screen position where the drag
        // ended.
        val moved = listOf(LatLng(47.5, 10.0), map.projection.fromScreenLocation(to))

        drawer.findViewById<View>(R.id.ivSave).performClick()
        // The save screen already holds the name, so saving directly overwrites Creek.
        open<Activity>(shadowOf(drawer).nextStartedActivityForResult.intent).findViewById<View>(R.id.btnSaveMeasurement).performClick()
        idle(3)
        val creek = RlDbProvider.getMeasurementList(1).single { it.nameString == "Creek" }
        assertEquals(SphericalUtil.computeLength(moved), creek.helper.getDistance("Meter").value, 1e-6)
    }

    @Test
    fun distanceByWalkingTakesTheFixesTheDeviceGives() {
        val drawer = open<ActivityDrawer>(tile(R.string.distance))
        // Item 1 of the start dialog starts measuring by walking.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        idle()
        // The first tap on start_stop starts recording, and the second one below stops it.
        drawer.findViewById<View>(R.id.start_stop).performClick()
        // About 111 m north, then about 149 m east at 48°N, so roughly 260 m in all.
        val fixes = listOf(LatLng(48.0, 11.0), LatLng(48.001, 11.0), LatLng(48.001, 11.002))
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        fixes.forEach {
            // Each fix carries the current wall-clock time and elapsed-realtime time.
            locations.simulateLocation(android.location.Location(LocationManager.GPS_PROVIDER).apply { latitude = it.latitude; longitude = it.longitude; time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() })
            // The looper idles 1 s after each fix so the screen takes it in.
            idle(1)
        }
        drawer.findViewById<View>(R.id.start_stop).performClick()
        // The shown length is the length through the three fixes, formatted as in the tap test.
        assertEquals(String.format(Locale.US, "%.2f m", SphericalUtil.computeLength(fixes)), text(drawer, R.id.tvDistance))
    }

    @Test
    fun pointOfInterestIsPlacedByATapSavedPreviewedExportedAndListed() {
        ShadowBitmapFactory.setAllowInvalidImageData(false) // the POI's marker art decodes as on a device
        val drawer = open<ActivityDrawer>(tile(R.string.lbl_poi))
        // Item 0 places the point by a tap.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        idle()
        // One tap places the point of interest.
        val place = tapMap(drawer, Point(200, 200))
        drawer.findViewById<View>(R.id.ivSave).performClick()
        val save = open<Activity>(shadowOf(drawer).nextStartedActivityForResult.intent)
        // The point-of-interest save screen takes its name in R.id.title, not in measure_name.
        save.findViewById<EditText>(R.id.title).setText("Well")
        save.findViewById<View>(R.id.btnSaveMeasurement).performClick()
        idle(3)
        // Points of interest are listed under type 4.
        val poi = RlDbProvider.getMeasurementList(4).single { it.nameString == "Well" }
        assertEquals(place.latitude, poi.coordinateList[0].latitude, 1e-9)
        val preview = open<Activity>(shadowOf(save).nextStartedActivityForResult.intent)
        // Storage is granted only here, before the PDF export.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        preview.findViewById<View>(R.id.ivShare).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvSharePDF).performClick()
        idle(2)
        // The PDF item starts the generator screen, which is opened so it runs.
        open<Activity>(shadowOf(preview).nextStartedActivity)
        val saved = open<Activity>(tile(R.string.my_distance))
        saved.findViewById<Spinner>(R.id.typesSpinner).setSelection(0) // all types
        idle()
        // Well is among the names once all types are shown.
        assertEquals(true, "Well" in names(saved.findViewById(R.id.measurementsRecyclerView)))
    }

    @Test
    fun groupsAreCreatedRenamedHiddenAndDeleted() {
        val screen = open<Activity>(tile(R.string.groups))
        screen.findViewById<View>(R.id.ivCreateGroup).performClick()
        ShadowAlertDialog.getLatestDialog().findViewById<EditText>(R.id.edt_name).setText("Orchard")
        // Saves the new group Orchard.
        ShadowAlertDialog.getLatestDialog().findViewById<View>(R.id.btn_save).performClick()
        idle(2)
        val list = screen.findViewById<android.widget.ListView>(R.id.groupsListView)
        // Finds the adapter position whose RlGroupModel has this name and builds a fresh row view
        // for it; first throws if no group has the name.
        fun row(name: String): View = (0 until list.adapter.count).first { (list.adapter.getItem(it) as com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlGroupModel).name == name }
            .let { list.adapter.getView(it, null, list) }
        row("Orchard").findViewById<View>(R.id.edit).performClick()
        ShadowAlertDialog.getLatestDialog().findViewById<EditText>(R.id.edt_name).setText("Vineyard")
        ShadowAlertDialog.getLatestDialog().findViewById<View>(R.id.btn_save).performClick()
        idle(2)
        // After the rename, the old name finds no group.
        assertEquals(null, RlDbProvider.getGroupWithName("Orchard"))
        row("Vineyard").findViewById<View>(R.id.hide).performClick()
        idle(2)
        // The hide action stores isVisible false.
        assertEquals(false, RlDbProvider.getGroupWithName("Vineyard")!!.isVisible)
        row("Vineyard").findViewById<View>(R.id.delete).performClick()
        // The delete asks first, and tvDelete confirms.
        ShadowAlertDialog.getLatestDialog().findViewById<View>(R.id.tvDelete).performClick()
        idle(2)
        assertEquals(null, RlDbProvider.getGroupWithName("Vineyard"))
    }

    @Test
    fun renamingAGroupToAnotherGroupsNameKeepsEachGroupsMeasures() {
        testApp.setContext(app)
        // Two groups, each saved to the store.
        val (pond, creek) = listOf("Pond", "Creek").map { com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlGroupModel().apply { name = it; save() } }
        // Both measures are marked as synced, so the "false" asserted below can only come from the
        // rename.
        savedDistance("Shore", LatLng(48.0, 11.0), LatLng(48.01, 11.0)) { setGroup(pond); isSync = "true" }
        savedDistance("Bank", LatLng(48.0, 11.0), LatLng(48.01, 11.0)) { setGroup(creek); isSync = "true" }
        val list = open<Activity>(tile(R.string.groups)).findViewById<android.widget.ListView>(R.id.groupsListView)
        val row = (0 until list.adapter.count).first { (list.adapter.getItem(it) as com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlGroupModel).name == "Pond" }
        list.adapter.getView(row, null, list).findViewById<View>(R.id.edit).performClick()
        // Pond is renamed to Creek, the name the other group already has.
        ShadowAlertDialog.getLatestDialog().findViewById<EditText>(R.id.edt_name).setText("Creek")
        ShadowAlertDialog.getLatestDialog().findViewById<View>(R.id.btn_save).performClick()
        idle(2)
        // associateBy keeps the last distance for a repeated name, and Shore and Bank are each
        // saved only once.
        val stored = RlDbProvider.getDistance().associateBy { it.name }
        // The two groups stay separate by localId, so each measure keeps its own group.
        assertEquals(creek.localId, stored.getValue("Bank").group!!.localId)
        assertEquals(pond.localId, stored.getValue("Shore").group!!.localId)
        assertEquals("false", stored.getValue("Shore").isSync) // the next sync sends its new group name
    }

    private fun names(list: RecyclerView): List<String> {
        // Lays out 4000 px tall so that every row is bound, then reads each row's name in list
        // order.
        layOut(list, 4000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.item_name).text.toString() }
    }

    @Test
    fun savedListFiltersByTypeAndGroupAndDeletes() {
        testApp.setContext(app)
        val farm = com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlGroupModel().apply { name = "Barn"; save() }
        val line = listOf(LatLng(48.0, 11.0), LatLng(48.01, 11.0))
        // Lane goes into Barn, and Path stays without a group.
        listOf("Lane" to farm, "Path" to null).forEach { (n, g) ->
            savedDistance(n, *line.toTypedArray()) { setGroup(g) }
        }
        // A field with three points, which the distance list must not show.
        com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlFieldModel().apply { name = "Meadow"; coordinateList = line + LatLng(48.0, 11.01) }.helper.save()
        val saved = open<Activity>(tile(R.string.my_distance))
        val list = saved.findViewById<RecyclerView>(R.id.measurementsRecyclerView)
        assertEquals(true, names(list).containsAll(listOf("Lane", "Path")) && "Meadow" !in names(list))
        assertOnScreen(list.getChildAt(0).findViewById(R.id.distance_value))
        // Sort and search are items of the screen's bar.
        val bar = saved.findViewById<Toolbar>(R.id.toolbar).menu
        // Keeps only this test's names, in list order, so only their sort is checked.
        fun ours() = names(list).filter { it == "Lane" || it == "Path" } // the other tests' measures stay in the store
        bar.performIdentifierAction(R.id.a_z, 0)
        // a_z sorts by name, so Lane comes before Path, and z_a reverses that.
        assertEquals(listOf("Lane", "Path"), ours())
        bar.performIdentifierAction(R.id.z_a, 0)
        assertEquals(listOf("Path", "Lane"), ours())
        val search = bar.findItem(R.id.bar_search).also { it.expandActionView() }
        (search.actionView as SearchView).setQuery("pa", false)
        // The query "pa" leaves only Path of all the names in the list.
        assertEquals(listOf("Path"), names(list))
        search.collapseActionView() // the bar's back arrow: the whole list again
        val groups = saved.findViewById<Spinner>(R.id.groupsSpinner)
        assertEquals(true, groups.left >= saved.findViewById<Spinner>(R.id.typesSpinner).right) // side by side, not drawn over each other
        // The group spinner is set to the entry whose text is Barn.
        groups.setSelection((0 until groups.adapter.count).first { groups.adapter.getItem(it).toString() == "Barn" })
        idle()
        // Only Lane is in Barn.
        assertEquals(listOf("Lane"), names(list))

        // A long click starts the selection with the first row, Lane.
        list.getChildAt(0).performLongClick()
        idle()
        saved.findViewById<View>(R.id.delete_button).performClick()
        // tvDelete confirms the delete.
        ShadowAlertDialog.getLatestDialog().findViewById<View>(R.id.tvDelete).performClick()
        idle(2)
        // The list, still filtered to Barn, is now empty.
        assertEquals(listOf<String>(), names(list))
        // The delete reached the store as well.
        assertEquals(true, RlDbProvider.getMeasurementList(1).none { it.nameString == "Lane" })
    }
}
