/*
 * Drives the Measurement tab end to end under Robolectric: KML and KMZ files opened with the
 * import screen, the map's search by name, the sync with the account service, and sharing a saved
 * area as a map link, KML, KMZ and PDF. Each test builds its screens with the shared helpers open,
 * tile, tapMap and savedDistance, then idles the main looper so that posted work runs. Where work
 * runs on worker threads, await polls in real time until its result shows. The assertions filter
 * by the names each test saves, so measures other tests left in the store do not count. Shared
 * files are read back from the cache folder through the Uri the chooser carries.
 */
package com.almefen.gps.navigation.map.location.route.measurement

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.graphics.Point
import android.widget.EditText
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager
import com.almefen.gps.navigation.map.location.route.measurement.db.RlDbProvider
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.ActivityDrawer
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.ActivityPdfGenerator
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.PreviewActivity
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.importData.ActivityImportSelection
import com.itextpdf.kernel.pdf.PdfDocument
import com.itextpdf.kernel.pdf.PdfReader
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertTrue
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.io.File

/** The Measurement tab: share, import, search and sync. */
@RunWith(RobolectricTestRunner::class)
class MeasurementShareTest {
    /**
     * The application Robolectric creates for the test, used as the context for files, permissions
     * and shadows.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun device() {
        // Location and storage permissions are granted before every test, so the screens'
        // permission checks find them already given.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /** Idles the main looper until the condition holds (workers post to it), at most 10 s. */
    private fun await(condition: () -> Boolean) {
        // The deadline is wall-clock time, not the looper's clock, because the awaited work runs
        // on real threads.
        val end = System.currentTimeMillis() + 10_000
        // The condition is checked first, so one that already holds returns at once; when the
        // deadline passes the loop ends without failing, and the assertions after it report what
        // is missing.
        while (!condition() && System.currentTimeMillis() < end) {
            // The sleep gives the workers time to post, and idle then runs what they posted on the
            // main looper.
            Thread.sleep(20)
            idle()
        }
    }

