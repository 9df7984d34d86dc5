/*
 * Starts the app from its manifest launcher and checks where the splash screen sends the user.
 * Depending on the case, that is the language screen on first start, Home afterwards, an update
 * dialog when the app.update.minimum system property sets a minimum, or the screen named by an
 * opened push notification. The update check runs on another thread, so the helpers mix real
 * sleeps with advancing the main looper's clock. They read the next started intent only once one
 * naming a component appears. The minimum-version property is cleared after every test.
 */
package com.almefen.gps.navigation.map.location.route

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.almefen.gps.navigation.map.location.route.activity.HomeActivity
import com.almefen.gps.navigation.map.location.route.activity.LanguageSelectionActivity
import com.almefen.gps.navigation.map.location.route.activity.SearchSTDActivity
import com.almefen.gps.navigation.map.location.route.activity.SimpleCompassActivity
import com.almefen.gps.navigation.map.location.route.cameraview.ui.NetworkChangeReceiver
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs
import com.onesignal.OSNotification
import com.onesignal.OSNotificationAction
import com.onesignal.OSNotificationOpenedResult
import com.onesignal.OneSignal
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashTest {

    /**
     * The Robolectric application, used as the context and to read started activities and
     * registered receivers across the whole app.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * A minimum left set would change the update check for the tests that follow.
     */
    @After
    fun noMinimumVersion() {
        System.clearProperty("app.update.minimum")
    }

    /** The program's start: the manifest's launcher (with the storage permission once given). */
    private fun start(storageGiven: Boolean = true): ActivityController<SplashActivity> {
        // Without this grant, the splash first requests WRITE_EXTERNAL_STORAGE, which the
        // first-start test checks.
        if (storageGiven) shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Fails unless the manifest's launcher is SplashActivity. The controller is returned so
        // that tests can drive the lifecycle further.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        return Robolectric.buildActivity(SplashActivity::class.java, launch).setup()
    }

    /** Lets the update check (a real request on another thread) and the main looper's timers run. */
    private fun waitFor(done: () -> Boolean) {
        // Runs at most 200 rounds, each a 50 ms real sleep plus 100 ms of looper time. That is
        // about 10 seconds of waiting and 20 seconds of looper clock. It returns quietly on
        // timeout, so callers must assert afterwards.
        repeat(200) {
            if (done()) return
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /** The next screen of the app started (the system's permission screen aside). */
    private fun nextStarted(): Intent {
        var next: Intent? = null
        // Each round takes one started intent off the queue, so intents without a component are
        // dropped. If no intent with a component appears in time, next!! throws.
        waitFor { shadowOf(app).nextStartedActivity.also { next = it }?.component != null }
        return next!!
    }

    /**
     * The "ur" qualifier sets the device language to Urdu, which the language screen must already
     * have checked at row 1.
     */
    @Test
    @Config(qualifiers = "ur")
    fun firstStartShowsTheLanguageScreenWithTheDevicesLanguageCheckedThenHome() {
        val splash = start(storageGiven = false).get()
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(splash).lastRequestedPermission.requestedPermissions.single())
        val toLanguage = nextStarted()
        assertEquals(LanguageSelectionActivity::class.java.name, toLanguage.component!!.className)
        val language = Robolectric.buildActivity(LanguageSelectionActivity::class.java, toLanguage).setup().get()
        // Lets the language screen's timers and tap guard run before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val rows = language.findViewById<RecyclerView>(R.id.rvLanguageSelection)
        assertTrue(rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.img_selection).isSelected) // Urdu
        // Row 3 is English. Choosing it and pressing done must lead on to Home.
        rows.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<View>(R.id.clLanguageBg).performClick() // English
        language.findViewById<View>(R.id.ivDone).performClick()
        assertEquals(HomeActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun laterStartGoesStraightToHome() {
        // With a language already marked as chosen, the splash skips the language screen.
        SharedPrefs.savePref(app, "prf_is_language", true)
        val splash = start().get()
        assertEquals(HomeActivity::class.java.name, nextStarted().component!!.className)
        assertTrue(splash.isFinishing) // back on Home leaves the app, not the splash
    }

    @Test
    fun versionBelowTheMinimumShowsTheUpdateDialogAndGoesNowhere() {
        // The update dialog shows only after the check returns from the other thread, hence the
        // wait below.
        System.setProperty("app.update.minimum", "9.0")
        val splash = start().get()
        waitFor { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(splash.getString(R.string.update_message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Ten seconds of looper time with nothing started shows that the dialog holds the splash
        // in place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertNull(shadowOf(app).nextStartedActivity)
        // The positive button opens the store page for this package and finishes the splash.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("market://details?id=" + app.packageName, shadowOf(app).nextStartedActivity.dataString)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun openedPushOpensTheScreenItNamesInsteadOfHome() {
        SharedPrefs.savePref(app, "prf_is_language", true)
        // The splash is started without waiting for it. Each opened notification must start its
        // named screen at once.
        start()
        for ((key, screen) in listOf("SimpleCompassActivity" to SimpleCompassActivity::class.java, "SearchSTDActivity" to SearchSTDActivity::class.java)) {
            // The OpenActivity value names the screen to open.
            val data = JSONObject().put("OpenActivity", key)
            OneSignal.notificationOpened(OSNotificationOpenedResult(OSNotification("Try it", data),
                OSNotificationAction(OSNotificationAction.ActionType.Opened, null)))
            assertEquals(screen.name, shadowOf(app).nextStartedActivity.component!!.className)
        }
        // Advances looper time, then real time for the update check, then looper time again.
        // Nothing further may be started, so the splash must not follow the push with Home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        Thread.sleep(2000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun failedUpdateReplyStillMovesOnOnceAndTheReceiverGoesWithTheScreen() {
        System.setProperty("app.update.minimum", "not a version") // the service answers 500
        val splash = start()
        // No language has been chosen yet, so even the failed reply must lead to the language
        // screen.
        assertEquals(LanguageSelectionActivity::class.java.name, nextStarted().component!!.className)
        // Coming back to the splash must not start its navigation a second time.
        splash.pause().stop().restart().resume() // back on the splash
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertNull(shadowOf(app).nextStartedActivity)
        // After destroy, no NetworkChangeReceiver may remain registered.
        splash.destroy()
        assertFalse(shadowOf(app).registeredReceivers.any { it.broadcastReceiver is NetworkChangeReceiver })
    }
}
