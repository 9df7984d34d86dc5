/*
 * Drives the route planner end to end under Robolectric, with a shadowed Geocoder that answers
 * every lookup with the place name the test chose. Routes are either created through the editor
 * and the location picker, or written straight into the Room database by savedRoute. They are then
 * checked in the route list, the detail timeline, the full-screen map and the running-route
 * notification. Screens are chained by taking the intent each one started from its shadow and
 * building the next activity from it. Picker results are handed back with receiveResult. Database
 * work goes through disk, because Room refuses the main thread.
 */
package com.almefen.gps.navigation.map.location.route

import android.Manifest
import android.app.Activity
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager
import com.almefen.gps.navigation.map.location.route.routeplanner.CreateEditRoutePlanActivity
import com.almefen.gps.navigation.map.location.route.routeplanner.FullScreenMapActivity
import com.almefen.gps.navigation.map.location.route.routeplanner.PickLocationActivity
import com.almefen.gps.navigation.map.location.route.routeplanner.RouteDetailActivity
import com.almefen.gps.navigation.map.location.route.routeplanner.RouteListActivity
import com.almefen.gps.navigation.map.location.route.routeplanner.adapter.RoutesPlannerAdapter
import com.almefen.gps.navigation.map.location.route.routeplanner.database.AppDatabase
import com.almefen.gps.navigation.map.location.route.routeplanner.draganddrop.DragDropRecyclerAdapter
import com.almefen.gps.navigation.map.location.route.routeplanner.draganddrop.ItemMoveCallbackListener
import com.almefen.gps.navigation.map.location.route.routeplanner.model.RoutePlan
import com.almefen.gps.navigation.map.location.route.routeplanner.model.RouteStops
import com.almefen.gps.navigation.map.location.route.routeplanner.service.RoutePlannerService
import com.almefen.gps.navigation.map.location.route.subscription.SubscriptionActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.util.Locale

