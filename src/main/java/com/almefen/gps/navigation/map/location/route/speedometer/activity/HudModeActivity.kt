/*
 * Shows live speed on an analog pointer gauge placed inside a container that is mirrored
 * top-to-bottom, and lets the user close the screen, rotate it or recolour the gauge. onCreate
 * inflates the layout, registers with EventBus, applies the saved unit and colour, and keeps the
 * screen on. onResume applies the mirror again each time the screen resumes. Speed, start/stop and
 * limit-warning events reach the @Subscribe methods until onDestroy unregisters. The colour uses
 * the same "prf_key_speedometer_hud_color" preference as the digital HUD screen, so a pick made on
 * either screen applies to both.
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
import androidx.constraintlayout.widget.ConstraintLayout
import com.almefen.gps.navigation.map.location.route.BaseActivity
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.adsmanager.AdsConstant
import com.almefen.gps.navigation.map.location.route.extensions.toast
import com.almefen.gps.navigation.map.location.route.measurement.dialogs.color_picker.ColorDialog
import com.almefen.gps.navigation.map.location.route.speedometer.service.SpeedLimitWarnEvent
import com.almefen.gps.navigation.map.location.route.speedometer.service.SpeedSyncEvent
import com.almefen.gps.navigation.map.location.route.speedometer.service.StartStopTrackingEvent
import com.almefen.gps.navigation.map.location.route.speedometer.speedview.PointerSpeedometer
import com.almefen.gps.navigation.map.location.route.utils.Share
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs
import kotlinx.android.synthetic.main.activity_hud_mode.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HudModeActivity : BaseActivity() {

    private lateinit var mDisplay: Display

    /**
     * Read once in onCreate; rotation choices are based on this snapshot.
     */
    private var orientation: Int = 0


    override fun getContext(): Activity = this

    override fun initActions() {
        ivCloseHudMode.setOnClickListener(this)
        ivColorPick.setOnClickListener(this)
        ivRotate.setOnClickListener(this)
    }

    override fun initData() {}

    /**
     * One colour tints the pointer, the arc, the unit text, the speed text and the ivMeter image
     * alike. A stored 0 counts as unset and is replaced with #2962ff.
     */
    private fun updateSpeedMeterColor() {
        var defaultColor = SharedPrefs.getInt(this@HudModeActivity, "prf_key_speedometer_hud_color", 0)
        if (defaultColor == 0) {
            defaultColor = Color.parseColor("#2962ff")
        }
        pointerSpeedometer.pointerColor = defaultColor
        pointerSpeedometer.speedometerColor = defaultColor
        pointerSpeedometer.unitTextColor = defaultColor
        pointerSpeedometer.speedTextColor = defaultColor
        ivMeter.setColorFilter(defaultColor)
    }

    /**
     * Finds the gauge by id and sets its unit from preferences, falling back to "km/h". The !!
     * throws if getString returns null.
     */
    private fun updateSpeedUnit() {
        val mGauge = findViewById<PointerSpeedometer>(R.id.pointerSpeedometer)
        mGauge.unit = SharedPrefs.getString(this@HudModeActivity, Share.SPEED_UNITS, "km/h")!!
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.getId()) {
            R.id.ivCloseHudMode -> {
                onBackPressed()
            }
            R.id.ivRotate -> {
                // Switches to the opposite of the orientation read in onCreate. Values other than
                // portrait or landscape do nothing.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                }

            }
            R.id.ivColorPick -> {
                // Uses the same zero-means-unset fallback as updateSpeedMeterColor, so the dialog
                // opens on the colour currently shown.
                var defaultColor = SharedPrefs.getInt(this@HudModeActivity, "prf_key_speedometer_hud_color")
                if (defaultColor == 0) {
                    defaultColor = Color.parseColor("#2962ff")
                }
                ColorDialog.show(this, defaultColor, object : ColorDialog.OnResultListener {
                    override fun onColorPicked(color: Int) {
                        // The colour is saved before updateSpeedMeterColor runs, because that
                        // method reads the colour only from preferences.
                        SharedPrefs.save(this@HudModeActivity, "prf_key_speedometer_hud_color", color)
                        updateSpeedMeterColor()
                    }

                    override fun onCancel() {}
                })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Null is passed instead of savedInstanceState, so the superclass restores no saved state
        // when the activity is recreated.
        super.onCreate(null)
        setContentView(R.layout.activity_hud_mode)
        EventBus.getDefault().register(this)
        val mWindowManager: WindowManager =
            getSystemService(Context.WINDOW_SERVICE) as WindowManager
        mDisplay = mWindowManager.defaultDisplay

        orientation = resources.configuration.orientation
        hideSystemUI()
        // Unit and colour are applied once here, after setContentView has created the gauge view.
        updateSpeedUnit()
        updateSpeedMeterColor()

        // Keeps the display awake for as long as this window is showing.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        AdsConstant.isInternalCall = true

        // Sets the container's vertical scale to -1 on every resume. Because the value is absolute
        // and not toggled, repeating it never undoes the flip.
        findViewById<ConstraintLayout>(R.id.clHudAnalog).setScaleY(-1f)
    }

    @Subscribe
    fun setSpeed(item: SpeedSyncEvent) {
        val mGauge = findViewById<PointerSpeedometer>(R.id.pointerSpeedometer)

        // The speed is passed to speedTo as a Float with its fraction kept, unlike the digital
        // screen, which drops it: 57.9 stays 57.9.
        val speed = item.speed
        mGauge.speedTo(speed.toFloat())

    }

    @Subscribe
    fun setStartStop(item: StartStopTrackingEvent) {
        // Any status other than exactly "start" sends the pointer back to 0.
        if (item.syncStatus != "start") {
            val mGauge = findViewById<PointerSpeedometer>(R.id.pointerSpeedometer)
            mGauge.speedTo(0F)
        }

    }

    @Subscribe
    fun speedLimitWarn(item: SpeedLimitWarnEvent) {

        // EventBus calls subscribers on the posting thread by default, so the alert sound and the
        // toast are queued on the handler's looper; the 0 ms delay adds no wait. Each warning
        // creates a new MediaPlayer.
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
