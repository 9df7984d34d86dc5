package com.almefen.gps.navigation.map.location.route

import android.graphics.Rect
import android.os.Looper
import android.view.View
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * What a user sees: after the next frame has laid the screen out, each view is shown with an area inside
 * its window (not squeezed to 0 px or pushed off).
 */
fun assertOnScreen(vararg views: View) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    views.forEach { assertTrue("$it is not on the screen", it.isShown && it.getGlobalVisibleRect(Rect())) }
}
