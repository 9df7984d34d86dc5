package com.almefen.gps.navigation.map.location.route.measurement

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Point
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.activity.HomeActivity
import com.almefen.gps.navigation.map.location.route.measurement.db.RlDbProvider
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.ActivityDrawer
import com.almefen.gps.navigation.map.location.route.measurement.views.fragments.FragmentMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.maps.android.SphericalUtil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration
import java.util.Locale

/** The Measurement tab: measuring on the map, saving, the saved list and the groups. */
@RunWith(RobolectricTestRunner::class)
class MeasurementTabTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun device() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = app.getSystemService(LocationManager::class.java)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
    }

    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds)).also { shadowOf(Looper.getMainLooper()).idle() }

    private fun <T : Activity> open(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get().also { idle(2) }
    }

    /** Home's Measurement tab; taps the tile named [name] and returns the screen it starts. */
    private fun tile(name: Int): Intent {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val bar = home.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        bar.selectedItemId = bar.menu.getItem((0 until bar.menu.size()).first { bar.menu.getItem(it).title == home.getString(R.string.measurement) }).itemId
        idle(2)
        val list = home.findViewById<RecyclerView>(R.id.rvMeasurement)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvLocationItemName).text == home.getString(name) }
            .findViewById<View>(R.id.scvLocationContainer).performClick()
        idle()
        return shadowOf(home).nextStartedActivity
    }

    /** Taps the measuring map at screen point [p] and gives the position tapped. */
    private fun tapMap(drawer: ActivityDrawer, p: Point): LatLng {
        val map = Data.getInstance().map
        val view = (drawer.currentFragment as FragmentMap).mapFragment.mOriginalContentView
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, p.x.toFloat(), p.y.toFloat(), 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, p.x.toFloat(), p.y.toFloat(), 0))
        idle()
        return map.projection.fromScreenLocation(p)
    }

    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    @Test
    fun distanceByTapsIsSavedInANewGroupAndListedByTypeAndGroup() {
        val drawer = open<ActivityDrawer>(tile(R.string.distance))
        ShadowAlertDialog.getLatestAlertDialog().let { shadowOf(it).clickOnItem(0) }
        idle()
        val points = listOf(Point(100, 100), Point(250, 350), Point(400, 150)).map { tapMap(drawer, it) }
        val meters = SphericalUtil.computeLength(points)
        assertEquals(String.format(Locale.US, "%.2f m", meters), text(drawer, R.id.tvDistance))

        drawer.findViewById<View>(R.id.ivSave).performClick()
        val save = open<Activity>(shadowOf(drawer).nextStartedActivityForResult.intent)
        save.findViewById<EditText>(R.id.measure_name).setText("Road")
        save.findViewById<Spinner>(R.id.measure_group).setSelection(1)
        idle()
        ShadowAlertDialog.getLatestDialog().findViewById<EditText>(R.id.edt_name).setText("Farm")
        ShadowAlertDialog.getLatestDialog().findViewById<View>(R.id.btn_save).performClick()
        idle()
        save.findViewById<View>(R.id.btnSaveMeasurement).performClick()
        idle(3)
        val saved = RlDbProvider.getMeasurementList(1).single { it.nameString == "Road" }
        assertEquals("Farm", saved.groupModel!!.name)
        assertEquals(meters, saved.helper.getDistance("Meter").value, 1e-6)
    }

    @Test
    fun distanceByWalkingTakesTheFixesTheDeviceGives() {
        val drawer = open<ActivityDrawer>(tile(R.string.distance))
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        idle()
        drawer.findViewById<View>(R.id.start_stop).performClick()
        val fixes = listOf(LatLng(48.0, 11.0), LatLng(48.001, 11.0), LatLng(48.001, 11.002))
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        fixes.forEach {
            locations.simulateLocation(android.location.Location(LocationManager.GPS_PROVIDER).apply { latitude = it.latitude; longitude = it.longitude; time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() })
            idle(1)
        }
        drawer.findViewById<View>(R.id.start_stop).performClick()
        assertEquals(String.format(Locale.US, "%.2f m", SphericalUtil.computeLength(fixes)), text(drawer, R.id.tvDistance))
    }

    @Test
    fun pointOfInterestIsPlacedByATapAndSaved() {
        val drawer = open<ActivityDrawer>(tile(R.string.lbl_poi))
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        idle()
        val place = tapMap(drawer, Point(200, 200))
        drawer.findViewById<View>(R.id.ivSave).performClick()
        val save = open<Activity>(shadowOf(drawer).nextStartedActivityForResult.intent)
        save.findViewById<EditText>(R.id.title).setText("Well")
        save.findViewById<View>(R.id.btnSaveMeasurement).performClick()
        idle(3)
        val poi = RlDbProvider.getMeasurementList(4).single { it.nameString == "Well" }
        assertEquals(place.latitude, poi.coordinateList[0].latitude, 1e-9)
    }

    @Test
    fun groupsAreCreatedRenamedHiddenAndDeleted() {
        val screen = open<Activity>(tile(R.string.groups))
        screen.findViewById<View>(R.id.ivCreateGroup).performClick()
        ShadowAlertDialog.getLatestDialog().findViewById<EditText>(R.id.edt_name).setText("Orchard")
        ShadowAlertDialog.getLatestDialog().findViewById<View>(R.id.btn_save).performClick()
        idle(2)
        val list = screen.findViewById<android.widget.ListView>(R.id.groupsListView)
        fun row(name: String): View = (0 until list.adapter.count).first { (list.adapter.getItem(it) as com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlGroupModel).name == name }
            .let { list.adapter.getView(it, null, list) }
        row("Orchard").findViewById<View>(R.id.edit).performClick()
        ShadowAlertDialog.getLatestDialog().findViewById<EditText>(R.id.edt_name).setText("Vineyard")
        ShadowAlertDialog.getLatestDialog().findViewById<View>(R.id.btn_save).performClick()
        idle(2)
        assertEquals(null, RlDbProvider.getGroupWithName("Orchard"))
        row("Vineyard").findViewById<View>(R.id.hide).performClick()
        idle(2)
        assertEquals(false, RlDbProvider.getGroupWithName("Vineyard")!!.isVisible)
        row("Vineyard").findViewById<View>(R.id.delete).performClick()
        ShadowAlertDialog.getLatestDialog().findViewById<View>(R.id.tvDelete).performClick()
        idle(2)
        assertEquals(null, RlDbProvider.getGroupWithName("Vineyard"))
    }

    private fun names(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.item_name).text.toString() }.sorted()
    }

    @Test
    fun savedListFiltersByTypeAndGroupAndDeletes() {
        testApp.setContext(app)
        val farm = com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlGroupModel().apply { name = "Barn"; save() }
        val line = listOf(LatLng(48.0, 11.0), LatLng(48.01, 11.0))
        listOf("Lane" to farm, "Path" to null).forEach { (n, g) ->
            com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlDistanceModel().apply { name = n; coordinateList = line; setGroup(g) }.helper.save()
        }
        com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlFieldModel().apply { name = "Meadow"; coordinateList = line + LatLng(48.0, 11.01) }.helper.save()
        val saved = open<Activity>(tile(R.string.my_distance))
        val list = saved.findViewById<RecyclerView>(R.id.measurementsRecyclerView)
        assertEquals(true, names(list).containsAll(listOf("Lane", "Path")) && "Meadow" !in names(list))
        val groups = saved.findViewById<Spinner>(R.id.groupsSpinner)
        groups.setSelection((0 until groups.adapter.count).first { groups.adapter.getItem(it).toString() == "Barn" })
        idle()
        assertEquals(listOf("Lane"), names(list))

        list.getChildAt(0).performLongClick()
        idle()
        saved.findViewById<View>(R.id.delete_button).performClick()
        ShadowAlertDialog.getLatestDialog().findViewById<View>(R.id.tvDelete).performClick()
        idle(2)
        assertEquals(listOf<String>(), names(list))
        assertEquals(true, RlDbProvider.getMeasurementList(1).none { it.nameString == "Lane" })
    }
}
