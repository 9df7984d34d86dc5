/*
 * Drives the Location tab's screens end to end under Robolectric, with Geocoder.getFromLocation
 * replaced by Places and a network fix set before each test. Most tests start from tile(), which
 * launches HomeActivity from the launcher intent, taps a tile by its label and returns the intent
 * that tap fired. open() then builds the screen for an intent and advances the main looper two
 * seconds. Results are read back from started intents, views, DataHandler's voice and route
 * history, SharedPrefs and TinyDB lists, so these stores carry state from screen to screen within
 * a test. The measuring tests set the static Share.Task and clear MapsActivity.coordList before
 * opening a screen, because both outlive any one screen.
 */
package com.almefen.gps.navigation.map.location.route

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.speech.RecognizerIntent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.almefen.gps.navigation.map.location.route.Database.DataHandler
import com.almefen.gps.navigation.map.location.route.activity.CategoriesActivity
import com.almefen.gps.navigation.map.location.route.activity.CurrentLocationActivityNew
import com.almefen.gps.navigation.map.location.route.activity.HistoryActivity
import com.almefen.gps.navigation.map.location.route.activity.HomeActivity
import com.almefen.gps.navigation.map.location.route.activity.MapsActivity
import com.almefen.gps.navigation.map.location.route.activity.MyAreaActivity
import com.almefen.gps.navigation.map.location.route.activity.MyDistanceActivity
import com.almefen.gps.navigation.map.location.route.activity.RouteFavouriteActivity
import com.almefen.gps.navigation.map.location.route.activity.RouteFindActivity
import com.almefen.gps.navigation.map.location.route.activity.VoiceNavigationActivity
import com.almefen.gps.navigation.map.location.route.activity.VoiceSearchActivity
import com.almefen.gps.navigation.map.location.route.model.Distance
import com.almefen.gps.navigation.map.location.route.routeplanner.PickLocationActivity
import com.almefen.gps.navigation.map.location.route.routeplanner.RouteListActivity
import com.almefen.gps.navigation.map.location.route.routeplanner.model.SearchLocation
import com.almefen.gps.navigation.map.location.route.speedometer.activity.SpeedoMeterActivityNew
import com.almefen.gps.navigation.map.location.route.utils.AppConstant
import com.almefen.gps.navigation.map.location.route.utils.Share
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs
import com.almefen.gps.navigation.map.location.route.utils.TinyDB
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.time.Duration
import java.util.Locale

