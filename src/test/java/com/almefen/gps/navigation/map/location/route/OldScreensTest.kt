/*
 * Exercises screens and helpers that the tests build directly: the EzPermissionActivity request
 * screen, the permission request of MainActivity, the GetJsonResponseTask fetch, the reminder list
 * and the place list. Each test builds its target with Robolectric rather than through the app's
 * navigation. Robolectric's shadows set up the device side, such as granted permissions,
 * permission rationales and last known locations. waitFor polls with real sleeps and main-looper
 * idling for up to 10 s, for work that runs on other threads and posts back.
 */
package com.almefen.gps.navigation.map.location.route

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.os.ResultReceiver
import androidx.recyclerview.widget.RecyclerView
import com.almefen.gps.navigation.map.location.route.activity.MainActivity
import com.almefen.gps.navigation.map.location.route.activity.PlaceListActivity
import com.almefen.gps.navigation.map.location.route.activity.ReminderListActivity
import com.almefen.gps.navigation.map.location.route.feedback.JsonParserCallback
import com.example.appcenter.jsonparsing.GetJsonResponseTask
import com.lanvonex.ezpermission.EzPermissionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Screens and helpers of other versions that no menu reaches: the permission screen, JSON fetch, reminders, places. */
@RunWith(RobolectricTestRunner::class)
class OldScreensTest {
    /**
     * The Robolectric application, used for permissions, system services and the package name.
     */
    private val app = RuntimeEnvironment.getApplication()

    private fun waitFor(done: () -> Boolean) {
        // Gives up after 10 s of real time without failing, so the assertion that follows reports
        // what was actually reached.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun permissionScreenAsksOnlyForMissingOnesAndSortsTheAnswers() {
        // CAMERA is granted before the screen starts, so it must be reported as granted without
        // being asked for again.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // With a rationale flagged for fine location, a denial of it counts as a plain denial.
        // Coarse location has no rationale, so its denial counts as permanent.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true)
        var answer: Bundle? = null
        // A ResultReceiver with a null handler runs onReceiveResult on the thread that calls send,
        // so answer is set during onRequestPermissionsResult itself.
        val receiver = object : ResultReceiver(null) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                // Only a result with code 1313 is kept; any other code leaves answer null, and the
                // !! below would then fail.
                if (resultCode == 1313) answer = resultData
            }
        }
        val wanted = arrayOf(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The screen reads the wanted permissions and the receiver from these two extras.
        val intent = Intent(app, EzPermissionActivity::class.java)
            .putExtra("requested_permissions", wanted).putExtra("result_receiver", receiver)
        val screen = Robolectric.buildActivity(EzPermissionActivity::class.java, intent).setup().get()
        // lastRequestedPermission holds the request the screen made during setup. Its list shows
        // what was actually asked of the user.
        val asked = shadowOf(screen).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), asked.requestedPermissions.toList())

        // Both asked permissions are answered as denied. The screen then sorts them by rationale
        // and adds the already granted CAMERA to the granted list.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        assertEquals(listOf(Manifest.permission.CAMERA), answer!!.getStringArrayList("granted_permissions"))
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), answer!!.getStringArrayList("denied_permissions"))
        assertEquals(listOf(Manifest.permission.ACCESS_COARSE_LOCATION), answer!!.getStringArrayList("permanently_denied_permissions"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theOldHomeAsksForPermissionsOnceAndNotAgainAfterADenial() {
        // MainActivity asks for its permissions while it is being set up.
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val asked = shadowOf(screen.get()).lastRequestedPermission
        screen.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        // Pausing and resuming gives onResume the chance to ask again.
        screen.pause().resume()
        // An identity check: the shadow still holds the very same request object, so no new
        // request was made after the denial.
        assertTrue(asked === shadowOf(screen.get()).lastRequestedPermission)
    }

    @Test
    fun jsonTaskHandsTheServiceBodyToItsCallback() {
        var body: String? = null
        // Both callbacks set body, so a failure also ends the wait, and its message becomes the
        // assertion message below.
        GetJsonResponseTask(object : JsonParserCallback {
            override fun onSuccess(response: String) { body = response }
            override fun onFailure(exceptionMessage: String) { body = "failed: $exceptionMessage" }
        }).execute("https://app-center.example/api/AdvertiseNewApplications/17/${app.packageName}")
        waitFor { body != null }
        // body is the assertion message, so a failed check prints what the service returned. The
        // reply must start with a JSON object and contain "more_apps".
        assertTrue(body, body!!.trimStart().startsWith("{") && body!!.contains("more_apps"))
    }

    @Test
    fun reminderListOpensEmptyWhenNothingIsSaved() {
        val screen = Robolectric.buildActivity(ReminderListActivity::class.java).setup().get()
        // With no reminders stored, the list's adapter is created but holds no items.
        assertEquals(0, screen.findViewById<RecyclerView>(R.id.reminderList_rv_list).adapter!!.itemCount)
    }

    @Test
    fun failedPlaceRequestShowsAToastAndTheScreenStays() {
        // Location permissions and both providers are set up before the screen starts, so it can
        // read a position without asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        val fix = Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 51.5034; longitude = -0.1276; accuracy = 5f }
        // The same 5 m-accurate fix is set for both providers, so the screen finds it whichever
        // provider it reads.
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix)
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        // The place category and its display name are passed as extras, as the screen expects to
        // receive them.
        val intent = Intent(app, PlaceListActivity::class.java).putExtra("category", "cafe").putExtra("categoryName", "Cafe")
        val screen = Robolectric.buildActivity(PlaceListActivity::class.java, intent).setup().get()
        // Waits until a toast is shown, which marks the end of the failed request.
        waitFor { ShadowToast.shownToastCount() > 0 }
        assertEquals(1, ShadowToast.shownToastCount()) // the places service has no stand-in here, so it fails
        // After the failure the screen stays open.
        assertFalse(screen.isFinishing)
        assertFalse(ShadowDialog.getLatestDialog().isShowing) // the loading dialog no longer blocks it
    }
}
