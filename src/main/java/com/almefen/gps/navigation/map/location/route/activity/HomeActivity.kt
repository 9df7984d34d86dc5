/*
 * Hosts five home tabs in R.id.homeContainer and switches between them from a bottom bar whose
 * menu items are built from the tabs list, each item id being the tab's index. Selecting an item
 * passes that id to showTab. showTab adds the tab's fragment under its tag the first time, and
 * after that only shows it, hiding every other existing tab fragment so each keeps its state. A
 * return from the settings screen calls refreshData() on the tab fragments that exist. A
 * speedometer notification intent, whether it arrives at creation or as a new intent, forwards to
 * the speedometer screen.
 */
package com.almefen.gps.navigation.map.location.route.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.fragment.app.Fragment
import com.almefen.gps.navigation.map.location.route.BaseActivity
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.fragment.LocationFragment
import com.almefen.gps.navigation.map.location.route.fragment.MeasurementFragment
import com.almefen.gps.navigation.map.location.route.fragment.NumberTrackerFragment
import com.almefen.gps.navigation.map.location.route.speedometer.MAIN_ACTION
import com.almefen.gps.navigation.map.location.route.speedometer.activity.SpeedoMeterActivityNew
import com.almefen.gps.navigation.map.location.route.rateandfeedback.displayExitDialog
import com.almefen.gps.navigation.map.location.route.utils.AppConstant
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs
import com.almefen.gps.navigation.map.location.route.fragment.CompassFragment
import com.almefen.gps.navigation.map.location.route.fragment.GPSCameraFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * The hub: hosts the home tabs (fragment tags in utils.AppConstant), one shown at a time, chosen
 * from the bottom bar.
 */
class HomeActivity : BaseActivity() {

    /** A home tab: its fragment tag, title, icon and the factory of its fragment. */
    private class Tab(val tag: String, val title: Int, val icon: Int, val create: () -> Fragment)

    /** The tabs, in the order of the bottom bar. */
    private val tabs = listOf<Tab>(
        Tab(AppConstant.TYPE_LOCATION_FRAGMENT_TAG, R.string.location, R.drawable.ic_current_address) { LocationFragment.newInstance() },
        Tab(AppConstant.COMPASS_FRAGMENT_TAG, R.string.compass, R.drawable.ic_compass) { CompassFragment.newInstance() },
        Tab(AppConstant.GPS_CAMERA_FRAGMENT_TAG, R.string.gps_camera, R.drawable.ic_camera) { GPSCameraFragment.newInstance() },
        Tab(AppConstant.NUMBER_TRACKER_FRAGMENT_TAG, R.string.number_tracker, R.drawable.ic_search_number) { NumberTrackerFragment.newInstance() },
        Tab(AppConstant.MEASUREMENT_FRAGMENT_TAG, R.string.measurement, R.drawable.ic_area) { MeasurementFragment.newInstance() },
    )

    /**
     * Assigned in initData and read by initActions, so initData must run before initActions.
     */
    private lateinit var bottomNavigation: BottomNavigationView

    override fun getContext(): Activity = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // On a recreate the fragment manager restores the tab fragments itself, so the first tab
        // is added only on a fresh start. Adding it again would put a second fragment under the
        // same tag.
        if (savedInstanceState == null && tabs.isNotEmpty()) {
            showTab(0)
        }
        // Checked here for the launch intent and in onNewIntent for later ones, so the
        // notification works whether or not this activity already exists.
        openFromNotification(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openFromNotification(intent)
    }

    /** The speedometer's trip notification (MAIN_ACTION, "IsGpsNotification") opens the speedometer. */
    private fun openFromNotification(intent: Intent) {
        if (intent.action == MAIN_ACTION && intent.getBooleanExtra("IsGpsNotification", false)) {
            startActivity(Intent(this, SpeedoMeterActivityNew::class.java))
        }
    }

    override fun initData() {
        bottomNavigation = findViewById(R.id.bottomNavigation)
        // The menu id and order are the tab's list index, for example 1 for the compass tab. The
        // selection listener hands that id straight to showTab as the index.
        tabs.forEachIndexed { index, tab ->
            bottomNavigation.menu.add(Menu.NONE, index, index, tab.title).setIcon(tab.icon)
        }
    }

    override fun initActions() {
        bottomNavigation.setOnNavigationItemSelectedListener { item ->
            showTab(item.itemId)
            // Returning true lets the bottom bar mark the tapped item as selected.
            true
        }
    }

    /** Shows the tab at [index], making its fragment the first time; the others are hidden. */
    private fun showTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        // Tabs that were never opened have no fragment yet and are skipped. For example, selecting
        // index 2 for the first time adds GPSCameraFragment, hides the location fragment, and
        // hides the compass fragment if it already exists.
        tabs.forEachIndexed { i, tab ->
            val fragment = supportFragmentManager.findFragmentByTag(tab.tag)
            if (i == index) {
                if (fragment == null) {
                    transaction.add(R.id.homeContainer, tab.create(), tab.tag)
                } else {
                    transaction.show(fragment)
                }
            } else if (fragment != null) {
                transaction.hide(fragment)
            }
        }
        transaction.commit()
    }

    /** The settings entry of the action bar. */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(R.string.settings).setOnMenuItemClickListener {
            startActivityForResult(Intent(this, AppSettingActivity::class.java), AppConstant.REQ_CODE_FOR_APP_SETTING)
            true
        }
        return true
    }

    /** Back from the settings after a change (a new language): the tabs refresh their texts. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A refresh happens on RESULT_OK, or when the is_refresh_home preference is true even
        // though settings returned another result code.
        if (requestCode == AppConstant.REQ_CODE_FOR_APP_SETTING &&
            (resultCode == RESULT_OK || SharedPrefs.getBoolean(this, "is_refresh_home", false))
        ) {
            refreshTabs()
        }
    }

    /** Each tab with a refreshData() adds its line here, e.g. `is CompassFragment -> fragment.refreshData()`. */
    private fun refreshTabs() = supportFragmentManager.fragments.forEach { fragment ->
        when (fragment) {
            is LocationFragment -> fragment.refreshData()
            is CompassFragment -> fragment.refreshData()
            is NumberTrackerFragment -> fragment.refreshData()
            is MeasurementFragment -> fragment.refreshData()
        }
    }

    /**
     * Back does not call super, so it never finishes the activity directly; the exit dialog call
     * replaces the default behavior.
     */
    override fun onBackPressed() = displayExitDialog(false, null)
}