/** Route planner: saved routes, create/edit with stops, the picker, route detail and the running route. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RoutePlannerTest.PlaceNames::class])
class RoutePlannerTest {
    /** The device's geocoder: the point the map was panned to is the place the test names. */
    @Implements(Geocoder::class)
    class PlaceNames {
        /**
         * A static name that getFromLocation returns for any coordinates. pick sets it before
         * building the picker; it is kept between calls and between tests.
         */
        companion object { var place = "" }

        /**
         * The coordinates and maxResults are ignored, and exactly one address comes back with the
         * line "<place> street". A stop named "Bakery" is therefore saved with the address "Bakery
         * street", which runLegFromStop later finds URL-encoded in the maps intent.
         */
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
            listOf(Address(Locale.US).apply { featureName = place; setAddressLine(0, "$place street") })

        /** A searched name is found at 48.3, 2.1. */
        @Implementation
        fun getFromLocationName(name: String, maxResults: Int): List<Address> =
            listOf(Address(Locale.US).apply { featureName = name; setAddressLine(0, "$name road"); latitude = 48.3; longitude = 2.1 })
    }

    /**
     * The Robolectric application, used for permissions, system services and the database.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored value, so each access asks for the current instance, including
     * the fresh one created after device() clears the singleton.
     */
    private val db get() = AppDatabase.getInstance(app)

    @Before
    fun device() {
        // The database is a process-wide singleton; each test starts with its own (empty) one.
        AppDatabase::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // Location permissions and both providers are set up before every test, so the picker and
        // maps can use location without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
    }

    /** Lets the main looper, Room and the disk/network threads finish until [done] holds. */
    private fun waitFor(done: () -> Boolean) {
        // At most 300 rounds of idling plus 20 ms of sleep, about 6 s. Unlike the other waits in
        // these tests it throws, so a missed condition fails right here. Checking after each idle
        // lets posted results land before done() runs.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not reached")
    }

    /** A user's tap, past the screens' double-tap guard. */
    private fun tap(view: View) {
        // Moves SystemClock forward 2 s before each click, so taps that follow one another are 2 s
        // apart by the clock the screens read.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        view.performClick()
        // Runs what the click posted to the main looper, such as dialogs being shown or activities
        // being queued.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Room refuses the main thread, as the screens' disk executor does. */
    private fun <T> disk(work: () -> T): T {
        var result: T? = null
        // join waits for the thread to finish, which also makes the value it wrote to result
        // visible to the caller.
        Thread { result = work() }.apply { start(); join() }
        // The cast is unchecked because T may itself be nullable, as with the nullable plan lookup
        // in deleteAStopAndTheRoute.
        @Suppress("UNCHECKED_CAST") return result as T
    }

    /**
     * The names come in the order the DAO loads the route's stops; the tests compare that order
     * with the expected stop order.
     */
    private fun stopNames(plan: Int) = disk { db.routeStopsDao().loadAllListRouteStopsByRouteIds(plan) }.map { it.placeName }

    /**
     * Reads from the dialog most recently shown, so it must be called right after the tap that
     * opened the wanted sheet.
     */
    private fun dialogView(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)

    /** Opens the picker the tap on [viewId] starts, pans its map to the point and confirms it, then hands the result back. */
    private fun pick(screen: Activity, viewId: Int, lat: Double, lng: Double, name: String, urgent: Boolean = false) {
        tap(screen.findViewById(viewId))
        var request: ShadowActivity.IntentForResult? = null
        // nextStartedActivityForResult removes the request from the queue, so the closure keeps it
        // in request for the rest of pick.
        waitFor { shadowOf(screen).nextStartedActivityForResult?.also { request = it } != null }
        assertEquals(PickLocationActivity::class.java.name, request!!.intent.component!!.className)
        // Set before the picker is built, so the reverse lookup made when the camera moves returns
        // this name.
        PlaceNames.place = name
        val picker = Robolectric.buildActivity(PickLocationActivity::class.java, request!!.intent).setup().get()
        // mMap becomes non-null once the picker's map is ready; the camera cannot be moved before
        // that.
        waitFor { picker.mMap != null }
        // The picker reverse-geocodes where the camera stops. The next wait holds until its title
        // shows the name set above.
        picker.mMap!!.moveCamera(CameraUpdateFactory.newLatLng(LatLng(lat, lng)))
        waitFor { picker.findViewById<TextView>(R.id.tvCurrentLocationTitle).text == name }
        tap(picker.findViewById(R.id.btnPickLocation))
        // Only picks for stops carry this extra. They open a confirm sheet where the stop can
        // first be marked urgent.
        if (request!!.intent.hasExtra("extra_pick_location_for_stops")) {
            if (urgent) tap(dialogView(R.id.tvUrgent))
            tap(dialogView(R.id.btn_confirm))
        }
        val result = shadowOf(picker)
        // The picker must finish with RESULT_OK; its result intent then goes back to the screen
        // that asked.
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The result is delivered to the caller's onActivityResult together with the original
        // request intent, then the main looper is run so the screen updates.
        shadowOf(screen).receiveResult(request!!.intent, Activity.RESULT_OK, result.resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A saved route (start, stops, end) as the editor stores it. */
    private fun savedRoute(vararg stops: Pair<String, LatLng>): RoutePlan = disk {
        // The id is null until the insert. The start is Home at 48.0, 2.0 and the end is Work at
        // 48.1, 2.3, which the distance and map tests rely on.
        val plan = RoutePlan(null, "Trip", "Home", "Home street", 48.0, 2.0, "Work", "Work street", 48.1, 2.3)
        // The insert returns the new row id as a Long, which is stored back on the plan so the
        // stops and the tests can refer to it.
        plan.id = db.routePlanDao().insertRoutePlan(plan).toInt()
        // Each stop's position is its index in the arguments, so stops are saved in the order they
        // are passed.
        stops.forEachIndexed { i, (name, p) ->
            db.routeStopsDao().insertRouteStop(RouteStops(routeId = plan.id!!, position = i, placeName = name, placeAddress = "$name street", latitude = p.latitude, longitude = p.longitude))
        }
        plan
    }

    private fun openDetail(plan: RoutePlan): RouteDetailActivity {
        // The plan is passed whole as the "extra_route_view" extra, which the list reads back as a
        // serializable RoutePlan.
        val detail = Robolectric.buildActivity(RouteDetailActivity::class.java,
            Intent(app, RouteDetailActivity::class.java).putExtra("extra_route_view", plan)).setup().get()
        // The detail screen is treated as loaded once its summary text contains "Miles".
        waitFor { detail.findViewById<TextView>(R.id.tvRouteStopsTimeAndDistance).text.contains("Miles") }
        return detail
    }

    private fun timeline(detail: RouteDetailActivity) = detail.findViewById<RecyclerView>(R.id.rvStops)

    private fun row(list: RecyclerView, i: Int): View {
        // A measure with unspecified sizes and a 1000 by 4000 px layout make the RecyclerView bind
        // its rows. Without a layout, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    @Test
    fun pickerSearchListsThePlaceAndATapOnItMovesTheMapThere() {
        // The picker is built without an intent, so no stop-pick extra is set.
        val picker = Robolectric.buildActivity(PickLocationActivity::class.java).setup().get()
        waitFor { picker.mMap != null }
        // Passing false sets the query without submitting it; the search starts with the tap on
        // the search icon.
        picker.findViewById<SearchView>(R.id.searchView).setQuery("Lake", false)
        tap(picker.findViewById(R.id.ivSearch))
        val results = picker.findViewById<RecyclerView>(R.id.rvSearchList)
        // The geocoder shadow returns one address for any name, so the search lists exactly one
        // row.
        waitFor { results.adapter!!.itemCount == 1 }
        tap(row(results, 0).findViewById(R.id.cvSearchLocationContainer))
        // Tapping the row moves the camera to the 48.3 latitude the geocoder shadow gives for
        // every searched name.
        waitFor { picker.mMap!!.cameraPosition.target.latitude == 48.3 }
        // The simulated GPS fix at 40.0 is delivered to the registered location listeners, and the
        // idle that follows runs them.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            android.location.Location(LocationManager.GPS_PROVIDER).apply { latitude = 40.0; longitude = 3.0 })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(48.3, picker.mMap!!.cameraPosition.target.latitude, 0.0) // a later fix leaves the place found
    }

    @Test
    fun createRouteWithStartEndAndTwoStopsPickedOnTheMap_isListed() {
        val list = Robolectric.buildActivity(RouteListActivity::class.java).setup().get()
        // An empty database makes the list show its no-data layout.
        waitFor { list.findViewById<View>(R.id.clNoDataFound).visibility == View.VISIBLE }
        assertOnScreen(list.findViewById(R.id.ivPlusAddRoute)) // no route yet: the add button of the empty list
        tap(list.findViewById(R.id.ivPlusAddRoute))
        // The editor is built from the intent the list started on the add tap.
        val editor = Robolectric.buildActivity(CreateEditRoutePlanActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        assertOnScreen(editor.findViewById(R.id.clStartLocation), editor.findViewById(R.id.btnAddStop))
        pick(editor, R.id.clStartLocation, 48.0, 2.0, "Home")
        pick(editor, R.id.clEndLocation, 48.1, 2.3, "Work")
        // The first stop is added with the add-stop button, the second with "add more", and the
        // second is marked urgent.
        pick(editor, R.id.btnAddStop, 48.05, 2.1, "Bakery")
        pick(editor, R.id.tvAddMore, 48.07, 2.2, "Post office", urgent = true)
        // Saving finishes the editor and opens the new route's detail screen.
        tap(editor.findViewById(R.id.tvDoneRoute))
        waitFor { editor.isFinishing }
        assertEquals(RouteDetailActivity::class.java.name, shadowOf(editor).nextStartedActivity.component!!.className)

        // A fresh list activity reads the saved route from the database.
        val again = Robolectric.buildActivity(RouteListActivity::class.java).setup().get()
        val rows = again.findViewById<RecyclerView>(R.id.rvRoutePlanList)
        waitFor { rows.adapter!!.itemCount == 1 }
        assertOnScreen(rows, again.findViewById(R.id.btnAddNewRoute))
        // The name is generated by the editor; only its prefix is checked.
        assertTrue(row(rows, 0).findViewById<TextView>(R.id.tvRouteName).text.startsWith("Voice Gps Route"))
        val saved = (rows.adapter as RoutesPlannerAdapter).getItem(0)
        // An urgent stop goes before the others.
        assertEquals(listOf("Post office", "Bakery"), stopNames(saved.id!!))
    }

    @Test
    fun routeDetailShowsTheLegDistancesOfTheDirectionsInTimelineOrder() {
        // The route runs Home (48.0, 2.0) to Bakery (48.0, 2.1) to Work (48.1, 2.3), so the
        // timeline has three rows.
        val plan = savedRoute("Bakery" to LatLng(48.0, 2.1))
        val detail = openDetail(plan)
        val rows = timeline(detail)
        assertOnScreen(rows, detail.findViewById(R.id.tvRouteStopsTimeAndDistance))
        // The wait holds until the second row has its distance, since the leg distances are filled
        // in after the rows are shown.
        waitFor { rows.adapter!!.itemCount == 3 && row(rows, 1).findViewById<TextView>(R.id.tvRouteDistance).text.isNotEmpty() }
        // 0.1 degree of longitude at 48 degrees north is about 7.44 km; the end is about 15.5 km further.
        assertEquals("Home", row(rows, 0).findViewById<TextView>(R.id.tvStartLocationTitle).text)
        assertEquals("(7.44 km)", row(rows, 0).findViewById<TextView>(R.id.tvRouteDistance).text)
        assertEquals("Bakery", row(rows, 1).findViewById<TextView>(R.id.tvStartLocationTitle).text)
        // Only the "(18." prefix of the second leg is checked, so its later digits may differ.
        assertTrue(row(rows, 1).findViewById<TextView>(R.id.tvRouteDistance).text.startsWith("(18."))
        // Only the start of the summary line is checked.
        assertTrue(detail.findViewById<TextView>(R.id.tvRouteStopsTimeAndDistance).text.startsWith("2 Stops"))
    }

    @Test
    fun fullScreenMapDrawsTheLegsAndFitsStartEndAndStopsOnAFix() {
        val detail = openDetail(savedRoute("Lake" to LatLng(48.3, 2.1)))
        tap(detail.findViewById(R.id.img_mapFullScreen))
        // The full-screen map is built from the intent the detail screen started.
        val full = Robolectric.buildActivity(FullScreenMapActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        waitFor { full.mMap != null }
        assertEquals("Trip", full.findViewById<TextView>(R.id.tvTitle).text)
        assertOnScreen(full.findViewById(R.id.map))
        // Reads the map's private markers list by reflection, to see which pins were added and in
        // what order.
        @Suppress("UNCHECKED_CAST")
        val pins = GoogleMap::class.java.getDeclaredField("markers").apply { isAccessible = true }.get(full.mMap) as List<Marker>
        // Latitudes are rounded to one decimal place: start 48.0, the Lake stop 48.3, end 48.1.
        assertEquals(listOf(48.0, 48.3, 48.1), pins.map { Math.round(it.position.latitude * 10) / 10.0 })
        // The fix carries the current wall-clock time and elapsed-realtime stamp.
        val device = Location(LocationManager.GPS_PROVIDER).apply { latitude = 48.05; longitude = 2.05; time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() }
        // The frame spans latitudes 48.0 to 48.3, whose centre is (48.0 + 48.3) / 2 = 48.15; the
        // wait checks this within 0.01.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(device)
        // The camera frames start (48.0), end (48.1) and the stop read from the database (48.3).
        waitFor { Math.abs(full.mMap!!.cameraPosition.target.latitude - 48.15) < 0.01 }
    }

    @Test
    fun routeDetail_aSixthStopNeedsTheSubscription_anAddedStopGoesFirst() {
        // Five stops S0 to S4, at longitudes 2.0, 2.05, 2.1, 2.15 and 2.2, so adding one more
        // would make the sixth.
        val full = openDetail(savedRoute(*Array(5) { "S$it" to LatLng(48.0, 2.0 + it * 0.05) }))
        tap(full.findViewById(R.id.ivAddStop))
        // peekNextStartedActivity leaves the intent in the queue; the next line removes it while
        // checking it.
        waitFor { shadowOf(full).peekNextStartedActivity() != null }
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(full).nextStartedActivity.component!!.className)
        while (shadowOf(full).nextStartedActivityForResult != null) continue // the launch may be kept as one for a result too

        // A second route with a single stop checks that an added stop goes in front of the
        // existing one.
        val plan = savedRoute("Bakery" to LatLng(48.0, 2.1))
        pick(openDetail(plan), R.id.ivAddStop, 48.05, 2.2, "Lake")
        // Lake, picked after Bakery, is saved first.
        waitFor { stopNames(plan.id!!) == listOf("Lake", "Bakery") }
    }

    @Test
    fun editAStopsNotesAndTime_areKept() {
        val plan = savedRoute("Bakery" to LatLng(48.0, 2.1))
        val detail = openDetail(plan)
        val rows = timeline(detail)
        waitFor { rows.adapter!!.itemCount == 3 }
        // Row 1 is the stop; rows 0 and 2 are the start and the end.
        tap(row(rows, 1).findViewById(R.id.ivEditStop))
        (dialogView(R.id.edt_name) as EditText).setText("ring twice")
        // The sheet is held in a variable because the time picker opened next becomes the latest
        // dialog.
        val sheet = ShadowDialog.getLatestDialog()
        tap(sheet.findViewById(R.id.tvValAndTitle))
        val clock = ShadowDialog.getLatestDialog() as TimePickerDialog
        // updateTime sets 17:45, and the positive button hands it to the sheet.
        clock.updateTime(17, 45)
        clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The update goes through the held sheet, since dialogView would now find the closed clock
        // dialog.
        tap(sheet.findViewById(R.id.tvUpdate))
        waitFor { disk { db.routeStopsDao().loadAllListRouteStopsByRouteIds(plan.id!!)[0] }.notes == "ring twice" }
        // The time is stored as the "17:45" text in arriveAnd.
        assertEquals("17:45", disk { db.routeStopsDao().loadAllListRouteStopsByRouteIds(plan.id!!)[0] }.arriveAnd)
    }

    /** Opens the editor of a route with stops A, B and C, drags A below B, then deletes the stop in row [deleted]. */
    private fun dragFirstStopDownThenDelete(plan: RoutePlan, deleted: Int) {
        // The editor opens in edit mode on the saved route through the two edit extras.
        val editor = Robolectric.buildActivity(CreateEditRoutePlanActivity::class.java,
            Intent(app, CreateEditRoutePlanActivity::class.java).putExtra("extra_route_edit", true).putExtra("extra_route_edit_id", plan.id)).setup().get()
        val rows = editor.findViewById<RecyclerView>(R.id.rvStops)
        waitFor { rows.adapter!!.itemCount == 3 }
        // Called only for its layout pass, so that the view holders at positions 0 and 1 exist for
        // the move.
        row(rows, 0)
        // onMove is called on the drag callback directly, without any touch events, moving A below
        // B: the rows become B, A, C.
        ItemMoveCallbackListener(rows.adapter as DragDropRecyclerAdapter)
            .onMove(rows, rows.findViewHolderForAdapterPosition(0)!!, rows.findViewHolderForAdapterPosition(1)!!)
        // Tapping the row at the given position opens its sheet, where delete is then confirmed.
        tap(row(rows, deleted).findViewById(R.id.cvSearchLocationContainer))
        tap(dialogView(R.id.tvDelete))
        tap(dialogView(R.id.tvYes))
        tap(editor.findViewById(R.id.tvDoneRoute))
        waitFor { editor.isFinishing }
    }

    @Test
    fun reorderStopsByDrag_isSaved_andALaterStopDeleteKeepsTheOrder() {
        val plan = savedRoute("A" to LatLng(48.0, 2.1), "B" to LatLng(48.0, 2.2), "C" to LatLng(48.0, 2.25))
        // After the drag the rows are B, A, C; deleting row 2 removes C, leaving B, A.
        dragFirstStopDownThenDelete(plan, 2)
        assertEquals(listOf("B", "A"), stopNames(plan.id!!))
    }

    @Test
    fun clearAllStops_thenAnAddedStopIsTheOnlyOneSaved() {
        val plan = savedRoute("A" to LatLng(48.0, 2.1), "B" to LatLng(48.0, 2.2))
        val editor = Robolectric.buildActivity(CreateEditRoutePlanActivity::class.java,
            Intent(app, CreateEditRoutePlanActivity::class.java).putExtra("extra_route_edit", true).putExtra("extra_route_edit_id", plan.id)).setup().get()
        waitFor { editor.findViewById<RecyclerView>(R.id.rvStops).adapter!!.itemCount == 2 }
        // Clearing all stops is confirmed in a dialog before the new stop is picked.
        tap(editor.findViewById(R.id.tvClearAll))
        tap(dialogView(R.id.tvYes))
        pick(editor, R.id.btnAddStop, 48.05, 2.2, "Lake")
        tap(editor.findViewById(R.id.tvDoneRoute))
        waitFor { editor.isFinishing }
        assertEquals(listOf("Lake"), stopNames(plan.id!!))
    }

    @Test
    fun aTapOnADraggedStop_deletesThatStop() {
        val plan = savedRoute("A" to LatLng(48.0, 2.1), "B" to LatLng(48.0, 2.2), "C" to LatLng(48.0, 2.25))
        // After the drag, row 1 holds A, so A is deleted and B, C remain.
        dragFirstStopDownThenDelete(plan, 1)
        assertEquals(listOf("B", "C"), stopNames(plan.id!!))
    }

    @Test
    fun deleteAStopAndTheRoute() {
        // An empty route is saved first, so the tested plan is not the only one in the database.
        savedRoute()
        val plan = savedRoute("A" to LatLng(48.0, 2.1), "B" to LatLng(48.0, 2.2))
        val detail = openDetail(plan)
        val rows = timeline(detail)
        // Four rows: Home, A, B and Work.
        waitFor { rows.adapter!!.itemCount == 4 }
        // Row 1 is stop A; deleting it leaves only B.
        tap(row(rows, 1).findViewById(R.id.ivEditStop))
        tap(dialogView(R.id.tvDelete))
        tap(dialogView(R.id.tvYes))
        waitFor { stopNames(plan.id!!) == listOf("B") }

        // Deleting the route closes the detail screen and removes both the plan and its stops.
        tap(detail.findViewById(R.id.ivDeleteRoute))
        tap(dialogView(R.id.tvYes))
        waitFor { detail.isFinishing }
        assertEquals(null, disk { db.routePlanDao().loadRoutePlanByIdWithoutLiveData(plan.id!!) })
        assertTrue(stopNames(plan.id!!).isEmpty())
    }

    @Test
    fun savedRoutes_viewRenameDuplicateAndDeleteFromTheList() {
        val plan = savedRoute("Bakery" to LatLng(48.0, 2.1))
        // A second, empty route makes the list show two rows. The first inserted, plan, is row 0.
        savedRoute()
        val list = Robolectric.buildActivity(RouteListActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.rvRoutePlanList)
        waitFor { rows.adapter!!.itemCount == 2 }
        tap(row(rows, 0).findViewById(R.id.cvRoutesItem))
        // Tapping the row passes the plan as the "extra_route_view" extra to the detail screen.
        assertEquals(plan.id, (shadowOf(list).nextStartedActivity.getSerializableExtra("extra_route_view") as RoutePlan).id)
        // Opens row 0's popup menu and calls its click listener directly with the wanted item.
        fun menu(item: Int) {
            tap(row(rows, 0).findViewById(R.id.ivMenuRouteName))
            val popup = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
            shadowOf(Looper.getMainLooper()).idle()
        }
        menu(R.id.menuRenameRoute)
        (dialogView(R.id.edt_name) as EditText).setText("Commute")
        tap(dialogView(R.id.btn_confirm))
        // The rename shows on row 0 once it has been saved and the list reloaded.
        waitFor { row(rows, 0).findViewById<TextView>(R.id.tvRouteName).text == "Commute" }
        // Duplicating is premium: unpaid it opens the subscription screen, paid (set by the test) it copies the stops.
        menu(R.id.menuDuplicateRoute)
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
        // Marks the product as purchased, so the next duplicate is allowed.
        AdsManager(list).onProductPurchased()
        menu(R.id.menuDuplicateRoute)
        waitFor { rows.adapter!!.itemCount == 3 }
        // The copy is appended as row 2 and carries the original stop.
        assertEquals(listOf("Bakery"), stopNames((rows.adapter as RoutesPlannerAdapter).getItem(2).id!!))
        // Deleting row 0, the renamed original, removes its stops as well.
        menu(R.id.menuDeleteRoute)
        tap(dialogView(R.id.tvYes))
        waitFor { rows.adapter!!.itemCount == 2 }
        assertTrue(stopNames(plan.id!!).isEmpty())
    }

    @Test
    fun secondRouteWithAdsOn_opensTheSubscriptionScreen() {
        // One route already exists, and with no purchase made adding another opens the
        // subscription screen.
        savedRoute()
        val list = Robolectric.buildActivity(RouteListActivity::class.java).setup().get()
        waitFor { list.findViewById<RecyclerView>(R.id.rvRoutePlanList).adapter!!.itemCount == 1 }
        tap(list.findViewById(R.id.btnAddNewRoute))
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
    }

    /** Starts the navigation of the leg from the route's stop (row 1) and runs the service it starts; returns its notification. */
    private fun runLegFromStop(detail: RouteDetailActivity): Notification {
        val rows = timeline(detail)
        waitFor { rows.adapter!!.itemCount == 3 }
        // The start button of row 1 starts the leg from the stop to the end.
        tap(row(rows, 1).findViewById(R.id.btnStart))
        val maps = shadowOf(detail).nextStartedActivity
        // The maps intent carries the URL-encoded addresses that the geocoder shadow produced.
        assertTrue(maps.data.toString().contains("origin=Bakery%20street&destination=Work%20street"))
        // Starting the leg also starts RoutePlannerService, which is then run by hand.
        val started = shadowOf(app).nextStartedService
        assertEquals(RoutePlannerService::class.java.name, started.component!!.className)
        // Creates the service and delivers one start command, with flags 0 and start id 1.
        Robolectric.buildService(RoutePlannerService::class.java, started).create().startCommand(0, 1)
        // Reads the notification the service posted with id 12.
        return shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(12)
    }

    @Test
    fun startingALegsNavigation_showsTheRunningRouteNotification() {
        val shown = runLegFromStop(openDetail(savedRoute("Bakery" to LatLng(48.0, 2.1))))
        // The notification text names the leg from the stop to the end.
        assertEquals("Bakery \u2192 Work", shadowOf(shown).contentText)
        // Its tap reopens the route; its finish action stops the running route.
        val reopened = Robolectric.buildActivity(RouteDetailActivity::class.java, shadowOf(shown.contentIntent).savedIntent).setup().get()
        // The reopened detail screen loads the route named "Trip".
        waitFor { reopened.findViewById<TextView>(R.id.tvTitle).text == "Trip" }
        // The finish action's intent, delivered to the detail screen, stops the service.
        Robolectric.buildActivity(RouteDetailActivity::class.java, shadowOf(shown.actions[0].actionIntent).savedIntent).setup()
        assertEquals(RoutePlannerService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun withTheRouteRunning_aStopEditFirstAsksToStopIt() {
        val plan = savedRoute("Bakery" to LatLng(48.0, 2.1))
        val detail = openDetail(plan)
        runLegFromStop(detail)
        // With the leg running, editing row 1's stop and tapping update first asks to stop the
        // route.
        tap(row(timeline(detail), 1).findViewById(R.id.ivEditStop))
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<EditText>(R.id.edt_name).setText("ring twice")
        tap(sheet.findViewById(R.id.tvUpdate))
        assertEquals(app.getString(R.string.are_you_sure_want_to_stop_your_current_route), (dialogView(R.id.tvTitleNoHistory) as TextView).text)
        tap(dialogView(R.id.tvYes))
        // Answering yes stops the service, and the note is still saved.
        assertEquals(RoutePlannerService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        waitFor { disk { db.routeStopsDao().loadAllListRouteStopsByRouteIds(plan.id!!)[0] }.notes == "ring twice" }
    }
}
