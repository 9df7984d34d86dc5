/*
 * Exercises the home screen's compass tab and the screens it leads to: compass modes, the GPS
 * clock and its time-zone picker, wonder places and street view. Before each test, device() grants
 * camera and location permissions, registers an orientation sensor and enables both location
 * providers, so the screens under test find that hardware. Helpers open activities from the
 * intents that taps start, lay out RecyclerViews so their tiles exist, and push orientation
 * readings to sensor listeners. Most tests chain these as tap, open, act, assert. Several tests
 * reach private fields by reflection, so renaming those fields breaks these tests.
 */
package com.almefen.gps.navigation.map.location.route

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextClock
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.almefen.gps.navigation.map.location.route.activity.CameraCompassActivity
import com.almefen.gps.navigation.map.location.route.activity.CompassActivity
import com.almefen.gps.navigation.map.location.route.activity.HomeActivity
import com.almefen.gps.navigation.map.location.route.activity.MapCompassActivity
import com.almefen.gps.navigation.map.location.route.activity.NightCompassActivity
import com.almefen.gps.navigation.map.location.route.activity.SateliteCompassActivity
import com.almefen.gps.navigation.map.location.route.activity.SimpleCompassActivity
import com.almefen.gps.navigation.map.location.route.activity.StreetViewPreviewActivity
import com.almefen.gps.navigation.map.location.route.activity.TelescopeCompassActivity
import com.almefen.gps.navigation.map.location.route.activity.TimeZoneSelectionActivity
import com.almefen.gps.navigation.map.location.route.activity.WonderPlacesActivity
import com.almefen.gps.navigation.map.location.route.gpsclock.deskclock.DeskClock
import com.almefen.gps.navigation.map.location.route.utils.CameraView
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class CompassTabTest {

    /**
     * Permissions, sensors and locations set on this application's services are seen by every
     * activity built in the same test.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun device() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Without this sensor, getDefaultSensor(TYPE_ORIENTATION) in turn() would find nothing to
        // send events for.
        shadowOf(app.getSystemService(SensorManager::class.java)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION))
        val locations = app.getSystemService(LocationManager::class.java)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
    }

    /**
     * Runs the tasks already due on the main looper without advancing the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Builds whichever activity the intent names, so the intent a tile starts can be opened
     * without naming its class. idle() then runs the work posted during setup.
     */
    private fun <T : Activity> open(intent: Intent): T {
        // The cast is unchecked. A class that is not a T only fails where the caller uses the
        // result.
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    /** Taps the tile named [name] in [list] and returns the screen it starts. */
    private fun tapTile(host: Activity, list: RecyclerView, name: String): Intent {
        // A RecyclerView creates no child views until it is measured and laid out, so the list
        // gets a fixed 1080 x 1920 size first. Tiles below that height would not be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // first throws NoSuchElementException when no laid-out tile carries that name.
        val tile = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvLocationItemName).text == name }
        tile.performClick()
        idle()
        return shadowOf(host).nextStartedActivity
    }

    private fun tileNames(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Only the children that fit inside the 1080 x 1920 layout are listed.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvLocationItemName).text.toString() }
    }

    private fun turn(degrees: Float) {
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        val sensor = app.getSystemService(SensorManager::class.java).getDefaultSensor(Sensor.TYPE_ORIENTATION)
        // values[0] of an orientation event is the azimuth in degrees, and the other two axes stay
        // 0. Every listener registered on the manager receives the event.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(degrees, 0f, 0f)).setTimestamp(1).build())
    }

    private fun heading(screen: Activity) = screen.findViewById<TextView>(R.id.tv_heading).text.toString()

    private fun home(): HomeActivity {
        // Starts from the package's launch intent, the same way a user opening the app would.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val home = Robolectric.buildActivity(HomeActivity::class.java, launch).setup().get()
        val bar = home.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // The compass item is found by its title rather than its position; first throws if no item
        // has that title.
        val compass = (0 until bar.menu.size()).first { bar.menu.getItem(it).title == home.getString(R.string.compass) }
        bar.selectedItemId = bar.menu.getItem(compass).itemId
        idle()
        return home
    }

    /**
     * The fragment is looked up by the tag "Compass", and requireView throws if its view has not
     * been created yet.
     */
    private fun compassTiles(home: HomeActivity) =
        home.supportFragmentManager.findFragmentByTag("Compass")!!.requireView().findViewById<RecyclerView>(R.id.rvCompass)

    @Test
    fun compassTabShowsItsTilesAndEachTileOpensItsScreen() {
        val home = home()
        val tiles = compassTiles(home)
        // Lists the expected tiles in order; only the first three are tapped.
        assertEquals(listOf("Compass", "GPS Clock", "Wonder Places", "More Apps"), tileNames(tiles))
        assertEquals(CompassActivity::class.java.name, tapTile(home, tiles, "Compass").component!!.className)
        assertEquals(DeskClock::class.java.name, tapTile(home, tiles, "GPS Clock").component!!.className)
        assertEquals(WonderPlacesActivity::class.java.name, tapTile(home, tiles, "Wonder Places").component!!.className)
    }

    @Test
    fun eachCompassModeOpensAndShowsTheSensorHeading() {
        val home = home()
        val modes = open<CompassActivity>(tapTile(home, compassTiles(home), "Compass"))
        val tiles = modes.findViewById<RecyclerView>(R.id.rvCompass)
        // Each entry pairs a tile name with the activity it should start, and an azimuth with the
        // label expected for it. 315.4 is shown as "315.0" and 0.3 as "0.0° N", so the reading is
        // rounded to a whole degree before it is shown with one decimal.
        val expected = listOf(
            Triple("Standard Mode", SimpleCompassActivity::class.java, 90f to "90.0° E"),
            Triple("Camera Mode", CameraCompassActivity::class.java, 45f to "45.0° NE"),
            Triple("Map Mode", MapCompassActivity::class.java, 180f to "180.0° S"),
            Triple("Telescope Mode", TelescopeCompassActivity::class.java, 270f to "270.0° W"),
            Triple("Satellite Mode", SateliteCompassActivity::class.java, 315.4f to "315.0° NW"),
            Triple("Night Mode", NightCompassActivity::class.java, 0.3f to "0.0° N"),
        )
        for ((name, screen, reading) in expected) {
            val intent = tapTile(modes, tiles, name)
            // The tile name serves as the failure message, so a mismatch names the mode.
            assertEquals(name, screen.name, intent.component!!.className)
            val compass = open<Activity>(intent)
            // The reading is sent after the screen is open, when its sensor listener is already
            // registered.
            turn(reading.first)
            assertEquals(name, reading.second, heading(compass))
        }
    }

    @Test
    fun headingLabelsCoverTwoSectorsOfTwentyTwoAndAHalfDegrees() {
        val compass = open<SimpleCompassActivity>(Intent(app, SimpleCompassActivity::class.java))
        // The pairs straddle the boundaries at 22.5, 112.5 and 337.5 degrees. For example, 22
        // reads N but 23 reads NE, and 337 reads NW but 338 reads N. 359.7 is shown as "360.0" and
        // still reads N.
        for ((degrees, text) in listOf(22f to "22.0° N", 23f to "23.0° NE", 112f to "112.0° E", 113f to "113.0° SE", 337f to "337.0° NW", 338f to "338.0° N", 359.7f to "360.0° N")) {
            turn(degrees)
            assertEquals(text, heading(compass))
        }
    }

    @Test
    fun nightCompassTurnsTheTorchOnAndOff() {
        // The flash feature is declared before the screen is created, so the screen takes the
        // torch path rather than showing the no-flash alert.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)
        val night = open<NightCompassActivity>(Intent(app, NightCompassActivity::class.java))
        val camera = night.findViewById<CameraView>(R.id.camera_view)
        // The torch mode is added to the shadow camera's supported flash modes after the screen
        // opens and before the first tap.
        shadowOf(camera.mCamera.parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH)
        val flash = night.findViewById<View>(R.id.icFlash)
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.mCamera.parameters.flashMode)
        flash.performClick()
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.mCamera.parameters.flashMode)
        // The icon's selected state is expected to follow the torch, so it is selected only while
        // torch mode is set.
        assertTrue(flash.isSelected)
        flash.performClick()
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.mCamera.parameters.flashMode)
        assertFalse(flash.isSelected)
    }

    @Test
    fun nightCompassWithoutAFlashSaysSo() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false)
        open<NightCompassActivity>(Intent(app, NightCompassActivity::class.java))
        // Without the flash feature, the test expects an AppCompat alert whose message is the
        // unsupported-flashlight string.
        val alert = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(app.getString(R.string.your_device_hardware_does_not_support_flashlight),
            alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun cameraCompassesReleaseTheCameraWhenLeft() {
        val telescope = Robolectric.buildActivity(TelescopeCompassActivity::class.java).setup()
        // Reads the private mCamera field. Pausing is expected both to release that camera and to
        // clear the field.
        val field = TelescopeCompassActivity::class.java.getDeclaredField("mCamera").apply { isAccessible = true }
        val camera = field.get(telescope.get()) as Camera
        telescope.pause()
        assertTrue(shadowOf(camera).isReleased)
        assertNull(field.get(telescope.get()))

        val night = Robolectric.buildActivity(CameraCompassActivity::class.java).setup()
        // This screen keeps its camera inside its CameraView, so release is checked on that
        // object.
        val preview = night.get().findViewById<CameraView>(R.id.camera_view).mCamera
        night.pause()
        assertTrue(shadowOf(preview).isReleased)
    }

    /** The map the [screen]'s map fragment hands out. */
    private fun mapOf(screen: Activity): GoogleMap {
        // getMapAsync reports through a callback. Idling lets the callback run, and map!! fails if
        // it never did.
        var map: GoogleMap? = null
        ((screen as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        idle()
        return map!!
    }

    private fun markers(map: GoogleMap): List<Marker> {
        // Reads the map object's private markers field by reflection; the unchecked cast assumes
        // the field holds a List of Marker.
        @Suppress("UNCHECKED_CAST")
        return GoogleMap::class.java.getDeclaredField("markers").apply { isAccessible = true }.get(map) as List<Marker>
    }

    /**
     * Builds the given map screen with a last known network location and a stubbed geocoder
     * answer, then returns it resumed and visible.
     */
    private fun fixAt(lat: Double, lon: Double, address: String, screen: Class<out Activity>): Activity {
        val fix = Location(LocationManager.NETWORK_PROVIDER).apply { latitude = lat; longitude = lon; accuracy = 5f }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix)
        // Runs AsyncTask work inline on the calling thread, so the address lookup finishes within
        // the test's idle() calls.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        // Only create() runs at first, so the geocoder field already exists but the stub is in
        // place before start() and resume() run.
        val controller = Robolectric.buildActivity(screen).create()
        val geocoder = screen.getDeclaredField("geocoder").apply { isAccessible = true }.get(controller.get()) as Geocoder
        // The stubbed answer has the same coordinates as the location, with the given text as its
        // first address line.
        shadowOf(geocoder).setFromLocation(listOf(Address(Locale.UK).apply { setAddressLine(0, address); latitude = lat; longitude = lon }))
        controller.start().resume().visible()
        idle()
        return controller.get()
    }

    @Test
    fun mapCompassShowsAMarkerAtTheFixWithItsAddress() {
        val screen = fixAt(51.5007, -0.1246, "Westminster, London SW1A 0AA, UK", MapCompassActivity::class.java)
        val map = mapOf(screen)
        val marker = markers(map).single()
        assertEquals("Westminster, London SW1A 0AA, UK", marker.title)
        assertEquals(51.5007, marker.position.latitude, 1e-9)
        assertEquals(-0.1246, marker.position.longitude, 1e-9)
        // The test expects the camera at zoom 15 and a normal map type.
        assertEquals(15f, map.cameraPosition.zoom)
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.mapType)
    }

    @Test
    fun satelliteCompassShowsTheFixOnASatelliteMap() {
        val screen = fixAt(48.8584, 2.2945, "Champ de Mars, Paris, France", SateliteCompassActivity::class.java)
        val map = mapOf(screen)
        assertEquals("Champ de Mars, Paris, France", markers(map).single().title)
        // Follows the same flow as the map compass, but the map type is expected to be satellite.
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.mapType)
    }

    @Test
    fun mapCompassWithoutAnAddressOffersToLeave() {
        val controller = Robolectric.buildActivity(MapCompassActivity::class.java)
        // No location and no geocoder answer are stubbed here. The test expects a sheet showing
        // the slow-internet text, whose close button finishes the screen.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        val screen = controller.setup().get()
        idle()
        val sheet = ShadowDialog.getLatestDialog()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(app.getString(R.string.slow_internet), sheet.findViewById<TextView>(R.id.tvUnit).text.toString())
        sheet.findViewById<View>(R.id.ivClose).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun gpsClockShowsTheHomeZoneChosenInTheTimeZoneList() {
        val clock = open<DeskClock>(Intent(app, DeskClock::class.java))
        // The home time zone button starts the picker, whose intent is then opened as an activity.
        clock.findViewById<View>(R.id.btnHomeTimeZone).performClick()
        val choose = open<TimeZoneSelectionActivity>(shadowOf(clock).nextStartedActivity)
        val list = choose.findViewById<RecyclerView>(R.id.cities_list_)
        // With no filter, the list holds one row per entry of the timezone_values array.
        assertEquals(app.resources.getStringArray(R.array.timezone_values).size, list.adapter!!.itemCount)
        // Typing filters the list at once, and "tok" matches a single zone.
        choose.findViewById<EditText>(R.id.search_bar_).setText("tok")
        assertEquals(1, list.adapter!!.itemCount)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).performClick()
        // Picking a row stores its zone id under home_time_zone.
        assertEquals("Asia/Tokyo", SharedPrefs.getString(app, "home_time_zone", ""))

        // A new DeskClock reads the saved zone on setup. Its label shows only the city part of the
        // id, and its clock runs in that zone.
        val back = Robolectric.buildActivity(DeskClock::class.java).setup().get()
        assertEquals("Tokyo", back.findViewById<TextView>(R.id.tvHomeZone).text.toString())
        val homeClock = back.findViewById<TextClock>(R.id.tcHomeTime)
        assertEquals("Asia/Tokyo", homeClock.timeZone)
        assertEquals(View.VISIBLE, homeClock.visibility)
    }

    @Test
    fun timeZoneListPutsTheHomeZoneFirstAndChecked() {
        // The home zone is saved before the picker is created, so the picker can read it on
        // creation.
        SharedPrefs.save(app, "home_time_zone", "Europe/Paris")
        val choose = open<TimeZoneSelectionActivity>(Intent(app, TimeZoneSelectionActivity::class.java))
        val list = choose.findViewById<RecyclerView>(R.id.cities_list_)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // The first laid-out row is expected to be the saved home zone, with its radio button
        // checked.
        val first = list.getChildAt(0)
        assertEquals("Paris", first.findViewById<TextView>(R.id.txt_time_zone).text.toString())
        assertTrue(first.findViewById<android.widget.RadioButton>(R.id.rb_time_zone).isChecked)
        // A query that matches nothing is expected to show the error text.
        choose.findViewById<EditText>(R.id.search_bar_).setText("no such place")
        assertEquals(View.VISIBLE, choose.findViewById<View>(R.id.txt_error).visibility)
    }

    @Test
    fun aCancelledVoiceSearchLeavesTheTimeZoneListWhole() {
        val choose = open<TimeZoneSelectionActivity>(Intent(app, TimeZoneSelectionActivity::class.java))
        choose.findViewById<View>(R.id.img_search_).performClick()
        // Answers the speech request with RESULT_CANCELED and an empty intent, after which every
        // zone is expected to remain listed.
        shadowOf(choose).receiveResult(shadowOf(choose).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, Intent())
        assertEquals(app.resources.getStringArray(R.array.timezone_values).size, choose.findViewById<RecyclerView>(R.id.cities_list_).adapter!!.itemCount)
    }

    @Test
    fun gpsClockWithoutAHomeZoneAsksForOne() {
        val clock = open<DeskClock>(Intent(app, DeskClock::class.java))
        // With no saved home zone, the label asks for one and the clock is INVISIBLE, which still
        // keeps its space in the layout.
        assertEquals(app.getString(R.string.choose_home_time_zone), clock.findViewById<TextView>(R.id.tvHomeZone).text.toString())
        assertEquals(View.INVISIBLE, clock.findViewById<View>(R.id.tcHomeTime).visibility)
    }

    @Test
    fun wonderAndFamousPlaceCardsOpenStreetViewAtTheirCoordinates() {
        val places = open<WonderPlacesActivity>(Intent(app, WonderPlacesActivity::class.java))
        val pager = places.findViewById<ViewPager>(R.id.viewPager)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        places.findViewById<View>(R.id.clTajMahalBg).performClick()
        idle()
        val street = shadowOf(places).nextStartedActivity
        assertEquals(StreetViewPreviewActivity::class.java.name, street.component!!.className)
        // The coordinates travel as double extras. A missing extra would come back as the 0.0
        // default and fail the comparison.
        assertEquals(27.175063, street.getDoubleExtra("extra_street_view_lat", 0.0), 1e-9)
        assertEquals(78.042155, street.getDoubleExtra("extra_street_view_lon", 0.0), 1e-9)
        val preview = open<StreetViewPreviewActivity>(street)
        assertEquals(app.getString(R.string.street_view), preview.findViewById<TextView>(R.id.tvTitle).text.toString())

        // The second card is on the pager's second page, so the page is switched before that card
        // is tapped.
        pager.currentItem = 1
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        places.findViewById<View>(R.id.clEiffelTowerBg).performClick()
        idle()
        val eiffel = shadowOf(places).nextStartedActivity
        assertEquals(48.8577776, eiffel.getDoubleExtra("extra_street_view_lat", 0.0), 1e-9)
        assertEquals(2.2950742, eiffel.getDoubleExtra("extra_street_view_lon", 0.0), 1e-9)
    }

    @Test
    fun streetViewTriesTheOutdoorSourceOnceWhenNoPanoramaAnswers() {
        // The listener is later called with null by hand, the value a lookup with no panorama
        // reports.
        val preview = open<StreetViewPreviewActivity>(Intent(app, StreetViewPreviewActivity::class.java)
            .putExtra("extra_street_view_lat", 0.0).putExtra("extra_street_view_lon", -140.0))
        // The panorama change listener and the secondLocation flag are private, so both are
        // reached by reflection.
        val listener = StreetViewPreviewActivity::class.java.getDeclaredField("panoramaChangeListener").apply { isAccessible = true }
            .get(preview) as com.google.android.gms.maps.StreetViewPanorama.OnStreetViewPanoramaChangeListener
        val outdoor = StreetViewPreviewActivity::class.java.getDeclaredField("secondLocation").apply { isAccessible = true }
        // The first null panorama switches to the outdoor source and sets secondLocation.
        listener.onStreetViewPanoramaChange(null)
        idle()
        assertTrue(outdoor.getBoolean(preview))
        // A second null, with the outdoor source already tried, leaves the flag set and shows the
        // indoor-not-available toast instead of retrying.
        listener.onStreetViewPanoramaChange(null)
        idle()
        assertTrue(outdoor.getBoolean(preview))
        assertEquals(app.getString(R.string.indoor_location_not_available), ShadowToast.getTextOfLatestToast())
    }
}
