/*
 * Robolectric tests that drive the speedometer screens, the trip services and the trip database
 * end to end, feeding simulated GPS fixes through the shadow LocationManager. Most tests start a
 * trip by tapping the analog page's start button and then build the GpsServiceNew that the tap
 * asked for. They feed fixes with fix(), stop the trip, and read the stored TripHistory rows
 * through trips() on a background thread. SpeedoMeterFragment.isTracking and EventBus's default
 * instance are static, so deviceWithGps resets both before each test. Results that other threads
 * post to the main looper are awaited with settle, which sleeps and idles until its condition
 * holds or it gives up.
 */
package com.almefen.gps.navigation.map.location.route.speedometer

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.activity.HomeActivity
import com.almefen.gps.navigation.map.location.route.speedometer.activity.HistoryActivity
import com.almefen.gps.navigation.map.location.route.speedometer.activity.HistoryDetailActivity
import com.almefen.gps.navigation.map.location.route.speedometer.activity.HistoryNewActivity
import com.almefen.gps.navigation.map.location.route.speedometer.activity.HudDigitalModeActivity
import com.almefen.gps.navigation.map.location.route.speedometer.activity.HudMapModeActivity
import com.almefen.gps.navigation.map.location.route.speedometer.activity.HudModeActivity
import com.almefen.gps.navigation.map.location.route.speedometer.activity.SpeedoMeterActivity
import com.almefen.gps.navigation.map.location.route.speedometer.activity.SpeedoMeterActivityNew
import com.almefen.gps.navigation.map.location.route.speedometer.activity.SpeedometerSettingActivity
import com.almefen.gps.navigation.map.location.route.speedometer.database.SpeedoMeterDatabase
import com.almefen.gps.navigation.map.location.route.speedometer.digitalspeedmeter.DigitalSpeedDashboardLandscape
import com.almefen.gps.navigation.map.location.route.speedometer.fragment.AnalogSpeedoMeterFragment
import com.almefen.gps.navigation.map.location.route.speedometer.fragment.MapSpeedoMeterFragment
import com.almefen.gps.navigation.map.location.route.speedometer.fragment.SpeedoMeterFragment
import com.almefen.gps.navigation.map.location.route.speedometer.modal.TripHistory
import com.almefen.gps.navigation.map.location.route.speedometer.service.GpsService
import com.almefen.gps.navigation.map.location.route.speedometer.service.GpsServiceNew
import com.almefen.gps.navigation.map.location.route.speedometer.service.SpeedLimitWarnEvent
import com.almefen.gps.navigation.map.location.route.utils.Share
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs
import com.almefen.gps.navigation.map.location.route.speedometer.speedview.PointerSpeedometer
import com.lzf.easyfloat.EasyFloat
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.Callable
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class SpeedometerTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Its shadow switches providers on and off and delivers the simulated fixes to registered
     * listeners.
     */
    private val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @Before
    fun deviceWithGps() {
        // Both location permissions are granted and the GPS provider is enabled, so every test
        // starts on a device that can report fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // isTracking is static and so outlives a test; it starts each test as false.
        SpeedoMeterFragment.isTracking = false
        // EventBus's default bus outlives each test: a fresh one keeps earlier tests' screens from answering.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * idleFor advances Robolectric's clock by the given seconds and runs every task due by then.
     * With the default 0, it runs only the tasks already due.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Lets other threads (Room, disk executor) finish and the main looper run what they post. */
    private fun settle(done: () -> Boolean) {
        // At most 250 tries of 20 ms each, about 5 s of sleeping. After that it returns whether or
        // not done holds, and the assertion that follows reports the failure.
        var tries = 0
        while (!done() && tries++ < 250) {
            Thread.sleep(20)
            idle()
        }
    }

    /** A fix of the device's GPS at [lat], [lng] moving at [speed] m/s. */
    private fun fix(lat: Double, lng: Double, speed: Float) {
        // Accuracy and both timestamps are filled in along with position and speed. The wall-clock
        // time uses the real clock, which Thread.sleep moves and idle() does not.
        val location = Location(LocationManager.GPS_PROVIDER)
        location.latitude = lat
        location.longitude = lng
        location.speed = speed
        location.accuracy = 5f
        location.time = System.currentTimeMillis()
        location.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        // simulateLocation hands the fix to the listeners registered for GPS_PROVIDER; idle() then
        // runs what they post.
        shadowOf(locationManager).simulateLocation(location)
        idle()
    }

    /**
     * Room rejects queries on the main thread by default, so the DAO is called on a separate
     * thread and get() blocks until the list is ready.
     */
    private fun trips(): List<TripHistory> = Executors.newSingleThreadExecutor().submit(Callable {
        SpeedoMeterDatabase.getInstance(app).speedoMeterDao().loadListAllTripHistory()
    }).get()

    /**
     * Pages are found by fragment class, not by their position in the pager; first() throws if no
     * such page is attached.
     */
    private fun <T : Fragment> page(activity: SpeedoMeterActivityNew, type: Class<T>): View =
        activity.supportFragmentManager.fragments.first { type.isInstance(it) }.requireView()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Taps Start on the analog page and runs the trip service the tap asked for. */
    private fun startTrip(activity: SpeedoMeterActivityNew): ServiceController<GpsServiceNew> {
        // Robolectric only records the service start, so the test checks that it names
        // GpsServiceNew with STARTFOREGROUND_ACTION. It then builds the service from that same
        // intent and calls onStartCommand with flags 0 and startId 1.
        page(activity, AnalogSpeedoMeterFragment::class.java).findViewById<View>(R.id.tvStartStop).performClick()
        val started = shadowOf(activity).nextStartedService
        assertEquals(GpsServiceNew::class.java.name, started.component!!.className)
        assertEquals(STARTFOREGROUND_ACTION, started.action)
        val service = Robolectric.buildService(GpsServiceNew::class.java, started).create().startCommand(0, 1)
        idle()
        return service
    }

    /** A trip of two fixes 2 s apart (the service times trips by the wall clock), 0.001° of latitude (111 m) apart, at 10 and 20 m/s. */
    private fun driveTwoFixes() {
        // 10 m/s is 36 km/h and 20 m/s is 72 km/h, the minimum and maximum the trip tests expect.
        fix(12.9716, 77.5946, 10f)
        // Thread.sleep moves the real wall clock for the trip's timing. idle(1) moves
        // Robolectric's clock and runs timers due in that second.
        Thread.sleep(2000)
        idle(1)
        fix(12.9726, 77.5946, 20f)
        idle(1)
    }

    private fun stopTrip(activity: SpeedoMeterActivityNew, service: ServiceController<GpsServiceNew>) {
        // The second tap must stop GpsServiceNew. destroy() then runs the service's onDestroy, and
        // idle(2) runs what it posted before the caller looks for the stored trip.
        page(activity, AnalogSpeedoMeterFragment::class.java).findViewById<View>(R.id.tvStartStop).performClick()
        assertEquals(GpsServiceNew::class.java.name, shadowOf(activity).nextStoppedService.component!!.className)
        service.destroy()
        idle(2)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun liveSpeedometerShowsTheTripAndStoresIt() {
        // Counting rows first lets the wait below detect the new row, whatever rows already exist.
        val before = trips().size
        val activity = Robolectric.buildActivity(SpeedoMeterActivityNew::class.java).setup().get()
        idle()
        val service = startTrip(activity)
        driveTwoFixes()

        val analog = page(activity, AnalogSpeedoMeterFragment::class.java)
        // 72 and 36 are the 20 and 10 m/s fixes in km/h. 111.17 m is the 0.001° step. Over about 2
        // s, that distance is roughly 55 m/s, near 200 km/h; the 150..200 range allows for a run
        // that takes somewhat longer.
        assertEquals("72", analog.text(R.id.tvMaxSpeed))
        assertEquals("36", analog.text(R.id.tvMinSpeed))
        assertTrue(analog.text(R.id.tvAvgSpeed).toInt() in 150..200)
        assertEquals("111.17 m", analog.text(R.id.tvDistance))
        // The timer reads 2 or 3 s, depending on how long the sleeps and idles took.
        assertTrue(analog.text(R.id.tvTime).matches(Regex("00:00:0[23]")))
        // The gauge view is the first child of flGauge, and its speed is expected to hold the last
        // fix in km/h.
        val gauge = analog.findViewById<android.widget.FrameLayout>(R.id.flGauge).getChildAt(0) as PointerSpeedometer
        assertEquals(72f, gauge.speed, 0.01f)
        // Drawn on the page's white, the speed's digits (the middle third, just below the centre) show.
        val picture = Bitmap.createBitmap(gauge.width, gauge.height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        // NATIVE graphics mode makes draw() rasterise real pixels onto the white bitmap.
        gauge.draw(Canvas(picture))
        val size = minOf(gauge.width, gauge.height)
        // The box is a third of the smaller side wide around the centre, and runs from size/8 to
        // size/4 below the centre. For a 300×300 gauge that is 100 columns by 38 rows, and it
        // needs more than 300 non-white pixels to pass.
        val digits = (gauge.width / 2 - size / 6 until gauge.width / 2 + size / 6).sumOf { x ->
            (gauge.height / 2 + size / 8 until gauge.height / 2 + size / 4).count { y -> picture.getPixel(x, y) != Color.WHITE }
        }
        assertTrue("$digits", digits > size)
        // The map page shows the current speed together with its unit in tvUnit.
        assertEquals("72 km/h", page(activity, MapSpeedoMeterFragment::class.java).text(R.id.tvUnit))
        assertEquals(app.getString(R.string.stop), analog.text(R.id.tvStartStop))

        stopTrip(activity, service)
        // The row appears only after the trip is written on another thread.
        settle { trips().size > before }
        // The first row is taken as the trip just stored, so this relies on the DAO's ordering.
        val trip = trips().first()
        assertEquals("72", trip.maxSpeed)
        assertEquals("36", trip.minSpeed)
        // The distance is stored in whole metres: 111.17 m becomes "111".
        assertEquals("111", trip.distance)
        assertEquals("km/h", trip.speedUnit)
        // One stored point for each of the two fixes.
        assertEquals(2, trip.latLongList.size)
        assertEquals(app.getString(R.string.start), analog.text(R.id.tvStartStop))
    }

    @Test
    fun eachHudModeOpensFromItsPageAndShowsTheSpeed() {
        val activity = Robolectric.buildActivity(SpeedoMeterActivityNew::class.java).setup().get()
        idle()
        // The HUD button of each SpeedoMeterFragment page starts an activity. The intents are
        // collected in fragment order, and the lines below take them as analog, digital and map.
        val opened = activity.supportFragmentManager.fragments.filterIsInstance<SpeedoMeterFragment>().map {
            it.requireView().findViewById<View>(R.id.ivHud).performClick()
            shadowOf(activity).nextStartedActivity
        }
        // Each HUD screen is built from the intent its page sent, so it receives that page's
        // extras.
        val analog = Robolectric.buildActivity(HudModeActivity::class.java, opened[0]).setup().get()
        val digital = Robolectric.buildActivity(HudDigitalModeActivity::class.java, opened[1]).setup().get()
        val map = Robolectric.buildActivity(HudMapModeActivity::class.java, opened[2]).setup().get()
        idle()
        val service = startTrip(activity)
        driveTwoFixes()

        assertEquals(72f, analog.findViewById<PointerSpeedometer>(R.id.pointerSpeedometer).speed, 0.01f)
        // A scaleY of -1 draws the analog HUD layout mirrored top to bottom.
        assertEquals(-1f, analog.findViewById<View>(R.id.clHudAnalog).scaleY, 0f)
        assertEquals(72, digital.findViewById<DigitalSpeedDashboardLandscape>(R.id.digitalViewSpeedometer).speed)
        // The map HUD's camera is expected to centre on the last fix's latitude, 12.9726.
        assertEquals(12.9726, map.mMap!!.cameraPosition.target.latitude, 1e-6)
        stopTrip(activity, service)
        // Once the trip stops, both HUD gauges are expected back at 0.
        assertEquals(0f, analog.findViewById<PointerSpeedometer>(R.id.pointerSpeedometer).speed, 0f)
        assertEquals(0, digital.findViewById<DigitalSpeedDashboardLandscape>(R.id.digitalViewSpeedometer).speed)
    }

    @Test
    fun hudMapAsksOnceForTheLocationSettingsWhenLocationIsOff() {
        // With both GPS and network providers off, location counts as disabled.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        val map = Robolectric.buildActivity(HudMapModeActivity::class.java).setup()
        // pause().resume() runs onResume a second time. Yet only one settings request is expected:
        // the second read of nextStartedActivityForResult finds nothing left.
        map.pause().resume()
        idle()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(map.get()).nextStartedActivityForResult.intent.action)
        assertEquals(null, shadowOf(map.get()).nextStartedActivityForResult)
    }

    @Test
    fun settingsRefuseASpeedLimitOfZero() {
        val settings = Robolectric.buildActivity(SpeedometerSettingActivity::class.java).setup().get()
        idle(2)
        settings.findViewById<View>(R.id.tvMaxSpeedLimitValue).performClick()
        // The limit value opens a bottom sheet, and the latest dialog is that sheet.
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        sheet.findViewById<EditText>(R.id.edt_speed_unit)!!.setText("0")
        sheet.findViewById<View>(R.id.tvUpdate)!!.performClick()
        // The limit is read with default "100". It equals "100" whether the key is unset or still
        // at 100, so either way a 0 was not stored.
        assertEquals("100", SharedPrefs.getString(app, Share.MAX_SPEED_LIMIT, "100"))
        assertEquals(app.getString(R.string.enter_valid_speed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun settingsChangeTheUnitTheLimitAlarmAndTheFloatingWindow() {
        // Overlays are allowed so that pausing the speedometer at the end can show the floating
        // window.
        ShadowSettings.setCanDrawOverlays(true)
        val speedometer = Robolectric.buildActivity(SpeedoMeterActivityNew::class.java).setup()
        val activity = speedometer.get()
        activity.findViewById<View>(R.id.ivSettings).performClick()
        // The settings screen is built from the intent the speedometer's settings button started.
        val settings = Robolectric.buildActivity(SpeedometerSettingActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        idle(2)
        // Choosing mph is expected to relabel the limit's unit at once.
        settings.findViewById<View>(R.id.tvMph).performClick()
        assertEquals("mph", settings.findViewById<TextView>(R.id.tvMaxKmph).text.toString())
        idle(2)
        settings.findViewById<View>(R.id.tvMaxSpeedLimitValue).performClick()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        sheet.findViewById<EditText>(R.id.edt_speed_unit)!!.setText("40")
        sheet.findViewById<View>(R.id.tvUpdate)!!.performClick()
        assertEquals("40", settings.findViewById<TextView>(R.id.tvMaxSpeedLimitValue).text.toString())
        idle(2)
        // Turns the speed alarm on. With the 40 mph limit, the 20 m/s fix below must warn.
        settings.findViewById<View>(R.id.imgSpeedAlarmNotificationSwitch).performClick()
        idle()

        val analog = page(activity, AnalogSpeedoMeterFragment::class.java)
        // The unit change is expected to reach the already open speedometer page.
        assertEquals("mph", analog.text(R.id.tvUnit))
        val service = startTrip(activity)
        // Toasts are cleared after the trip starts, so the counts below include only limit
        // warnings.
        ShadowToast.reset()
        fix(12.9716, 77.5946, 20f)
        idle(1)
        // 20 m/s × 2.23694 = 44.74 mph, which is at least the limit of 40, so the limit_reach
        // toast appears.
        assertEquals(app.getString(R.string.limit_reach), ShadowToast.getTextOfLatestToast())
        assertEquals(1, ShadowToast.shownToastCount()) // from the page in front alone
        // Under a HUD screen, the HUD warns in its place.
        speedometer.pause()
        // A HUD screen is brought up while the speedometer is paused.
        val hud = Robolectric.buildActivity(HudModeActivity::class.java).setup().get()
        fix(12.9717, 77.5946, 20f)
        idle(1)
        // The HUD shows the same 20 m/s converted to mph.
        assertEquals(44.738f, hud.findViewById<PointerSpeedometer>(R.id.pointerSpeedometer).speed, 0.01f)
        // The second fix adds one toast, for two in total.
        assertEquals(2, ShadowToast.shownToastCount())
        speedometer.resume()
        stopTrip(activity, service)

        speedometer.pause()
        // With overlays allowed, pausing the speedometer shows the floating window tagged
        // "Speedometer", and resuming hides it.
        assertTrue(EasyFloat.isShow("Speedometer"))
        speedometer.resume()
        assertTrue(!EasyFloat.isShow("Speedometer"))
    }

    @Test
    fun tripHistoryListsTheTripAndOpensItsDetail() {
        val activity = Robolectric.buildActivity(SpeedoMeterActivityNew::class.java).setup().get()
        val service = startTrip(activity)
        driveTwoFixes()
        stopTrip(activity, service)
        settle { trips().isNotEmpty() }
        val id = trips().first().id

        activity.findViewById<View>(R.id.ivHistory).performClick()
        val history = Robolectric.buildActivity(HistoryNewActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.iv_recyclerview)
        settle { (list.adapter?.itemCount ?: 0) > 0 }
        // Measuring and laying out at 1080×1920 makes the RecyclerView bind its rows. Without a
        // layout, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val open = shadowOf(history).nextStartedActivity
        // The row passes the trip's id in extra_speedo_meter_history_id; -1 would come back only
        // if the extra were missing.
        assertEquals(id, open.getIntExtra("extra_speedo_meter_history_id", -1))
        assertEquals(HistoryDetailActivity::class.java.name, open.component!!.className)

        val detailScreen = Robolectric.buildActivity(HistoryDetailActivity::class.java, open).setup()
        val detail = detailScreen.get()
        // Waits until the texts are filled and mMap is set, since the camera is read below.
        settle { detail.findViewById<TextView>(R.id.txt_MaxSpeed).text.isNotEmpty() && detail.mMap != null }
        // Detail texts add the unit to the stored values: "72" with km/h, and "111" with m.
        assertEquals("72 km/h", detail.findViewById<TextView>(R.id.txt_MaxSpeed).text.toString())
        assertEquals("111 m", detail.findViewById<TextView>(R.id.txt_Distance).text.toString())
        assertTrue(detail.findViewById<TextView>(R.id.txt_AvgSpeed).text.endsWith(" km/h"))
        assertTrue(detail.findViewById<TextView>(R.id.txt_Time).text.matches(Regex("00:00:0[23]")))
        // The route's two points are drawn and framed: the camera centres between them.
        assertEquals(12.9721, detail.mMap!!.cameraPosition.target.latitude, 1e-4)

        // Back in the list, the trip selected and confirmed is deleted.
        detailScreen.pause().stop().destroy()
        // ivSelection marks the row. ivDelete then opens a confirmation dialog whose tvYes removes
        // the trip.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ivSelection).performClick()
        history.findViewById<View>(R.id.ivDelete).performClick()
        idle(2)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvYes).performClick()
        settle { trips().none { it.id == id } }
        assertTrue(trips().none { it.id == id })
    }

    /** Runs the trip service alone over fixes at [speeds] m/s, 0.1° of latitude (11.1 km) apart; returns the stored trip. */
    private fun serviceTrip(speeds: List<Float>, setUp: (GpsServiceNew) -> Unit = {}): TripHistory {
        val before = trips().size
        // No start intent is passed. setUp runs before any fix, so it can change fields such as
        // StartTime first.
        val service = Robolectric.buildService(GpsServiceNew::class.java).create().startCommand(0, 1)
        setUp(service.get())
        idle(1)
        // Fix i lies at latitude 12.0 + 0.1·i, so n fixes span (n−1) × 11.1 km.
        speeds.forEachIndexed { i, speed -> fix(12.0 + i * 0.1, 77.5, speed) }
        service.destroy()
        // destroy() ends the trip, and idle(2) runs what it posted before the new row is awaited.
        idle(2)
        settle { trips().size > before }
        return trips().first()
    }

    @Test
    fun tripInKnots_minIgnoresStops_durationTakesMinutesMod60() {
        // Knots are chosen by storing the unit's display string under SPEED_UNITS.
        SharedPrefs.save(app, Share.SPEED_UNITS, app.getString(R.string.knot))
        // The trip began 1 h 2 min 5 s ago; it covers 22.2 km, so it averaged 5.97 m/s.
        val trip = serviceTrip(listOf(10f, 0f, 20f)) { it.StartTime -= 3_725_000 }
        assertEquals("knot", trip.speedUnit)
        assertEquals("38", trip.maxSpeed) // 20 m/s = 38.9 kn
        assertEquals("19", trip.minSpeed) // 10 m/s = 19.4 kn; the stop (0) is no minimum
        assertEquals("11", trip.avgSpeed) // 5.97 m/s = 11.6 kn
        // 22.2 km is stored as "22", with unit "km".
        assertEquals("22 km", trip.distance + " " + trip.distanceUnit)
        // The pattern expects hours 01, minutes 02 rather than the 62 total minutes, and a
        // trailing s. The last seconds digit varies with run time.
        assertTrue(trip.duration, trip.duration.matches(Regex("01:02:0\\ds")))
    }

    /** Collects the service's speed-limit warnings. */
    class Warnings {
        val got = ArrayList<String>()
        @Subscribe fun on(event: SpeedLimitWarnEvent) { got.add(event.message) }
    }

    @Test
    fun speedLimitWarnsOnlyWithTheAlarmOnAndAtOrAboveTheLimit() {
        val warnings = Warnings()
        EventBus.getDefault().register(warnings)
        SharedPrefs.save(app, Share.MAX_SPEED_LIMIT, "40")
        // The alarm is on, with a limit of 40 in the default km/h.
        SharedPrefs.savePref(app, "SPEED_ALARM_NOTIFICATION", true)
        serviceTrip(listOf(11f, 12f)) // 39.6 km/h, then 43.2 km/h
        // Only the 12 m/s fix, at 43.2 km/h, reaches 40, so exactly one warning arrives.
        assertEquals(listOf(app.getString(R.string.limit_reach)), warnings.got)
        SharedPrefs.savePref(app, "SPEED_ALARM_NOTIFICATION", false)
        // With the alarm off, a fix over the limit adds no warning, so the list still holds one.
        serviceTrip(listOf(12f))
        EventBus.getDefault().unregister(warnings)
        assertEquals(1, warnings.got.size)
    }

    @Test
    fun backAsksForARatingOnlyAfterMoreThanFiveTrips() {
        val activity = Robolectric.buildActivity(SpeedoMeterActivityNew::class.java).setup().get()
        val startStop = page(activity, AnalogSpeedoMeterFragment::class.java).findViewById<View>(R.id.tvStartStop)
        // Ten taps make five start/stop trips. That is not more than five, so back just finishes
        // the screen.
        repeat(10) { startStop.performClick() }
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        val again = Robolectric.buildActivity(SpeedoMeterActivityNew::class.java).setup().get()
        // A fresh screen adds a sixth trip, so the count has to persist across activities. Back
        // now keeps the screen and shows a dialog instead.
        repeat(2) { page(again, AnalogSpeedoMeterFragment::class.java).findViewById<View>(R.id.tvStartStop).performClick() }
        again.onBackPressed()
        assertTrue(!again.isFinishing && ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun legacySpeedometerTracksAndKeepsItsHistory() {
        val activity = Robolectric.buildActivity(SpeedoMeterActivity::class.java).setup().get()
        // The legacy screen starts GpsService from clStart rather than tvStartStop.
        activity.findViewById<View>(R.id.clStart).performClick()
        val started = shadowOf(activity).nextStartedService
        assertEquals(GpsService::class.java.name, started.component!!.className)
        val service = Robolectric.buildService(GpsService::class.java, started).create().startCommand(0, 1)
        fix(12.9716, 77.5946, 10f)
        Thread.sleep(1000)
        idle(1)
        fix(12.9726, 77.5946, 20f)
        // 20 m/s is 72 km/h, shown as the current speed.
        assertEquals("72", activity.findViewById<TextView>(R.id.current_km_text).text.toString())
        assertTrue(activity.findViewById<TextView>(R.id.start_time_txt).text.matches(Regex("00:00:0[12]")))
        activity.findViewById<View>(R.id.clStart).performClick()
        service.destroy()

        activity.findViewById<View>(R.id.ivHistory).performClick()
        val history = Robolectric.buildActivity(HistoryActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.iv_recyclerview)
        // The one legacy trip appears in its own history list.
        assertEquals(1, list.adapter!!.itemCount)

        // The trip history of the new speedometer takes the legacy trips over; they have no detail to open.
        val trips = Robolectric.buildActivity(HistoryNewActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.iv_recyclerview)
        settle { (trips.adapter?.itemCount ?: 0) > 0 }
        trips.measure(0, 0)
        trips.layout(0, 0, 1080, 1920)
        val row = trips.findViewHolderForAdapterPosition(0)!!.itemView
        // The row's date is expected to be today's, formatted yyyy-MM-dd, since the trip was just
        // recorded.
        assertEquals(java.text.SimpleDateFormat("yyyy-MM-dd").format(java.util.Date()), row.text(R.id.tvCalender))
        row.performClick()
        // Opening a legacy row shows the no_detail_found toast and no detail screen.
        assertEquals(app.getString(R.string.no_detail_found), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun homeOpensTheSpeedometerFromTheTripNotification() {
        // The intent carries MAIN_ACTION and the IsGpsNotification extra. HomeActivity is expected
        // to respond by starting SpeedoMeterActivityNew.
        val intent = Intent(app, HomeActivity::class.java).setAction(MAIN_ACTION).putExtra("IsGpsNotification", true)
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        assertEquals(SpeedoMeterActivityNew::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }
}
