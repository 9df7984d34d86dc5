/*
 * Tests the GPS camera tab from end to end. This covers capturing a stamped photo, typing a manual
 * address, choosing built-in, premium and downloaded templates, the grid overlay and the photo
 * gallery. PictureCamera replaces takePicture so every shot is one known grey JPEG. NATIVE
 * graphics mode gives decoded bitmaps real pixels, so a saved photo can be compared with that
 * picture pixel by pixel. Tests reach screens through tile() and open() and idle the main looper
 * between taps, while await() polls for work running on network or background threads.
 */
package com.almefen.gps.navigation.map.location.route

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.hardware.Camera
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.almefen.gps.navigation.map.location.route.Camera.CameraActivity
import com.almefen.gps.navigation.map.location.route.Camera.utils.photoFolder
import com.almefen.gps.navigation.map.location.route.activity.GpsGalleryActivity
import com.almefen.gps.navigation.map.location.route.activity.HomeActivity
import com.almefen.gps.navigation.map.location.route.activity.PhotoPreviewActivity
import com.almefen.gps.navigation.map.location.route.cameraview.database.CameraStampDatabase
import com.almefen.gps.navigation.map.location.route.cameraview.ui.LocationActivity
import com.almefen.gps.navigation.map.location.route.cameraview.ui.StampTemplateActivity
import com.almefen.gps.navigation.map.location.route.subscription.SubscriptionActivity
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs
import com.almefen.gps.navigation.map.location.route.utils.saveArrayList
import com.almefen.gps.navigation.map.location.route.cameraview.stampmodel.Data
import com.google.android.material.bottomnavigation.BottomNavigationView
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import java.util.Locale

/** The device camera of these tests: it takes a plain grey picture of 600 x 800. */
@Implements(Camera::class)
class PictureCamera : ShadowCamera() {
    /**
     * The real Camera this shadow is attached to, which is passed back to the JPEG callback.
     */
    @RealObject
    lateinit var camera: Camera

    /**
     * Only the JPEG callback is called, synchronously on the calling thread. The shutter and raw
     * callbacks are ignored.
     */
    @Implementation
    override fun takePicture(shutter: Camera.ShutterCallback?, raw: Camera.PictureCallback?, jpeg: Camera.PictureCallback?) {
        jpeg?.onPictureTaken(PICTURE, camera)
    }

