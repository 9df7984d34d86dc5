/*
 * Shows the device's time zone by name and a live clock for a saved home zone. On each resume it
 * looks the saved id up in timezone_values. When the id is found, it sets the TextClock to that
 * zone and shows the label at the same index in timezone_labels; otherwise it hides the clock and
 * asks the user to choose. The button opens TimeZoneSelectionActivity.
 */
package com.almefen.gps.navigation.map.location.route.gpsclock.deskclock

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextClock
import android.widget.TextView
import com.almefen.gps.navigation.map.location.route.BaseActivity
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.activity.TimeZoneSelectionActivity
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs
import java.util.TimeZone

/**
 * The GPS clock: the time here and at the home time zone, which the user chooses in
 * TimeZoneSelectionActivity (saved as "home_time_zone"); read again on every resume.
 */
open class DeskClock : BaseActivity() {

    override fun getContext(): Activity = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_desk_clock)
    }

    override fun initData() {
        findViewById<ImageView>(R.id.ivBack).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvTitle).text = resources.getString(R.string.gps_clock)
    }

    override fun initActions() {
        findViewById<View>(R.id.ivBack).setOnClickListener(this)
        findViewById<View>(R.id.btnHomeTimeZone).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.ivBack -> onBackPressed()
            R.id.btnHomeTimeZone -> startActivity(Intent(this, TimeZoneSelectionActivity::class.java))
        }
    }

    /**
     * The refresh runs in onResume, not onCreate, so a zone picked in the selection screen shows
     * as soon as the user comes back.
     */
    override fun onResume() {
        super.onResume()
        val here = TimeZone.getDefault()
        // The name follows daylight saving, so the same zone can read differently in summer and in
        // winter.
        findViewById<TextView>(R.id.tvLocalZone).text = here.getDisplayName(here.inDaylightTime(java.util.Date()), TimeZone.LONG)
        val home = SharedPrefs.getString(this, "home_time_zone", "")
        val index = resources.getStringArray(R.array.timezone_values).indexOf(home)
        val homeClock = findViewById<TextClock>(R.id.tcHomeTime)
        // An index of -1 means the saved id is not in timezone_values. INVISIBLE then hides the
        // clock but keeps its layout space.
        homeClock.timeZone = if (index < 0) null else home
        homeClock.visibility = if (index < 0) View.INVISIBLE else View.VISIBLE
        findViewById<TextView>(R.id.tvHomeZone).text =
            if (index < 0) resources.getString(R.string.choose_home_time_zone) else resources.getStringArray(R.array.timezone_labels)[index]
    }
}
