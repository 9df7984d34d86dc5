/*
 * Tests NetworkManager's network and GPS checks against Robolectric shadows of the application's
 * system services. The connect helper replaces the network that ConnectivityManager reports as
 * active, so each check sees only the network set just before it. The GPS test turns the GPS
 * provider off through the LocationManager shadow, then opens NetworkManager's settings alert on a
 * running HomeActivity. It clicks the alert's positive button and expects the location-source
 * settings screen to start, then turns the provider back on.
 */
package com.almefen.gps.navigation.map.location.route.utils

import android.app.AlertDialog
import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.provider.Settings
import com.almefen.gps.navigation.map.location.route.activity.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class NetworkManagerTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * A type such as TYPE_WIFI becomes a connected, available network of that type with subtype 0,
     * while null leaves no active network, as on an offline device.
     */
    private fun connect(type: Int?) {
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(manager).setActiveNetworkInfo(type?.let {
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, it, 0, true, NetworkInfo.State.CONNECTED)
        })
    }

    @Test
    fun onlineMeansAnyNetworkAndWiFiOnlyWiFi() {
        // Each connect call replaces the previous network, so the Wi-Fi, mobile and no-network
        // cases run in turn on one manager.
        connect(ConnectivityManager.TYPE_WIFI)
        assertTrue(NetworkManager.isInternetConnected(app) && NetworkManager.isWiFiConnected(app))
        connect(ConnectivityManager.TYPE_MOBILE)
        assertTrue(NetworkManager.isInternetConnected(app))
        assertFalse(NetworkManager.isWiFiConnected(app))
        connect(null)
        assertFalse(NetworkManager.isInternetConnected(app) || NetworkManager.isWiFiConnected(app))
    }

    @Test
    fun gpsOffOffersTheLocationSettings() {
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        assertFalse(NetworkManager.isGPSConnected(app))
        // setup() takes the activity through create, start and resume, so the alert has a shown
        // window to attach to.
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        NetworkManager.showGPSSettingsAlert(activity)
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // AlertDialog passes a button click to its listener through a message on the main looper,
        // so the looper must be idled before the started intent can be read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        // Turning the provider back on covers the true case with the same manager.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        assertTrue(NetworkManager.isGPSConnected(app))
    }
}