/** The Location tab: voice navigation and its history, routes, near-by, current address, old measuring. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LocationTabTest.Places::class])
class LocationTabTest {
    /** The device's geocoder: every fix lies at [place]. */
    @Implements(Geocoder::class)
    class Places {
        /**
         * Shared by every call through the companion; no test here assigns it, so each expected
         * address below is this starting value.
         */
        companion object { var place = "10 Downing St, London" }

        /**
         * Stands in for the framework method on every Geocoder: maxResults is ignored and exactly
         * one Address comes back, whose coordinates echo the query, so the address is the same
         * wherever the fix is.
         */
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
            listOf(Address(Locale.UK).apply {
                setAddressLine(0, place); locality = "London"; adminArea = "England"; countryName = "United Kingdom"
                this.latitude = latitude; this.longitude = longitude
            })
    }

    /**
     * A fresh Application for each test, because JUnit builds a new test instance per method and
     * Robolectric a new application per test.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs before every test: grants the location and storage permissions the screens ask for,
     * turns on both providers and sets the network provider's last fix. That fix is what the route
     * source and the current-address screen read.
     */
    @Before
    fun deviceAt51N() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        // The coordinates are the exact strings the current-address test expects, 51.5034 and
        // -0.1276; the share link is built from them as well.
        val fix = Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 51.5034; longitude = -0.1276; accuracy = 5f }
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix)
        // AsyncTask work runs at once on the thread that executes it instead of on a background
        // pool, so its results are in place once the looper has been idled.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        Robolectric.setupContentProvider(PicassoProvider::class.java) // as the device starts the manifest's providers
    }

    /**
     * Moves the paused main looper's clock forward by seconds and runs every task due by then;
     * with 0 it runs only tasks that are already due.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * The screen class comes from the intent's component name, so the intent must be explicit: an
     * implicit one has no component and throws here.
     */
    private fun <T : Activity> open(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        // The same intent is handed to the built activity so that its extras reach the screen; the
        // two idle seconds let work the screen posts with a delay run before the test reads it.
        return Robolectric.buildActivity(type, intent).setup().get().also { idle(2) }
    }

    /**
     * Forces one measure and layout pass at an exact 1080 by 1920 pixels so the RecyclerView
     * creates and binds the rows that fit; getChildAt only returns rows laid out this way, and the
     * list itself is returned for chaining.
     */
    private fun RecyclerView.laidOut() = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /** Starts the app, taps the Location tab's tile [name] and hands back the intent it started. */
    private fun tile(name: String): Intent {
        // The launcher intent starts HomeActivity as a tap on the app icon would; the !! fails the
        // test if the package has no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val home = Robolectric.buildActivity(HomeActivity::class.java, launch).setup().get()
        idle(2)
        // The Location tab fragment must already be added under this tag once HomeActivity is set
        // up and idled; its view holds the tile list.
        val tab = home.supportFragmentManager.findFragmentByTag(AppConstant.TYPE_LOCATION_FRAGMENT_TAG)!!
        // Rows are matched by their visible label, so a renamed tile, or one that lies below the
        // 1920-pixel layout, makes first() throw NoSuchElementException.
        val tiles = tab.requireView().findViewById<RecyclerView>(R.id.rvLocation).laidOut()
        (0 until tiles.childCount).map { tiles.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvLocationItemName).text == name }
            .findViewById<View>(R.id.scvLocationContainer).performClick()
        idle()
        // nextStartedActivity pops the oldest intent not yet read from the home screen and returns
        // null when the tap started nothing.
        return shadowOf(home).nextStartedActivity
    }

    /** A tap (or, with [hold], a long press) on row [index] of [list], as the finger gives it. */
    private fun touch(list: RecyclerView, index: Int, hold: Boolean = false) {
        // The row must be among those laid out, or getChildAt returns null; the touch lands 10
        // pixels inside its top-left corner so that it hits the row and not an edge.
        val row = list.laidOut().getChildAt(index)
        val x = row.left + 10f
        val y = row.top + 10f
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // With hold no ACTION_UP is sent and the clock moves one second, longer than the system's
        // long-press timeout, so the long press fires from the ACTION_DOWN alone; otherwise UP
        // follows 50 ms later as a tap.
        if (hold) idle(1) else list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Reads the voice history through a new DataHandler and keeps only each entry's place, in the
     * order DataHandler returns them.
     */
    private fun places() = DataHandler(app).voiceHistory.map { it.place }

    @Test
    fun voiceNavigationSavesTypedAndSpokenPlacesAndSendsThemToMaps() {
        // The package and class names only need to exist in the resolver; registering them makes
        // ACTION_RECOGNIZE_SPEECH resolve to an activity, as it does on a phone with a recognizer
        // installed.
        val speech = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "speech"; name = "Recognizer" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), speech)
        val screen = open<VoiceNavigationActivity>(tile("Voice Navigation"))

        screen.type(R.id.et_location, "Tower Bridge")
        screen.findViewById<View>(R.id.img_search).performClick()
        val typed = shadowOf(screen).nextStartedActivity
        // The typed text is sent as a maps query URL with the space percent-encoded as %20, and
        // the intent is aimed at the Google Maps app's package.
        assertEquals("http://maps.google.com/maps?q=Tower%20Bridge", typed.dataString)
        assertEquals("com.google.android.apps.maps", typed.component!!.packageName)
        // Searching by typing also saves the place in voice history before any recognition.
        assertEquals(listOf("Tower Bridge"), places())

        // Two recognitions, then one tap on the first match: it is saved and sent once.
        repeat(2) {
            idle(2)
            screen.findViewById<View>(R.id.btn_voice_search).performClick()
            // Pops the intent the voice button started for a result; receiveResult then hands it
            // two matches in EXTRA_RESULTS, as a recognizer would.
            val ask = shadowOf(screen).nextStartedActivityForResult
            assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.intent.action)
            shadowOf(screen).receiveResult(ask.intent, Activity.RESULT_OK,
                Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("Big Ben", "Big Bend")))
        }
        // The count is read before the tap, so the check below is an increase of exactly one,
        // whatever value earlier steps left.
        val searches = SharedPrefs.getInt(screen, "prf_key_count_voice_search")
        // Row 0 of the match list is the first result, "Big Ben", whose query is checked next.
        touch(screen.findViewById(R.id.lv_search), 0)
        assertEquals("http://maps.google.com/maps?q=Big%20Ben", shadowOf(screen).nextStartedActivity.dataString)
        assertEquals(searches + 1, SharedPrefs.getInt(screen, "prf_key_count_voice_search"))
        // Compared as sets, so the order of the history is not checked.
        assertEquals(setOf("Tower Bridge", "Big Ben"), places().toSet())
    }

    @Test
    fun voiceHistoryDeletesTheEntryLongPressed() {
        val voice = open<VoiceNavigationActivity>(tile("Voice Navigation"))
        // Entries are inserted after the voice screen opened but before the history screen opens,
        // so the history screen loads both when it is built.
        DataHandler(app).insertVoiceHistory("Hyde Park", "false")
        DataHandler(app).insertVoiceHistory("Soho", "false")
        voice.findViewById<View>(R.id.ivHistory).performClick()
        val history = open<VoiceSearchActivity>(shadowOf(voice).nextStartedActivity)
        val list = history.findViewById<RecyclerView>(R.id.lv_routehistory).laidOut()
        // The label of row 0 is read rather than assumed, because the test does not fix the list's
        // order; if row 0 shows "Soho", the expected remainder is "Hyde Park" alone.
        val first = list.getChildAt(0).findViewById<TextView>(R.id.txt_placename).text.toString()

        touch(list, 0, hold = true)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(listOf("Hyde Park", "Soho") - first, places())
    }

    /**
     * Opens Find Routes, checks that the source field was filled from the geocoded fix, then types
     * the destination and taps the find button.
     */
    private fun findRoute(to: String): RouteFindActivity {
        val screen = open<RouteFindActivity>(tile("Find Routes"))
        assertEquals("10 Downing St, London", screen.text(R.id.txt_select_source))
        screen.type(R.id.txt_destination_source, to)
        screen.findViewById<View>(R.id.btn_find_route).performClick()
        return screen
    }

    @Test
    fun routeFromTheFixIsSentToMapsKeptInHistoryAndMarkedFavourite() {
        val screen = findRoute("Buckingham Palace")
        // saddr carries the source and daddr the destination, both percent-encoded: the comma
        // becomes %2C and each space %20.
        assertEquals("http://maps.google.com/maps?saddr=10%20Downing%20St%2C%20London&daddr=Buckingham%20Palace",
            shadowOf(screen).nextStartedActivity.dataString)

        screen.findViewById<View>(R.id.ivHistory).performClick()
        val history = open<HistoryActivity>(shadowOf(screen).nextStartedActivity)
        // Row 0 holds the route just found, so the star tapped next marks that route.
        val row = history.findViewById<RecyclerView>(R.id.lv_routehistory).laidOut().getChildAt(0)
        assertEquals("Buckingham Palace", row.findViewById<TextView>(R.id.txt_destination).text.toString())
        row.findViewById<View>(R.id.img_fav).performClick()
        // The toolbar's favourite icon opens the favourites list, which must show the starred
        // route with both of its ends.
        history.findViewById<View>(R.id.icFavourite).performClick()
        val favourites = open<RouteFavouriteActivity>(shadowOf(history).nextStartedActivity)
        val favourite = favourites.findViewById<RecyclerView>(R.id.rc_route_fav_history).laidOut().getChildAt(0)
        assertEquals("10 Downing St, London", favourite.findViewById<TextView>(R.id.txt_source).text.toString())
        assertEquals("Buckingham Palace", favourite.findViewById<TextView>(R.id.txt_destination).text.toString())
    }

    @Test
    fun routeHistoryLongPressDeletesThatRoute() {
        val screen = findRoute("Buckingham Palace")
        idle(2)
        screen.type(R.id.txt_destination_source, "Kew Gardens")
        screen.findViewById<View>(R.id.btn_find_route).performClick()
        // History is opened by an explicit intent here rather than through the history icon.
        val history = open<HistoryActivity>(Intent(screen, HistoryActivity::class.java))
        assertFalse(history.findViewById<View>(R.id.btn_delete).isShown) // clearing all goes through the toolbar's bin, which asks
        val list = history.findViewById<RecyclerView>(R.id.lv_routehistory).laidOut()
        // The most recent route comes first, so Kew Gardens, found second, is at row 0.
        assertEquals("Kew Gardens", list.getChildAt(0).findViewById<TextView>(R.id.txt_destination).text.toString())

        // A long click on the card opens a confirm dialog whose tvYes view deletes only that
        // route, leaving Buckingham Palace in DataHandler.
        list.getChildAt(0).findViewById<View>(R.id.history_card).performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvYes).performClick()
        idle()
        assertEquals(listOf("Buckingham Palace"), DataHandler(app).routeHistory.map { it.destination })
    }

    @Test
    fun routeHistoryShowsARouteFoundWhileItWasBehindAnotherScreen() {
        val screen = findRoute("Buckingham Palace")
        // The controller is kept so that the test can drive the history screen's lifecycle itself;
        // laying the list out once fills it before the screen is paused and stopped.
        val history = Robolectric.buildActivity(HistoryActivity::class.java, Intent(screen, HistoryActivity::class.java)).setup()
        history.get().findViewById<RecyclerView>(R.id.lv_routehistory).laidOut()
        history.pause().stop()
        idle(2)
        screen.type(R.id.txt_destination_source, "Kew Gardens")
        screen.findViewById<View>(R.id.btn_find_route).performClick()
        // Restart, start and resume bring the screen back as on returning to it; the check that
        // both routes are listed, newest first, requires the list to be refreshed on return and
        // not only at creation.
        history.restart().start().resume()
        val list = history.get().findViewById<RecyclerView>(R.id.lv_routehistory).laidOut()
        assertEquals(listOf("Kew Gardens", "Buckingham Palace"),
            (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.txt_destination).text.toString() })
    }

    @Test
    fun pickedPointsInTheWestAndSouthReopenThePickerThere() {
        val screen = open<RouteFindActivity>(tile("Find Routes"))
        screen.findViewById<View>(R.id.ivPickDestinationLocation).performClick()
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(PickLocationActivity::class.java.name, pick.intent.component!!.className)
        // A point with a negative latitude and longitude, returned as the picker's result under
        // the extra "Location".
        val picked = SearchLocation().apply { addr = "Rio de Janeiro"; latitude = -22.9068; longitude = -43.1729 }
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra("Location", picked))
        assertEquals("Rio de Janeiro", screen.text(R.id.txt_destination_source))

        idle(2)
        screen.findViewById<View>(R.id.ivPickDestinationLocation).performClick()
        val again = shadowOf(screen).nextStartedActivityForResult.intent
        // The second picker intent must carry the picked point back to within 1e-9, signs
        // included; a missing extra yields the 0.0 default and fails.
        assertEquals(-22.9068, again.getDoubleExtra("extra_pick_location_latitude", 0.0), 1e-9)
        assertEquals(-43.1729, again.getDoubleExtra("extra_pick_location_longitude", 0.0), 1e-9)
    }

    @Test
    fun nearByFiltersThePlaceTypesAndSearchesTheOneTapped() {
        val screen = open<CategoriesActivity>(tile("Near By"))
        // Typing "pharm" filters the place types; the idle lets the filtering that the text change
        // posts run before the lists are read.
        screen.type(R.id.search_bar, "pharm")
        idle()
        val sections = screen.findViewById<RecyclerView>(R.id.lv_place_types).laidOut()
        // The filter leaves exactly one section, and inside it exactly one type, labelled
        // "Pharmacy".
        assertEquals(1, sections.adapter!!.itemCount)
        val types = sections.getChildAt(0).findViewById<RecyclerView>(R.id.rc_childList).laidOut()
        assertEquals(1, types.adapter!!.itemCount)
        assertEquals("Pharmacy", types.getChildAt(0).findViewById<TextView>(R.id.txt_placename).text.toString())

        types.getChildAt(0).performClick()
        // Tapping the type searches maps for its lowercase name.
        assertEquals("http://maps.google.com/maps?q=pharmacy", shadowOf(screen).nextStartedActivity.dataString)
    }

    @Test
    fun currentAddressShowsTheFixAndItsAddressAndSharesThem() {
        // Every expected value comes from the fix set in deviceAt51N and the address Places
        // returns.
        val screen = open<CurrentLocationActivityNew>(tile("Current Address"))
        assertEquals("51.5034", screen.text(R.id.txt_latitude))
        assertEquals("-0.1276", screen.text(R.id.txt_longitude))
        assertEquals("10 Downing St, London", screen.text(R.id.txt_address))
        assertEquals("United Kingdom", screen.text(R.id.txt_country))

        screen.findViewById<View>(R.id.ivShare).performClick()
        // Sharing starts a chooser, which wraps the ACTION_SEND intent in EXTRA_INTENT; the inner
        // intent is the one checked.
        val shared = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, shared.action)
        // Only the end of the shared text is checked: a maps link built from the fix's latitude
        // and longitude with iwloc=A.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("http://maps.google.com/maps?q=51.5034,-0.1276&iwloc=A"))
    }

    @Test
    fun speedometerTileOpensTheSpeedometer() {
        // Tiles that only open another screen are checked by the class named in the intent they
        // start.
        assertEquals(SpeedoMeterActivityNew::class.java.name, tile("Speedometer").component!!.className)
    }

    @Test
    fun routePlannerTileOpensTheRoutePlanner() {
        assertEquals(RouteListActivity::class.java.name, tile("Route Planner").component!!.className)
    }

    /**
     * getMapAsync delivers the map through the main looper, so the callback runs during idle();
     * the !! fails the test if the map was never handed over.
     */
    private fun mapOf(screen: MapsActivity): GoogleMap {
        var map: GoogleMap? = null
        (screen.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        idle()
        return map!!
    }

    /** Opens the measuring map for [task] (1 distance, 2 area, as the push keys set it) and taps [points] with a finger, through the first-use hint. */
    private fun measure(task: Int, vararg points: LatLng): MapsActivity {
        // MapsActivity reads the static Share.Task to choose what to measure, so it must be set
        // before the screen is built.
        Share.Task = task
        MapsActivity.coordList.clear() // as the last measuring screen left it on back
        val screen = open<MapsActivity>(Intent(app, MapsActivity::class.java))
        val map = screen.supportFragmentManager.findFragmentById(R.id.map)!!.requireView()
        points.forEach {
            // The hint can cover the map; it is dismissed only while it is shown.
            screen.findViewById<View>(R.id.tvTutorialOK).takeIf(View::isShown)?.performClick() // the result hint waits for OK
            // Moving the camera to each point puts it at the map's centre, so a tap at the centre
            // of the map view lands on it.
            mapOf(screen).moveCamera(CameraUpdateFactory.newLatLng(it)) // the point under the finger, at the map's centre
            // The map view's position in the window is added to half its size, because the events
            // go to the decor view, which uses window coordinates.
            val at = IntArray(2).also(map::getLocationInWindow)
            val t = SystemClock.uptimeMillis()
            // DOWN and UP carry the same time, so the map takes them as a quick tap, not a press.
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
                screen.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + map.width / 2f, at[1] + map.height / 2f, 0))
            }
            // One second lets the map handle the tap, and show any hint, before the next point.
            idle(1)
        }
        return screen
    }

    /**
     * Opens the save sheet from the toolbar, names the measurement and confirms it.
     */
    private fun save(screen: MapsActivity, name: String) {
        screen.findViewById<View>(R.id.ivSave).performClick()
        val dialog = ShadowDialog.getLatestDialog() as BottomSheetDialog
        dialog.findViewById<EditText>(R.id.edt_name)!!.setText(name)
        dialog.findViewById<View>(R.id.btn_confirm)!!.performClick()
        idle()
    }

    @Test
    fun aDistanceIsMeasuredSavedListedEditedAndDeleted() {
        val screen = measure(1, LatLng(51.5007, -0.1246), LatLng(51.5014, -0.1419))
        // Two points give the distance shown as "1200.0152 m"; the saved entry and the recreate
        // test below both use this exact string.
        assertEquals("1200.0152 m", screen.text(R.id.txt_area))
        // Once a result exists the tutorial text changes to the hint that presents the calculated
        // distance.
        assertEquals(app.getString(R.string.here_is_your_calculated_distance_between_two_points), screen.text(R.id.tvTutorial))
        save(screen, "Mall")
        // single() fails unless the list under "my_distance" holds exactly one entry, which must
        // keep both tapped points.
        val saved = TinyDB(app).getListDistanceObject("my_distance").single()
        assertEquals("Mall" to 2, saved.name to saved.distancePintlist.size)
        screen.onBackPressed()

        // The list and the map it opens read Share.Task, so it is set to 3 before the list is
        // built.
        Share.Task = 3
        val list = open<MyDistanceActivity>(Intent(app, MyDistanceActivity::class.java))
        val rows = list.findViewById<RecyclerView>(R.id.rc_distance).laidOut()
        rows.getChildAt(0).findViewById<View>(R.id.lout_data).performClick()
        val edit = open<MapsActivity>(shadowOf(list).nextStartedActivity)
        // The map's click listener is read by reflection from GoogleMap's field mapClickListener
        // and called directly with a third point, without the camera and touch steps measure()
        // uses.
        val click = GoogleMap::class.java.getDeclaredField("mapClickListener").apply { isAccessible = true }.get(mapOf(edit))
        (click as GoogleMap.OnMapClickListener).onMapClick(LatLng(51.5033, -0.1196)); idle()
        edit.findViewById<View>(R.id.ivSave).performClick(); idle()
        // Saving from the edit screen updates the stored entry: there is still exactly one, now
        // with three points.
        assertEquals(3, TinyDB(app).getListDistanceObject("my_distance").single().distancePintlist.size)

        // rows is the list laid out on the list screen earlier; the long press opens a confirm
        // dialog whose tvYes removes the entry, leaving the list empty.
        rows.getChildAt(0).findViewById<View>(R.id.lout_data).performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvYes).performClick()
        idle()
        assertEquals(emptyList<Distance>(), TinyDB(app).getListDistanceObject("my_distance"))
    }

    @Test
    fun aDistanceOpenedForEditingKeepsItsPointsWhenTheScreenIsRecreated() {
        // The entry is stored straight into TinyDB, so the test starts at the list without
        // measuring.
        val mall = Distance().apply { name = "Mall"; unit = "Meter"; result = "1200.0152 m"; distancePintlist = arrayListOf(LatLng(51.5007, -0.1246), LatLng(51.5014, -0.1419)) }
        TinyDB(app).putListDistanceObject("my_distance", arrayListOf(mall))
        Share.Task = 3
        val list = open<MyDistanceActivity>(Intent(app, MyDistanceActivity::class.java))
        list.findViewById<RecyclerView>(R.id.rc_distance).laidOut().getChildAt(0).findViewById<View>(R.id.lout_data).performClick()
        // The controller is kept so that recreate() can destroy and rebuild the edit screen with
        // the same intent.
        val edit = Robolectric.buildActivity(MapsActivity::class.java, shadowOf(list).nextStartedActivity).setup()
        idle(2)
        edit.recreate() // the phone is turned
        idle(2)
        // After recreation the area field must still show the stored result.
        assertEquals("1200.0152 m", edit.get().text(R.id.txt_area))
    }

    @Test
    fun anAreaIsMeasuredInTheChosenUnitAndListed() {
        val screen = measure(2, LatLng(0.0, 0.001), LatLng(0.0, 0.002), LatLng(0.001, 0.002), LatLng(0.001, 0.001)) // east of the pin at 0,0 (no fix yet)
        // assertTrue's first argument is its failure message, so a mismatch prints the text
        // actually shown.
        assertTrue(screen.text(R.id.txt_area), screen.text(R.id.txt_area).startsWith("12364"))
        screen.findViewById<View>(R.id.ivEdit).performClick()
        val picker = ShadowDialog.getLatestDialog().findViewById<NumberPicker>(R.id.numberPicker)
        // The listener is called directly with the value moving from 0 to 1, the second unit on
        // the picker; the area is then shown in that unit, which is saved as "Acre".
        shadowOf(picker).onValueChangeListener.onValueChange(picker, 0, 1)
        assertTrue(screen.text(R.id.txt_area), screen.text(R.id.txt_area).startsWith("3.05"))
        // The unit picker is closed before the save sheet is opened.
        ShadowDialog.getLatestDialog().dismiss()
        save(screen, "Field")
        val saved = TinyDB(app).getListAreaObject("my_area").single()
        // The saved area keeps its name and all four tapped points.
        assertEquals("Field" to 4, saved.name to saved.areaPintlist.size)

        Share.Task = 4
        val list = open<MyAreaActivity>(Intent(app, MyAreaActivity::class.java))
        val row = list.findViewById<RecyclerView>(R.id.rc_area).laidOut().getChildAt(0)
        assertEquals("Field", row.findViewById<TextView>(R.id.tv_name).text.toString())
        // The row shows the saved result text exactly as stored.
        assertEquals(saved.result, row.findViewById<TextView>(R.id.tv_result).text.toString())
        assertEquals("Acre", saved.unit)
    }
}
