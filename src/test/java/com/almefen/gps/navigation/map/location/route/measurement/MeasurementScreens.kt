package com.almefen.gps.navigation.map.location.route.measurement

import android.app.Activity
import android.content.Intent
import android.graphics.Point
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.activity.HomeActivity
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlDistanceModel
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.ActivityDrawer
import com.almefen.gps.navigation.map.location.route.measurement.views.fragments.FragmentMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// Steps the measurement tests share: the Measurement tab of Home, its screens and taps on the measuring map.

fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds)).also { shadowOf(Looper.getMainLooper()).idle() }

fun <T : Activity> open(intent: Intent): T {
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<T>
    return Robolectric.buildActivity(type, intent).setup().get().also { idle(2) }
}

/** A distance named [name] through [points], saved to the store as the save screen does. */
fun savedDistance(name: String, vararg points: LatLng, more: RlDistanceModel.() -> Unit = {}) =
    RlDistanceModel().apply { this.name = name; coordinateList = points.toList(); more() }.also { it.helper.save() }

/** Lays the list out on a tall screen, so that all its rows are bound. */
fun layOut(list: RecyclerView, height: Int = 1920) {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, height)
}

/** Home's Measurement tab; taps the tile named [name] and returns the screen it starts. */
fun tile(name: Int): Intent {
    val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    val bar = home.findViewById<BottomNavigationView>(R.id.bottomNavigation)
    bar.selectedItemId = bar.menu.getItem((0 until bar.menu.size()).first { bar.menu.getItem(it).title == home.getString(R.string.measurement) }).itemId
    idle(2)
    val list = home.findViewById<RecyclerView>(R.id.rvMeasurement)
    layOut(list)
    (0 until list.childCount).map { list.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.tvLocationItemName).text == home.getString(name) }
        .findViewById<View>(R.id.scvLocationContainer).performClick()
    idle()
    return shadowOf(home).nextStartedActivity
}

/** Taps the measuring map at screen point [p] and gives the position tapped. */
fun tapMap(drawer: ActivityDrawer, p: Point): LatLng {
    val map = Data.getInstance().map
    val view = (drawer.currentFragment as FragmentMap).mapFragment.mOriginalContentView
    val time = SystemClock.uptimeMillis()
    view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, p.x.toFloat(), p.y.toFloat(), 0))
    view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, p.x.toFloat(), p.y.toFloat(), 0))
    idle()
    return map.projection.fromScreenLocation(p)
}
