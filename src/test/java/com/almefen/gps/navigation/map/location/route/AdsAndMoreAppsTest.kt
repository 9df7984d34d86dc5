/*
 * Drives the home screen's helpers for the more-apps list, sharing, permission prompts and
 * billing, and checks the intents and dialogs they produce. Each test calls one top-level helper
 * with a single HomeActivity and then reads back what it did. The result is either the next
 * started activity from that activity's shadow or the latest dialog. The billing test registers a
 * callback object and idles the main looper so the setup result can arrive before the ads flag is
 * read.
 */
package com.almefen.gps.navigation.map.location.route

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.widget.ListView
import android.widget.TextView
import java.time.Duration
import com.almefen.gps.navigation.map.location.route.activity.HomeActivity
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.InAppPurchaseHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.launchAppCenter
import com.almefen.gps.navigation.map.location.route.adsmanager.launchPermissionDialog
import com.almefen.gps.navigation.map.location.route.adsmanager.shareApp
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.example.appcenter.MoreAppsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AdsAndMoreAppsTest {

    /**
     * setup() runs create, start, resume and visible, so each helper receives a resumed activity.
     * JUnit makes a new test instance, and so a new activity, for every test.
     */
    private val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    @Test
    fun moreAppsListsTheMakersOtherAppsAndOpensTheStorePage() {
        launchAppCenter(home)
        // nextStartedActivity removes the intent it returns, so a second call would yield the next
        // started intent, not this one again.
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(MoreAppsActivity::class.java.name, opened.component!!.className)
        // Building from the captured intent keeps any extras the helper put on it.
        val moreApps = Robolectric.buildActivity(MoreAppsActivity::class.java, opened).setup().get()
        val list = moreApps.findViewById<ListView>(R.id.lvMoreApps)
        val deadline = System.currentTimeMillis() + 10_000
        // The adapter is set asynchronously. The loop sleeps in 50 ms steps and idles the main
        // looper so posted work can run, and it stops trying after 10 seconds.
        while (list.adapter == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val names = (0 until list.adapter.count).map { list.adapter.getItem(it) }
        assertEquals(listOf("Digital Compass", "Speedometer Trips", "Area Measure"), names)

        // Position 1 is the second entry, so the expected store page is the one for that app's
        // package.
        list.performItemClick(null, 1, 1)
        val store = shadowOf(moreApps).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.example.apps.speedometer", store.dataString)
    }

    @Test
    fun shareAppOffersTheStoreLink() {
        shareApp(home)
        val chooser = shadowOf(home).nextStartedActivity
        // The text to share travels wrapped inside the chooser intent as EXTRA_INTENT.
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, shared.action)
        // Only the suffix is checked, which ties the link to this app's own package name whatever
        // text comes before it.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=" + home.packageName))
    }

    @Test
    fun permissionDialogLeadsToTheAppsSettings() {
        launchPermissionDialog(home, "Camera")
        val dialog = ShadowDialog.getLatestDialog()
        // The title embeds the permission name passed to the helper.
        assertEquals("Please allow the permission for Camera", dialog.findViewById<TextView>(R.id.tvTitleNoHistory).text)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // OnSingleClickListener drops taps in the first second of uptime
        dialog.findViewById<TextView>(R.id.tvYes).performClick()
        val settings = shadowOf(home).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + home.packageName, settings.dataString)
        // The same tap that opens the settings screen is expected to dismiss the dialog.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun withoutAStoreBillingIsUnavailableAndAdsStay() {
        var unavailable = false
        // Every callback except onBillingUnavailable is left empty, so only that signal is
        // recorded.
        InAppPurchaseHelper.getInstance()!!.initBillingClient(home, object : InAppPurchaseHelper.OnPurchased {
            override fun onBillingSetupFinished(billingResult: BillingResult) {}
            override fun onProductAlreadyOwn() {}
            override fun onBillingKeyNotFound(productId: String) {}
            override fun onBillingUnavailable() {
                unavailable = true
            }
            override fun onPurchasedSuccess(purchase: Purchase) {}
            override fun registerPurchases(isSubscribe: Boolean, paymentState: Int, sku: String, orderId: String) {}
        })
        // Idling lets any posted setup result reach the callback before the flag is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(unavailable)
        // When billing cannot start, the test expects ads to remain enabled.
        assertTrue(AdsManager(home).isNeedToShowAds())
    }
}
