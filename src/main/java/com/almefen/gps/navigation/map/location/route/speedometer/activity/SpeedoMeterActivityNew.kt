/*
 * Shows a speedometer screen whose tab strip and view pager are kept on the same page of three,
 * and opens a history database when its data is set up. Tab selection moves the pager and page
 * swipes select the matching tab, so either control can drive the other. The back button either
 * shows a rating exit dialog, falls back to the default behaviour, or, when opened from a GPS
 * notification, returns to the home screen and closes the whole task. On pause, if overlay
 * permission is granted and the preferences allow it, the activity shows a resizable floating
 * speedometer window tagged "Speedometer" that refreshes its speed text from shared preferences
 * every second.
 */
package com.almefen.gps.navigation.map.location.route.speedometer.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import com.almefen.gps.navigation.map.location.route.BaseActivity
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.activity.HomeActivity
import com.almefen.gps.navigation.map.location.route.helpers.isMarshmallowPlus
import com.example.appcenter.utilities.OnSingleClickListener
import com.almefen.gps.navigation.map.location.route.rateandfeedback.displayExitDialog
import com.almefen.gps.navigation.map.location.route.speedometer.adapter.SpeedoMeterTabsPagerAdapter
import com.almefen.gps.navigation.map.location.route.speedometer.database.HistorySpeedoMeterDbHelper
import com.almefen.gps.navigation.map.location.route.speedometer.widget.ScaleImage
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs

import kotlinx.android.synthetic.main.activity_speedometer_new.*

import kotlin.math.max