    companion object {
        /**
         * Built lazily on first use and shared by every test, both as the camera's output and as
         * the reference a saved photo is compared with.
         */
        val PICTURE: ByteArray by lazy {
            val grey = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(128, 128, 128)) }
            ByteArrayOutputStream().also { grey.compress(Bitmap.CompressFormat.JPEG, 95, it) }.toByteArray()
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PictureCamera::class])
class GpsCameraTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun device() {
        // Storage permissions are granted here by default, and one test denies them again.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        idle(2) // OnSingleClickListener drops taps in the first second of uptime
    }

    /**
     * With the default of 0 seconds, it runs only the tasks already due; a positive value also
     * advances the clock by that much.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Runs the main looper until [done] holds, while network and background threads work. */
    private fun await(done: () -> Boolean) {
        // 200 rounds of 50 ms give background work about ten seconds before the test fails.
        repeat(200) {
            idle()
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    /**
     * Returns the controller rather than the activity, so a test can later pause and resume the
     * screen.
     */
    private fun <T : Activity> open(intent: Intent): ActivityController<T> {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().also { idle() }
    }

    private fun rows(list: RecyclerView): List<View> {
        // Lays the list out at 1080 x 1920 so its rows exist; only rows within that height are
        // returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** Home -> GPS Camera tab -> the tile named [name]: the screen it starts. */
    private fun tile(name: String): Intent {
        // Each call builds a new home screen, so one test can call tile() more than once.
        val home = Robolectric.buildActivity(HomeActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        val bar = home.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // The tab is found by its title string, and first throws if no item has that title.
        bar.selectedItemId = bar.menu.getItem((0 until bar.menu.size()).first { bar.menu.getItem(it).title == home.getString(R.string.gps_camera) }).itemId
        idle()
        // The fragment is looked up by the tag "GPSCamera", and requireView throws if its view
        // does not exist yet.
        val tiles = home.supportFragmentManager.findFragmentByTag("GPSCamera")!!.requireView().findViewById<RecyclerView>(R.id.rvGpsCamera)
        rows(tiles).first { it.findViewById<TextView>(R.id.tvLocationItemName).text == name }.performClick()
        idle()
        return shadowOf(home).nextStartedActivity
    }

    private fun camera(): ActivityController<CameraActivity> {
        val intent = tile("Capture Image")
        // Fails early, naming the class, if the tile started some other screen.
        assertEquals(CameraActivity::class.java.name, intent.component!!.className)
        return open(intent)
    }

    private fun stamp(camera: Activity) = camera.findViewById<TextView>(R.id.tvStamp).text.toString()

    /**
     * listFiles() returns null when the folder is missing, and !! turns that into a test failure.
     */
    private fun photos() = app.photoFolder().listFiles()!!.toList()

    @Test
    fun bothTilesOpenWithoutTheLegacyStoragePermissionThatAndroid11OnNeverGrants() {
        // Denies the storage permissions granted in device(), to check that neither tile needs
        // them.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        assertEquals(CameraActivity::class.java.name, tile("Capture Image").component!!.className)
        assertEquals(GpsGalleryActivity::class.java.name, tile("My Photos").component!!.className)
    }

    @Test
    fun captureSavesAPhotoStampedWithTheFixItsAddressAndTheChosenDate() {
        val controller = camera()
        val camera = controller.get()
        // The private geocoder is stubbed after the screen is created and before the location
        // update arrives.
        val geocoder = CameraActivity::class.java.getDeclaredField("geocoder").apply { isAccessible = true }.get(camera) as Geocoder
        shadowOf(geocoder).setFromLocation(listOf(Address(Locale.UK).apply {
            setAddressLine(0, "10 Downing Street, London"); locality = "London"; adminArea = "England"; countryName = "United Kingdom"
        }))
        // Delivers a GPS location to the registered listeners, which starts the address lookup.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 51.5033641; longitude = -0.1276248 })
        idle()
        camera.findViewById<View>(R.id.ivStampSettings).performClick()
        idle()
        val formats = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvDateFormat)
        rows(formats)[3].performClick() // yyyy-MM-dd HH:mm:ss
        // Dismissing the settings dialog returns to the camera before the shutter is pressed.
        ShadowDialog.getLatestDialog().dismiss()
        idle()

        camera.findViewById<View>(R.id.ivShutter).performClick()
        idle()

        val text = stamp(camera)
        // Coordinates are rounded to six decimals: 51.5033641 shows as 51.503364, and -0.1276248
        // as -0.127625.
        assertTrue(text, text.startsWith("10 Downing Street, London\nLondon, England, United Kingdom\nLat 51.503364° Long -0.127625°\n"))
        assertTrue(text, Regex("\n\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\n").containsMatchIn(text))
        val saved = photos().single()
        // The file name must be GPS_ followed by groups of eight, six and three digits.
        assertTrue(saved.name, Regex("GPS_\\d{8}_\\d{6}_\\d{3}\\.jpg").matches(saved.name))
        val photo = saved.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        val plain = BitmapFactory.decodeByteArray(PictureCamera.PICTURE, 0, PictureCamera.PICTURE.size)
        assertEquals(plain.width, photo.width)
        // Samples the red channel at every fourth column of row y and counts the columns that
        // differ from the plain picture by more than 24. A photo 600 pixels wide gives 150 sampled
        // columns.
        fun differs(y: Int) = (0 until photo.width step 4).count { Math.abs(Color.red(photo.getPixel(it, y)) - Color.red(plain.getPixel(it, y))) > 24 }
        // Row 100 must match the plain picture, so the stamp may not reach that high.
        assertEquals("above the stamp", 0, differs(100))
        // Near the bottom, more than 600 / 8 = 75 of the 150 sampled columns must differ, which is
        // over half the sampled width.
        assertTrue("the stamp's band and text", differs(photo.height - 20) > photo.width / 8)
    }

    @Test
    fun aManualAddressFromTheLocationScreenIsOnTheNextStamp() {
        val controller = camera()
        // The location icon starts the location screen, which is then opened from that intent.
        controller.get().findViewById<View>(R.id.ivLocation).performClick()
        val location = open<LocationActivity>(shadowOf(controller.get()).nextStartedActivity).get()
        location.findViewById<Spinner>(R.id.spinnerLocationType).setSelection(1)
        idle()
        location.findViewById<EditText>(R.id.txt_address).setText("221B Baker Street")
        location.findViewById<EditText>(R.id.txt_city).setText("")
        // With an empty city, saving is refused with a toast and the screen stays open.
        location.findViewById<View>(R.id.img_save_icon).performClick()
        assertEquals(app.getString(R.string.please_enter_city), ShadowToast.getTextOfLatestToast())
        assertFalse(location.isFinishing)
        idle(2)
        location.findViewById<EditText>(R.id.txt_city).setText("London")
        location.findViewById<EditText>(R.id.txt_state).setText("England")
        location.findViewById<EditText>(R.id.txt_country).setText("United Kingdom")
        location.findViewById<View>(R.id.img_save_icon).performClick()
        idle()
        assertTrue(location.isFinishing)

        // Pausing and resuming makes the camera pick up the saved address, so the stamp is
        // expected to begin with the typed lines.
        controller.pause().resume()
        idle()
        assertTrue(stamp(controller.get()), stamp(controller.get()).startsWith("221B Baker Street\nLondon, England, United Kingdom\n"))
    }

    @Test
    fun aPremiumTemplateWithAdsOpensTheSubscriptionAndAFreeOneIsSelected() {
        val camera = camera().get()
        camera.findViewById<View>(R.id.ivStamp).performClick()
        idle()
        val list = camera.findViewById<RecyclerView>(R.id.fragment_recyclerview)
        rows(list)[1].performClick() // template 2: premium while ads are shown
        idle(1)
        // The premium row starts the subscription screen instead of selecting that template.
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(camera).nextStartedActivity.component!!.className)
        // The default passed to getInt is also 1, so this passes whether 1 was saved or nothing
        // was.
        assertEquals(1, SharedPrefs.getInt(app, SharedPrefs.SELECTED_STAMP_ID, 1))
        rows(list)[2].performClick()
        idle(1)
        // The third row saves id 3, which is its row index plus one.
        assertEquals(3, SharedPrefs.getInt(app, SharedPrefs.SELECTED_STAMP_ID, 1))
    }

    @Test
    fun theGridScreenAsksBeforeLeavingWithAChangeAndTheSavedGridIsDrawn() {
        val camera = camera().get()
        camera.findViewById<View>(R.id.ivGrid).performClick()
        idle()
        // The camera controls are hidden while the grid picker is open.
        assertEquals(View.GONE, camera.findViewById<View>(R.id.clCameraControls).visibility)
        rows(camera.findViewById(R.id.grid_recyclerView))[1].performClick() // 3x3
        // Pressing back with an unsaved grid choice asks for confirmation instead of leaving.
        camera.onBackPressed()
        idle()
        val confirm = ShadowDialog.getLatestDialog()
        assertTrue(confirm.isShowing)
        confirm.findViewById<View>(R.id.tvYes).performClick()
        idle()
        // Yes saves the picked row's index under GRID_POS and brings the controls back.
        assertEquals(1, SharedPrefs.getInt(app, "GRID_POS", 0))
        assertEquals(View.VISIBLE, camera.findViewById<View>(R.id.clCameraControls).visibility)
        val grid = camera.findViewById<View>(R.id.viewGrid).background
        // The overlay's drawable keeps the chosen grid's key in a private grid field, which is
        // read here by reflection.
        assertEquals("preference_grid_3x3", grid.javaClass.getDeclaredField("grid").apply { isAccessible = true }.get(grid))

        camera.findViewById<View>(R.id.ivGrid).performClick()
        idle()
        camera.onBackPressed() // no change: leaves at once
        idle()
        assertEquals(View.VISIBLE, camera.findViewById<View>(R.id.clCameraControls).visibility)
    }

    @Test
    fun aTemplateFromTheTemplateServiceIsDownloadedAndSelectedAndReusedOffline() {
        val camera = camera().get()
        camera.findViewById<View>(R.id.ivTemplates).performClick()
        val request = shadowOf(camera).nextStartedActivity
        val controller = open<StampTemplateActivity>(request)
        val templates = controller.get()
        val list = templates.findViewById<RecyclerView>(R.id.rvStamp)
        // The template list is loaded from the network, so the test waits until both entries
        // arrive.
        await { list.adapter!!.itemCount == 2 }
        assertEquals(listOf("classic", "sunset"), rows(list).map { it.findViewById<TextView>(R.id.tvStampName).text.toString() })
        rows(list)[1].performClick()
        // Tapping a row downloads and unpacks that template off the main thread, and stamp_id
        // becomes 1 once the work is done.
        await { SharedPrefs.getInt(app, "stamp_id", -1) == 1 }
        // The template unpacks into a folder under the external cache dir. That path is saved both
        // in preferences and in the stamp database row for id 1.
        val folder = File(app.externalCacheDir, "sunset8.2")
        assertEquals(folder.path, SharedPrefs.getString(app, "stamp_path", ""))
        assertEquals("#FF6F00", File(folder, "colors.txt").readText())
        assertEquals(folder.path, CameraStampDatabase.getInstance(app).cameraStampDao().loadStampListById(1).single().path)
        // A successful download finishes the screen with RESULT_OK for the camera.
        assertEquals(Activity.RESULT_OK, shadowOf(templates).resultCode)

        // Back in the camera, the stamp and the next photo take the template's orange band (colors.txt).
        val band = { camera.findViewById<View>(R.id.tvStamp).background as android.graphics.drawable.ColorDrawable }
        // Delivers that result to the camera, which is expected to apply the downloaded template.
        shadowOf(camera).receiveResult(request, Activity.RESULT_OK, null)
        assertEquals(Color.parseColor("#FF6F00"), band().color)
        camera.findViewById<View>(R.id.ivShutter).performClick()
        idle()
        val photo = photos().single().readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        val corner = photo.getPixel(photo.width - 4, photo.height - 4)
        // The bottom-right pixel must be close to FF6F00, which is red 255, green 111, blue 0,
        // within the ranges checked.
        assertTrue(Integer.toHexString(corner), Color.red(corner) > 220 && Color.green(corner) in 80..140 && Color.blue(corner) < 50)
        // Choosing a built-in template goes back to it.
        camera.findViewById<View>(R.id.ivStamp).performClick()
        idle()
        // Row 0 is a built-in template, and choosing it replaces the downloaded one.
        rows(camera.findViewById(R.id.fragment_recyclerview))[0].performClick()
        idle(1)
        camera.onBackPressed()
        idle()
        // The built-in band is black with alpha 0x99.
        assertEquals(0x99000000.toInt(), band().color)

        // With stamp_id reset and the network removed, the next tap must reuse the folder that was
        // already unpacked.
        SharedPrefs.save(app, "stamp_id", -1)
        shadowOf(app.getSystemService(android.net.ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        rows(list)[1].performClick()
        idle()
        assertEquals(1, SharedPrefs.getInt(app, "stamp_id", -1))
        // Allows only a progress dialog to remain showing, so no error dialog may appear while
        // offline.
        assertEquals(null, ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it !is android.app.ProgressDialog })
    }

    @Test
    fun aFailedDownloadOrUnzipClosesTheProgressAndSelectsNothing() {
        SharedPrefs.savePref(app, "isdatathare", false) // the cached list: a missing zip and an answer that is no zip
        // Stores the list under stampdata so the screen loads these two entries instead of
        // fetching them.
        saveArrayList(arrayListOf(Data("https://stamp-templates.example/stamps/missing.zip"), Data("https://stamp-templates.example/api/stamps")), "stampdata", app)
        val templates = open<StampTemplateActivity>(Intent(app, StampTemplateActivity::class.java)).get()
        val list = templates.findViewById<RecyclerView>(R.id.rvStamp)
        // Taps each row in turn and waits until no progress dialog is showing before going on.
        for (row in 0..1) {
            rows(list)[row].performClick()
            await { (ShadowDialog.getLatestDialog() as? android.app.ProgressDialog)?.isShowing != true }
        }
        // Neither failure may select a stamp or set a result; a resultCode of 0 equals
        // RESULT_CANCELED.
        assertEquals(-1, SharedPrefs.getInt(app, "stamp_id", -1))
        assertEquals(0, shadowOf(templates).resultCode)
    }

    @Test
    fun theGalleryListsThePhotosByDateAndThePreviewPagesThroughThem() {
        val day = 24 * 3600 * 1000L
        val now = System.currentTimeMillis()
        // Two photos are dated now and 1 ms ago, and one three days ago, so the gallery should
        // group them under two dates.
        for ((name, age) in listOf("GPS_a.jpg" to 0L, "GPS_b.jpg" to 1L, "GPS_c.jpg" to 3 * day)) {
            // Each file holds the test picture, and its last-modified time is what the expected
            // grouping by date depends on.
            File(app.photoFolder(), name).apply { writeBytes(PictureCamera.PICTURE); setLastModified(now - age) }
        }
        val intent = tile("My Photos")
        assertEquals(GpsGalleryActivity::class.java.name, intent.component!!.className)
        val gallery = open<GpsGalleryActivity>(intent).get()
        val dates = rows(gallery.findViewById(R.id.rvGallery))
        // Expects one row per date, newest first: two photos for today and one for three days ago.
        assertEquals(2, dates.size)
        val today = dates[0].findViewById<RecyclerView>(R.id.iv_item_recyclerview)
        assertEquals(2, today.adapter!!.itemCount)
        assertEquals(1, dates[1].findViewById<RecyclerView>(R.id.iv_item_recyclerview).adapter!!.itemCount)

        rows(today)[1].performClick()
        val started = shadowOf(gallery).nextStartedActivityForResult
        assertEquals(PhotoPreviewActivity::class.java.name, started.intent.component!!.className)
        // The preview is expected to be started for a result with request code 2222.
        assertEquals(2222, started.requestCode)
        val preview = open<PhotoPreviewActivity>(started.intent).get()
        val pager = preview.findViewById<ViewPager>(R.id.vpPhotos)
        // The pager holds all three photos across both dates, and it opens on the tapped photo at
        // index 1.
        assertEquals(3, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
        val title = preview.findViewById<TextView>(R.id.tvTitle)
        // The title shows the date of the current photo and changes when the pager moves to the
        // older one.
        assertEquals(dates[0].findViewById<TextView>(R.id.tvHistoryDate).text, title.text)
        pager.currentItem = 2
        assertEquals(dates[1].findViewById<TextView>(R.id.tvHistoryDate).text, title.text)
        preview.onBackPressed()
        // Pressing back returns RESULT_OK to the gallery.
        assertEquals(Activity.RESULT_OK, shadowOf(preview).resultCode)
    }
}