    /** The names the saved list of the tile shows. */
    private fun savedNames(tileName: Int): List<String> {
        // tile returns the intent that Home's tile starts, and open builds that screen and idles
        // it for 2 s.
        val saved = open<Activity>(tile(tileName))
        val list = saved.findViewById<RecyclerView>(R.id.measurementsRecyclerView)
        // Only laid-out rows exist as children, so rows below the default 1920 px height of layOut
        // would not be listed.
        layOut(list)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.item_name).text.toString() }
    }

    @Test
    fun aKmlFileWithTwoShapesOpenedWithTheAppIsImportedIntoTheSavedList() {
        // Two placemarks: North field's ring repeats its first point to close it (4 coordinates, 3
        // distinct), and South field has 5 coordinates with the closing one.
        val kml = File(app.cacheDir, "fields.kml").apply {
            writeText("""<?xml version="1.0"?><kml xmlns="http://www.opengis.net/kml/2.2"><Document>
                <Placemark><name>North field</name><Polygon><outerBoundaryIs><LinearRing><coordinates>
                  11.0,48.0 11.01,48.0 11.01,48.01 11.0,48.0</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>
                <Placemark><name>South field</name><Polygon><outerBoundaryIs><LinearRing><coordinates>
                  11.0,47.9 11.02,47.9 11.02,47.92 11.0,47.92 11.0,47.9</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>
                </Document></kml>""")
        }
        // The file reaches the import screen as an ACTION_VIEW intent with a file Uri, the way
        // another app would hand it over.
        val import = open<ActivityImportSelection>(Intent(Intent.ACTION_VIEW, Uri.fromFile(kml), app, ActivityImportSelection::class.java))
        // The file is read on a worker, and two items in the adapter mean both placemarks were
        // parsed.
        await { import.mAdapter.itemCount == 2 }
        shadowOf(import).clickMenuItem(R.id.bar_select_all)
        import.findViewById<View>(R.id.importButton).performClick()
        // The import asks for a group in a dialog, and item 0 is taken.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0) // no group
        // The screen finishing is the sign that the import was stored.
        await { import.isFinishing }

        // The " field" suffix leaves out measures other tests saved.
        val fields = RlDbProvider.getFields().filter { it.nameString!!.endsWith(" field") }
        // KML writes longitude,latitude, so "11.01,48.0" becomes LatLng(48.0, 11.01); the closing
        // repeat of the first point is not kept, so 4 coordinates give 3 points.
        assertEquals(listOf(LatLng(48.0, 11.0), LatLng(48.0, 11.01), LatLng(48.01, 11.01)), fields.first { it.nameString == "North field" }.coordinateList)
        // Sorted, because only the presence of both names in the My area list is checked, not
        // their order.
        assertEquals(listOf("North field", "South field"), savedNames(R.string.my_area).filter { it.endsWith(" field") }.sorted())
    }


    /**
     * The KML here sits in a folder inside the archive, not at its root.
     */
    @Test
    fun aKmzWhoseKmlLiesInAFolderIsReadForImport() {
        val kmz = File(app.filesDir, "field.kmz")
        // use closes the stream, which also finishes the archive before the import reads it.
        ZipOutputStream(kmz.outputStream()).use {
            it.putNextEntry(ZipEntry("files/doc.kml"))
            it.write("""<?xml version="1.0"?><kml xmlns="http://www.opengis.net/kml/2.2"><Document>
                <Placemark><name>East field</name><Polygon><outerBoundaryIs><LinearRing><coordinates>
                  11.0,48.0 11.01,48.0 11.01,48.01 11.0,48.0</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>
                </Document></kml>""".toByteArray())
        }
        val import = open<ActivityImportSelection>(Intent(Intent.ACTION_VIEW, Uri.fromFile(kmz), app, ActivityImportSelection::class.java))
        await { import.mAdapter.itemCount == 1 }
        // The placemark's name is read out of the archived KML.
        assertEquals(listOf("East field"), import.mAdapter.items.map { it.nameString })
    }

    @Test
    fun theMapSearchFindsASavedMeasureByNameAndSelectsIt() {
        testApp.setContext(app)
        // The two points lie 0.01° of latitude apart.
        savedDistance("Brook", LatLng(46.0, 9.0), LatLng(46.01, 9.0))
        val drawer = open<ActivityDrawer>(tile(R.string.distance))
        ShadowAlertDialog.getLatestAlertDialog().cancel() // no new measuring
        idle()
        drawer.findViewById<View>(R.id.ivSearch).performClick()
        idle()
        // "Bro" is a prefix of Brook, and no other test saves a name holding these letters, so the
        // first result is Brook; the results fill in asynchronously, hence the await.
        drawer.findViewById<EditText>(R.id.input_search).setText("Bro")
        val results = drawer.findViewById<android.widget.ListView>(R.id.list_search)
        await { results.adapter.count > 0 }
        results.performItemClick(null, 0, 0)
        idle()
        // Picking a result makes it the current measuring and puts the map in
        // MeasureSelectedState.
        assertEquals("Brook", Data.getInstance().currentMeasuring.nameString)
        assertTrue(Data.getInstance().mapStatesController.currentState is com.almefen.gps.navigation.map.location.route.measurement.states.map_states.MeasureSelectedState)
    }

    @Test
    fun syncAfterAGoogleLoginKeepsTheMeasuresOnTheServerAndRestoresThem() {
        AdsManager(app).onProductPurchased() // paid, set by the test
        com.google.firebase.auth.FirebaseAuth.getInstance().signOut() // no one signed in by an earlier test
        // A Google-type account in the shadow AccountManager, for the sign-in to pick.
        shadowOf(android.accounts.AccountManager.get(app)).addAccount(android.accounts.Account("ann@example.com", "com.google"))
        testApp.setContext(app)
        // isSync "false" marks Hedge as not yet sent, and the await below waits for it to turn
        // "true".
        val hedge = savedDistance("Hedge", LatLng(45.0, 8.0), LatLng(45.01, 8.0)) { isSync = "false" }
        val saved = open<Activity>(tile(R.string.my_distance))
        // Signed out, the first tap shows a notice (tvGotIt) and then a dialog whose edt_name view
        // starts the sign-in activity for a result.
        saved.findViewById<View>(R.id.ivSync).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvGotIt).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.edt_name).performClick()
        val signIn = shadowOf(saved).nextStartedActivityForResult.intent
        // The sign-in is answered with RESULT_OK and the account's name, as the account chooser
        // would answer it.
        shadowOf(saved).receiveResult(signIn, Activity.RESULT_OK, Intent().putExtra(android.accounts.AccountManager.KEY_ACCOUNT_NAME, "ann@example.com"))
        await { RlDbProvider.getMeasurementList(1).any { it.nameString == "Hedge" && it.isSync == "true" } }

        // The local copies are deleted, so only the sync can bring Hedge back.
        RlDbProvider.getMeasurementList(1).filter { it.nameString == "Hedge" }.forEach { RlDbProvider.delete(it as com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.FamSynchronizableModelInterface) }
        saved.findViewById<View>(R.id.ivSync).performClick() // signed in: straight to the sync
        await { RlDbProvider.getMeasurementList(1).any { it.nameString == "Hedge" } }
        // The restored copy has the same points that were saved.
        assertEquals(hedge.coordinateList, RlDbProvider.getMeasurementList(1).single { it.nameString == "Hedge" }.coordinateList)
    }

    @Test
    fun aSyncTheServiceRefusesKeepsTheMeasures() {
        AdsManager(app).onProductPurchased() // paid, set by the test
        com.almefen.gps.navigation.map.location.route.utils.SharedPrefs.savePref(app, "is_login_info", true) // the sync's notice was read before
        com.google.firebase.auth.FirebaseAuth.getInstance().signInWithCredential(com.google.firebase.auth.GoogleAuthProvider.getCredential("ann", null)) // an account the service does not know
        testApp.setContext(app)
        // Copse is saved with the default isSync of savedDistance.
        savedDistance("Copse", LatLng(45.0, 8.0), LatLng(45.01, 8.0))
        open<Activity>(tile(R.string.my_distance)).findViewById<View>(R.id.ivSync).performClick()
        await { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == app.getString(R.string.failed_synchro) }
        assertEquals(app.getString(R.string.failed_synchro), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        // The refused sync leaves the local measure in the store.
        assertTrue(RlDbProvider.getMeasurementList(1).any { it.nameString == "Copse" })
    }

    /** Taps the preview's share icon, then [item] of the share sheet. */
    private fun share(preview: PreviewActivity, item: Int) {
        // The share icon opens the share sheet as a dialog, and each idle(2) lets the dialog show
        // and the chosen item's work start.
        preview.findViewById<View>(R.id.ivShare).performClick()
        idle(2)
        ShadowDialog.getLatestDialog().findViewById<View>(item).performClick()
        idle(2)
    }

    /** The next share chooser [screen] starts, waited for (the uploads and the export run on workers). */
    private fun chooser(screen: Activity): Intent {
        var found: Intent? = null
        // generateSequence drains the started activities until none is left, skipping those that
        // are not choosers, and found keeps the first chooser; the skipped intents are consumed
        // too.
        await { generateSequence { shadowOf(screen).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }?.also { found = it } != null }
        return found!!
    }

    /** The file a share chooser sends (the app's file provider names the cache folder "cache"). */
    private fun sent(chooser: Intent): ByteArray {
        // The chooser wraps the share intent in EXTRA_INTENT, and that intent's EXTRA_STREAM names
        // the file.
        val uri = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(app.packageName + ".provider", uri.authority)
        // A Uri path such as "/cache/a.kml" is read from cacheDir/a.kml.
        return File(app.cacheDir, uri.path!!.removePrefix("/cache/")).readBytes()
    }

    @Test
    fun aSavedAreaIsPreviewedAndSharedAsMapLinkKmlKmzAndPdf() {
        AdsManager(app).onProductPurchased() // paid, set by the test
        val drawer = open<ActivityDrawer>(tile(R.string.area))
        // Item 0 starts measuring by taps, as in the tab tests, where item 1 starts measuring by
        // walking.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        idle()
        // Three taps outline a triangle.
        listOf(Point(100, 100), Point(400, 120), Point(300, 400)).forEach { tapMap(drawer, it) }
        drawer.findViewById<View>(R.id.ivSave).performClick()
        // ivSave starts the save screen for a result, and open builds that screen.
        val save = open<Activity>(shadowOf(drawer).nextStartedActivityForResult.intent)
        save.findViewById<EditText>(R.id.measure_name).setText("Meadow")
        save.findViewById<View>(R.id.btnSaveMeasurement).performClick()
        // idle(3) gives the save time to store the area and start the preview.
        idle(3)
        val preview = open<PreviewActivity>(shadowOf(save).nextStartedActivityForResult.intent)
        // The points are written as "longitude,latitude", the order KML uses, so the exports can
        // be searched for them.
        val points = RlDbProvider.getFields().single { it.nameString == "Meadow" }.coordinateList.map { "${it.longitude},${it.latitude}" }

        // AsyncTasks run right on the calling thread, so the share tasks finish inside the clicks.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        share(preview, R.id.tvShareLinkToMap)
        // The map link is the text of the wrapped intent, and it must match the whole pattern: a
        // name of six digits, a dash and seven digits ending in .kml.
        assertTrue(chooser(preview).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.matches(Regex("https://kml-share\\.example/kml/\\d{6}-\\d{7}\\.kml")))

        share(preview, R.id.tvShareKML)
        // The KML chooser is looked for among the activities the drawer started, not the preview.
        val kml = String(sent(chooser(drawer)))
        assertTrue(kml.contains("<name>Meadow</name>") && points.all { kml.contains(it) })

        share(preview, R.id.tvShareKMZ)
        // The first archive entry is read as the KML text.
        val kmz = ZipInputStream(sent(chooser(drawer)).inputStream()).use { it.nextEntry; String(it.readBytes()) }
        assertTrue(points.all { kmz.contains(it) })

        share(preview, R.id.tvSharePDF)
        // The PDF item starts ActivityPdfGenerator, and its ivSave exports the file that the
        // chooser then carries.
        val pdf = open<ActivityPdfGenerator>(shadowOf(preview).nextStartedActivity)
        pdf.findViewById<View>(R.id.ivSave).performClick()
        assertEquals(1, PdfDocument(PdfReader(sent(chooser(drawer)).inputStream())).numberOfPages)
    }
}
