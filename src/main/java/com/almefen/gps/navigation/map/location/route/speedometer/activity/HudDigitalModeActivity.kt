/*
 * Shows the tracking service's live speed on a landscape digital dashboard view, with buttons to
 * close the screen, rotate it and pick the gauge colour. onCreate inflates the layout and
 * registers with EventBus. initActions wires the buttons and applies the saved unit and colour.
 * Speed, start/stop and limit-warning events then reach the @Subscribe methods until onDestroy
 * unregisters the activity. The colour is kept in the "prf_key_speedometer_hud_color" preference:
 * the colour dialog writes it and updateSpeedMeterColor reads it back.
 */
package com.almefen.gps.navigation.map.location.route.speedometer.activity

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.view.Display
import android.view.View
import android.view.WindowManager
import com.almefen.gps.navigation.map.location.route.BaseActivity
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.adsmanager.AdsConstant
import com.almefen.gps.navigation.map.location.route.extensions.toast
import com.almefen.gps.navigation.map.location.route.measurement.dialogs.color_picker.ColorDialog
import com.almefen.gps.navigation.map.location.route.speedometer.digitalspeedmeter.DigitalSpeedDashboardLandscape
import com.almefen.gps.navigation.map.location.route.speedometer.service.SpeedLimitWarnEvent
import com.almefen.gps.navigation.map.location.route.speedometer.service.SpeedSyncEvent
import com.almefen.gps.navigation.map.location.route.speedometer.service.StartStopTrackingEvent
import com.almefen.gps.navigation.map.location.route.utils.Share
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs
import kotlinx.android.synthetic.main.activity_hud_digital_mode.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HudDigitalModeActivity : BaseActivity() {
    private lateinit var mDisplay : Display

    /**
     * Read once in onCreate; the rotate button compares against this snapshot, not the live
     * configuration.
     */
    private var orientation: Int = 0

    override fun getContext(): Activity = this

    override fun initActions() {
        ivCloseHudMode.setOnClickListener(this)
        ivColorPick.setOnClickListener(this)
        ivRotate.setOnClickListener(this)
        updateSpeedUnit()
        updateSpeedMeterColor()
    }

    override fun initData() { }

    /**
     * Reads the saved colour and hands it to the dashboard view. A stored 0 counts as unset and
     * becomes #2962ff, so a saved value of 0 is never shown.
     */
    private fun updateSpeedMeterColor() {
        var defaultColor = SharedPrefs.getInt(this@HudDigitalModeActivity, "prf_key_speedometer_hud_color", 0)
        if (defaultColor == 0) {
            defaultColor = Color.parseColor("#2962ff")
        }
        (digitalViewSpeedometer as DigitalSpeedDashboardLandscape).speedColor = defaultColor
    }

    /**
     * Sets the dashboard's unit string from preferences, falling back to "km/h" when none is
     * stored.
     */
    private fun updateSpeedUnit() {
        val mGauge: DigitalSpeedDashboardLandscape = digitalViewSpeedometer
        mGauge.unit = SharedPrefs.getString(this@HudDigitalModeActivity, Share.SPEED_UNITS, "km/h")
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.getId()) {
            R.id.ivCloseHudMode -> {
                onBackPressed()
            }

            R.id.ivRotate -> {
                // Only portrait and landscape are toggled; for any other orientation value the
                // button does nothing. Started in portrait, it requests landscape.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                }
            }

            R.id.ivColorPick -> {
                // Uses the same zero-means-unset fallback as updateSpeedMeterColor, so the dialog
                // opens on the colour currently shown.
                var defaultColor = SharedPrefs.getInt(this@HudDigitalModeActivity, "prf_key_speedometer_hud_color")
                if (defaultColor == 0) {
                    defaultColor = Color.parseColor("#2962ff")
                }
                ColorDialog.show(this, defaultColor, object : ColorDialog.OnResultListener {
                    override fun onColorPicked(color: Int) {
                        // The colour is saved first because updateSpeedMeterColor reads it only
                        // from preferences.
                        SharedPrefs.save(this@HudDigitalModeActivity, "prf_key_speedometer_hud_color", color)
                        updateSpeedMeterColor()
                    }

                    // Cancelling leaves both the stored colour and the view unchanged.
                    override fun onCancel() {

                    }
                })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hud_digital_mode)
        // Pairs with the unregister in onDestroy. Events posted before this point are not
        // delivered to this activity.
        EventBus.getDefault().register(this)
        val mWindowManager: WindowManager =
            getSystemService(Context.WINDOW_SERVICE) as WindowManager
        mDisplay = mWindowManager.defaultDisplay

        orientation = resources.configuration.orientation
        hideSystemUI()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        AdsConstant.isInternalCall = true
    }

    @Subscribe
    fun setSpeed(item: SpeedSyncEvent) {
        // Going through Float and then Int drops the fraction, so a speed of 57.9 is shown as 57.
        val speed = item.speed.toFloat().toInt()
        digitalViewSpeedometer.setSpeed(speed)
    }

    @Subscribe
    fun setStartStop(item: StartStopTrackingEvent) {
        // Any status other than exactly "start", including a stop, resets the dashboard.
        if (item.syncStatus != "start") {
            digitalViewSpeedometer.resetSpeed()
        }
    }


    @Subscribe
    fun speedLimitWarn(item: SpeedLimitWarnEvent) {
        // By default, EventBus calls subscribers on the thread that posted the event, so the sound
        // and the toast are handed to the handler to run on its looper. The 0 ms delay only queues
        // them. Each warning creates a new MediaPlayer.
        handler!!.postDelayed({
            MediaPlayer.create(this, R.raw.speed_alert)?.apply {
                setOnCompletionListener { it.release() }
                start()
            }
            var txt = resources.getString(R.string.limit_reach)
            toast(txt)
        }, 0)

    }

}
