/*
 * Checks under Robolectric that the runtime builds the app's own Application class and that the
 * home screen inflates its bottom navigation. It also checks that the shared flag
 * AdsConstant.isAppInForeground follows the home screen's lifecycle: true once setup() has resumed
 * it, and false after pause and stop.
 */
package com.almefen.gps.navigation.map.location.route

import com.almefen.gps.navigation.map.location.route.activity.HomeActivity
import com.almefen.gps.navigation.map.location.route.adsmanager.AdsConstant
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @Test
    fun homeRunsInTheAppAndHoldsTheTabs() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is VoiceGpsApplication)
        // setup() drives the activity through create, start, resume and visible, so the layout is
        // inflated before the view lookup.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertNotNull(home.findViewById(R.id.bottomNavigation))
    }

    @Test
    fun appIsInForegroundOnlyWhileAScreenIsStarted() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        assertTrue(AdsConstant.isAppInForeground)
        // Pausing alone is not checked; the flag is read only after stop.
        controller.pause().stop()
        assertFalse(AdsConstant.isAppInForeground)
    }
}