class SpeedoMeterActivityNew : BaseActivity(), TabLayout.OnTabSelectedListener,
    ViewPager.OnPageChangeListener {

    private lateinit var speedoMeterTabsPagerAdapter: SpeedoMeterTabsPagerAdapter

    /**
     * Set only when the launching intent carries the "IsGpsNotification" extra; it makes back
     * navigation open the home screen instead of finishing normally.
     */
    private var isFromService : Boolean = false

    private var mHistorySpeedoMeterDbHelper: HistorySpeedoMeterDbHelper? = null



    override fun getContext(): Activity = this

    override fun initActions() {
        // The three tabs must be added before setupTabIcons runs, because that method fetches tabs
        // 0 to 2 with non-null assertions and would throw if any were missing.
        speedoMeterTabsPagerAdapter = SpeedoMeterTabsPagerAdapter(supportFragmentManager)

        tabLayout.addTab(
            tabLayout.newTab().setText(getString(R.string.analog))
        )

        tabLayout.addTab(
            tabLayout.newTab().setText(getString(R.string.digital))
        )
        tabLayout.addTab(
            tabLayout.newTab().setText(getString(R.string.map))
        )
        setupTabIcons()

        speedometer_viewpager.adapter = speedoMeterTabsPagerAdapter
        // With three pages, a limit of 3 keeps every page's fragment alive while the user switches
        // between them.
        speedometer_viewpager.offscreenPageLimit = 3
        speedometer_viewpager.addOnPageChangeListener(this)

        tabLayout.addOnTabSelectedListener(this)
    }


    /**
     * Indexed in the same order the tabs are added: analog, digital, then map.
     */
    private val tabIcons: IntArray =
        intArrayOf(R.drawable.ic_speedometer_analog, R.drawable.ic_speedometer_digital, R.drawable.ic_speedometer_map)

    private fun setupTabIcons() {
        tabLayout.getTabAt(0)!!.setIcon(tabIcons[0])
        tabLayout.getTabAt(1)!!.setIcon(tabIcons[1])
        tabLayout.getTabAt(2)!!.setIcon(tabIcons[2])
    }


    override fun initData() {
        if (intent.hasExtra("IsGpsNotification")) {
            isFromService = true
        }
        ivBack.visibility = View.VISIBLE
        ivBack.setOnClickListener(this)
        ivHistory.visibility = View.VISIBLE
        ivHistory.setOnClickListener(this)
        ivSettings.visibility = View.VISIBLE
        ivSettings.setOnClickListener(this)
        tvTitle.text =resources.getString(R.string.gps_speedometer)

        mHistorySpeedoMeterDbHelper = HistorySpeedoMeterDbHelper(baseContext)
        // A failure while creating the database is only printed, and the open call below still
        // runs afterwards.
        try {
            mHistorySpeedoMeterDbHelper!!.createDataBase()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mHistorySpeedoMeterDbHelper!!.openDataBase()
    }

    override fun onBackPressed() {
        // Example: not yet rated and a stored count of 7 saves 6 and shows the exit dialog; a
        // count of 5 or less, or a rated flag, takes the default back action.
        if (!isFromService) {
            if (!SharedPrefs.getBoolean(
                    mContext,
                    "PRF_KEY_IS_NEW_RATED",
                    false
                ) && SharedPrefs.getInt(mContext, "prf_key_count_speedometer") > 5
            ) {
                val i: Int = SharedPrefs.getInt(mContext, "prf_key_count_speedometer")
                SharedPrefs.save(mContext, "prf_key_count_speedometer", i - 1)
                displayExitDialog(true, null)
            } else {
                super.onBackPressed()
            }
        } else {
            // When opened from a notification, home is started and finishAffinity closes this
            // task's activities, so back does not land on whatever was underneath.
            startActivity(
                Intent(this@SpeedoMeterActivityNew, HomeActivity::class.java)
            )
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            finishAffinity()
        }
    }

    /**
     * Receives clicks from the three toolbar icons whose listeners are set in initData; any other
     * id is ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.ivHistory -> {
                startActivity(
                    Intent(this@SpeedoMeterActivityNew, HistoryNewActivity::class.java)
                )
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
            R.id.ivBack -> onBackPressed()
            R.id.ivSettings -> {
                startActivity(
                    Intent(this@SpeedoMeterActivityNew, SpeedometerSettingActivity::class.java)
                )
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
            else -> {
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_speedometer_new)

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Keeps the tab strip in step after a swipe; selecting a tab that is already selected only
        // reaches the empty onTabReselected, so the two listeners do not call each other in a
        // loop.
        tabLayout.getTabAt(position)!!.select()
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }


    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Moves the pager to the tapped tab, whose position matches the page order given to the
        // adapter.
        speedometer_viewpager.currentItem = tab!!.position
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    companion object {
        /**
         * Zero hours, minutes and seconds, reachable without an instance of the activity.
         */
        val strTime = "00:00:00"

        private var speedWindowTimer: CountDownTimer? = null
    }

    override fun onDestroy() {
        mHistorySpeedoMeterDbHelper?.close()
        super.onDestroy()
    }

    override fun onPause() {
        // Overlay permission is checked only on Marshmallow and later; on older versions the whole
        // floating-window block is skipped.
        if (isMarshmallowPlus() && Settings.canDrawOverlays(this)) {
            // Copies the app-mode flag into the window-show flag before both are read, so the
            // window-show value follows app mode each time the activity pauses.
            SharedPrefs.savePref(
                this,
                "PRF_KEY_SPEEDOMETER_APP_WINDOW_SHOW",
                SharedPrefs.getBoolean(this, "PRF_KEY_SPEEDOMETER_APP_MODE", true)
            )
            if (SharedPrefs.getBoolean(this, "PRF_KEY_SPEEDOMETER_APP_WINDOW_SHOW", true)
                && SharedPrefs.getBoolean(this, "PRF_KEY_SPEEDOMETER_APP_MODE", true)
            ) {
                // The tag check stops a second floating window from being created when one is
                // already on screen.
                if (!EasyFloat.isShow("Speedometer")) {
                    EasyFloat.with(mContext)
                        .setTag("Speedometer")
                        .setShowPattern(ShowPattern.FOREGROUND)
                        .setLocation(100, 100)
                        .setAnimator(null)
                        .setLayout(R.layout.float_app_scale_speedometer) { view ->
                            val rlContent: ConstraintLayout = view.findViewById(R.id.rlContent)
                            val rlContentLP: FrameLayout.LayoutParams =
                                rlContent.layoutParams as FrameLayout.LayoutParams
                            val scaleImage: ScaleImage = view.findViewById(R.id.ivScale)
                            scaleImage.onScaledListener = object : ScaleImage.OnScaledListener {
                                override fun onScaled(x: Float, y: Float, event: MotionEvent) {
                                    Log.e(tag, "onScaled: X : $x")
                                    Log.e(
                                        tag,
                                        "onScaled: Y : $y"
                                    )
                                    // Width and height grow or shrink by the drag distances but never below
                                    // 400; for example width 500 with x of -150 gives max(400,
                                    // 350) = 400.
                                    rlContentLP.width =
                                        max(400, rlContentLP.width + x.toInt())
                                    rlContentLP.height =
                                        max(400, rlContentLP.height + y.toInt())
                                    rlContent.layoutParams = rlContentLP
                                }
                            }
                            // Closing uses the same tag, so this removes only the floating
                            // speedometer window.
                            view.findViewById<ImageView>(R.id.ivClose)
                                .setOnClickListener {
                                    speedWindowTimer?.cancel()
                                    speedWindowTimer = null
                                    EasyFloat.dismiss("Speedometer")
                                }
                            view.findViewById<TextView>(R.id.tvTitleFloatAppSpeedoMeter)
                                .setOnClickListener(object : OnSingleClickListener() {
                                    override fun onSingleClick(v: View?) {
                                        val intent = Intent(
                                            this@SpeedoMeterActivityNew,
                                            SpeedoMeterActivityNew::class.java
                                        )
                                        // NEW_TASK with CLEAR_TASK starts this activity as the
                                        // only one in a fresh task, dropping anything stacked
                                        // above or below it.
                                        intent.flags =
                                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                        startActivity(intent)
                                    }
                                })
                            // Each one-second tick copies the stored speed string, "0" when none
                            // is saved, into the window's text view.
                            speedWindowTimer?.cancel()
                            speedWindowTimer = object : CountDownTimer(30000, 1000) {
                                override fun onTick(millisUntilFinished: Long) {
                                    val string = SharedPrefs.getString(
                                        this@SpeedoMeterActivityNew,
                                        "PRF_KEY_SPEED_WINDOW_VAL",
                                        "0"
                                    )
                                    view.findViewById<TextView>(R.id.tvText).setText(string)
                                }

                                override fun onFinish() {
                                    // Restarting on finish makes the 30-second countdown repeat
                                    // while the window is shown, so the updates continue past
                                    // the first 30 seconds.
                                    if (EasyFloat.isShow("Speedometer")) this.start()
                                }
                            }
                            speedWindowTimer?.start()
                        }.show()
                }
            } else {
                // Runs when either preference flag is off, removing any floating window left over
                // from an earlier pause.
                speedWindowTimer?.cancel()
                speedWindowTimer = null
                EasyFloat.dismiss("Speedometer")
            }
        }
        super.onPause()
    }

}
