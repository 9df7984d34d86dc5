/*
 * Runs the speedometer settings screen, showing stored values from SharedPrefs and writing each
 * change back as soon as it is tapped. Once the layout is set in onCreate, initData fills the
 * title and calls updateSpeedUnit, which syncs every view with the stored prefs. onClick routes
 * each tap to a toggle, a unit change or the speed-limit dialog. A unit change saves the new unit,
 * redraws the screen and posts a SpeedUnitChangeEvent on the default EventBus. onResume shows or
 * hides the ad area depending on AdsManager.
 */
package com.almefen.gps.navigation.map.location.route.speedometer.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.provider.Settings
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.almefen.gps.navigation.map.location.route.BaseActivity
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.adsmanager.checkAndRequestAlertWindowPermissions
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.GiftIconHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.OfflineNativeAdvancedHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager
import com.almefen.gps.navigation.map.location.route.extensions.toast
import com.almefen.gps.navigation.map.location.route.helpers.isMarshmallowPlus
import com.almefen.gps.navigation.map.location.route.speedometer.service.SpeedUnitChangeEvent
import com.almefen.gps.navigation.map.location.route.utils.Share
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs
import org.greenrobot.eventbus.EventBus

class SpeedometerSettingActivity : BaseActivity() {
    /**
     * Exposes this activity as the context property declared in BaseActivity.
     */
    override fun getContext(): Activity = this@SpeedometerSettingActivity

    /**
     * Stores the app-mode flag, where true means window mode; updateSpeedUnit reads the same key
     * back with a default of true.
     */
    private fun setAppMode(isWindowMode: Boolean) {
        SharedPrefs.savePref(this, "PRF_KEY_SPEEDOMETER_APP_MODE", isWindowMode)
    }

    /**
     * Opens a bottom sheet for editing the max speed limit stored under Share.MAX_SPEED_LIMIT,
     * filled with the saved value or "100" when none is saved. A valid entry updates the screen
     * and the pref, then dismisses; an invalid one shows a toast and leaves the sheet open.
     */
    private fun stopSpeedUnitDialog() {
        val dialog: Dialog = BottomSheetDialog(mContext, R.style.TransparentRoutePick)
        // requestFeature has to come before setContentView, because Android throws if a window
        // feature is requested after content is added.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_edit_speed)
        dialog.setCanceledOnTouchOutside(true)
        // These non-null assertions depend on dialog_edit_speed containing all three ids; a
        // missing one crashes when the dialog opens.
        val text = dialog.findViewById<EditText>(R.id.edt_speed_unit)!!
        val tvUpdate = dialog.findViewById<TextView>(R.id.tvUpdate)!!
        val ivClose = dialog.findViewById<ImageView>(R.id.ivClose)!!
        text.setText(SharedPrefs.getString(this, Share.MAX_SPEED_LIMIT, "100"))

        // Full-screen dialog with a transparent status bar
        val params = WindowManager.LayoutParams()
        val window = dialog.window!!
        // Copying the current attributes first means only width and height change, and the
        // dialog's other window settings are kept.
        params.copyFrom(window.attributes)
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = params
        // From API 21 the status bar colour can be set directly, and 0 makes it fully transparent
        // while the layout flags let content draw behind it; older versions only get the
        // translucent flag.
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = 0
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        // Example: "120" parses to 120, which is at most 240, so it is saved as the string "120".
        // For "250", or for "abc" where toIntOrNull gives null and null == true is false, a toast
        // is shown instead.
        tvUpdate.setOnClickListener {
            // Accept only a non-empty limit from 1 to 240
            if (text.text != null && text.text.toString().isNotEmpty()
                && text.text.toString().toIntOrNull()?.let { it in 1..240 } == true
            ) {
                // The lookup is on the activity, not the dialog, so the settings row shows the new
                // value without reading prefs again.
                findViewById<TextView>(R.id.tvMaxSpeedLimitValue).text = text.text.toString()
                SharedPrefs.save(this, Share.MAX_SPEED_LIMIT, text.text.toString())
                dialog.dismiss()
            } else {
                toast(getString(R.string.enter_valid_speed))
            }
        }
        ivClose.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Syncs the whole screen with prefs, not just the unit. The stored unit is compared with the
     * kmph, mph and knot string resources: the matching label turns primary-coloured, the others
     * turn gray, and its text is copied into tvMaxKmph. A stored value matching none of them
     * leaves the colours unchanged, and "km/h" is used only when nothing is saved.
     */
    private fun updateSpeedUnit() {
        val string = SharedPrefs.getString(this, Share.SPEED_UNITS, "km/h")!!
        when (string) {
            resources.getString(R.string.kmph) -> {
                findViewById<TextView>(R.id.tvKmph).setTextColor(resources.getColor(R.color.colorPrimary))
                findViewById<TextView>(R.id.tvMaxKmph).text = findViewById<TextView>(R.id.tvKmph).text.toString()
                findViewById<TextView>(R.id.tvKnot).setTextColor(resources.getColor(R.color.text_gray))
                findViewById<TextView>(R.id.tvMph).setTextColor(resources.getColor(R.color.text_gray))
            }

            resources.getString(R.string.mph) -> {
                findViewById<TextView>(R.id.tvMph).setTextColor(resources.getColor(R.color.colorPrimary))
                findViewById<TextView>(R.id.tvMaxKmph).text = findViewById<TextView>(R.id.tvMph).text.toString()
                findViewById<TextView>(R.id.tvKmph).setTextColor(resources.getColor(R.color.text_gray))
                findViewById<TextView>(R.id.tvKnot).setTextColor(resources.getColor(R.color.text_gray))
            }

            resources.getString(R.string.knot) -> {
                findViewById<TextView>(R.id.tvKnot).setTextColor(resources.getColor(R.color.colorPrimary))
                findViewById<TextView>(R.id.tvMaxKmph).text = findViewById<TextView>(R.id.tvKnot).text.toString()
                findViewById<TextView>(R.id.tvKmph).setTextColor(resources.getColor(R.color.text_gray))
                findViewById<TextView>(R.id.tvMph).setTextColor(resources.getColor(R.color.text_gray))
            }
        }

        // Window mode is only possible with the overlay permission
        val isWindowMode = if (isMarshmallowPlus() && Settings.canDrawOverlays(this)) {
            SharedPrefs.getBoolean(this, "PRF_KEY_SPEEDOMETER_APP_MODE", true)
        } else {
            false
        }
        findViewById<ImageView>(R.id.imgAppModeSwitch).isSelected = isWindowMode
        setAppMode(isWindowMode)
        findViewById<TextView>(R.id.tvMaxSpeedLimitValue).text =
            SharedPrefs.getString(this, Share.MAX_SPEED_LIMIT, "100")
        findViewById<ImageView>(R.id.imgSpeedAlarmNotificationSwitch).isSelected =
            SharedPrefs.getBoolean(this, "SPEED_ALARM_NOTIFICATION", false)
        findViewById<ImageView>(R.id.imgShowSpeedNotificationSwitch).isSelected =
            SharedPrefs.getBoolean(this, "SHOW_SPEED_IN_NOTIFICATION", false)
    }

    override fun initActions() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvKmph).setOnClickListener(this)
        findViewById<TextView>(R.id.tvKnot).setOnClickListener(this)
        findViewById<TextView>(R.id.tvMph).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgShowSpeedNotificationSwitch).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgSpeedAlarmNotificationSwitch).setOnClickListener(this)
        findViewById<TextView>(R.id.tvMaxSpeedLimitValue).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.clLetsGo).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgAppModeSwitch).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgAppModeInfo).setOnClickListener(this)
    }

    override fun initData() {
        findViewById<ImageView>(R.id.ivBack).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvTitle).text = getString(R.string.settings)
        updateSpeedUnit()
    }

    /**
     * Debounce: a tap arriving within mMinDuration ms of the last accepted tap is dropped. The
     * timestamp only moves on accepted taps, so a quick double tap opens a dialog or activity
     * once.
     */
    override fun onClick(view: View) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < mMinDuration) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        when (view.id) {
            // Both buttons just leave the screen, because every setting is already saved when it
            // is tapped.
            R.id.clLetsGo, R.id.ivBack -> onBackPressed()

            R.id.imgAppModeInfo -> {
                startActivity(Intent(this, FloatingViewIntroActivity::class.java))
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }

            // The flip and save happen only inside the lambda given to
            // checkAndRequestAlertWindowPermissions, so when they run depends on when that helper
            // calls it.
            R.id.imgAppModeSwitch -> checkAndRequestAlertWindowPermissions {
                val imgAppModeSwitch = findViewById<ImageView>(R.id.imgAppModeSwitch)
                imgAppModeSwitch.isSelected = !imgAppModeSwitch.isSelected
                setAppMode(imgAppModeSwitch.isSelected)
            }

            // Each switch's selected state is the value it stores, so one flip both updates the
            // view and saves it.
            R.id.imgShowSpeedNotificationSwitch -> {
                val imgShowSpeedNotificationSwitch = findViewById<ImageView>(R.id.imgShowSpeedNotificationSwitch)
                imgShowSpeedNotificationSwitch.isSelected = !imgShowSpeedNotificationSwitch.isSelected
                SharedPrefs.savePref(this, "SHOW_SPEED_IN_NOTIFICATION", imgShowSpeedNotificationSwitch.isSelected)
            }

            R.id.imgSpeedAlarmNotificationSwitch -> {
                val imgSpeedAlarmNotificationSwitch = findViewById<ImageView>(R.id.imgSpeedAlarmNotificationSwitch)
                imgSpeedAlarmNotificationSwitch.isSelected = !imgSpeedAlarmNotificationSwitch.isSelected
                SharedPrefs.savePref(this, "SPEED_ALARM_NOTIFICATION", imgSpeedAlarmNotificationSwitch.isSelected)
            }

            // The order is needed: the pref is saved first, updateSpeedUnit then re-reads it to
            // recolour the labels, and only after that is the event posted. The knot and mph
            // branches follow the same order.
            R.id.tvKmph -> {
                SharedPrefs.save(this, Share.SPEED_UNITS, getString(R.string.kmph))
                updateSpeedUnit()
                EventBus.getDefault().post(SpeedUnitChangeEvent("change"))
            }

            R.id.tvKnot -> {
                SharedPrefs.save(this, Share.SPEED_UNITS, getString(R.string.knot))
                updateSpeedUnit()
                EventBus.getDefault().post(SpeedUnitChangeEvent("change"))
            }

            // Tapping the limit value opens the edit sheet.
            R.id.tvMaxSpeedLimitValue -> stopSpeedUnitDialog()

            R.id.tvMph -> {
                SharedPrefs.save(this, Share.SPEED_UNITS, getString(R.string.mph))
                updateSpeedUnit()
                EventBus.getDefault().post(SpeedUnitChangeEvent("change"))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every findViewById in this class depends on this layout.
        setContentView(R.layout.activity_speedometer_setting)
        // A GiftIconHelper is created only when ads are needed, and its reference is not kept.
        if (AdsManager(this).isNeedToShowAds()) {
            GiftIconHelper(this)
        }
    }

    override fun onResume() {
        // Checked on every resume, so the ad area follows AdsManager's current answer. When no ads
        // are needed, the container is GONE and the view with the numeric id is INVISIBLE.
        // Otherwise that view is visible and an offline native ad is loaded into the container.
        super.onResume()
        if (!AdsManager(this).isNeedToShowAds()) {
            findViewById<View>(R.id.ad_view_container).visibility = View.GONE
            findViewById<View>(2131427910).visibility = View.INVISIBLE
        } else {
            findViewById<View>(2131427910).visibility = View.VISIBLE
            OfflineNativeAdvancedHelper.loadOfflineNativeAdvance(
                this,
                findViewById<FrameLayout>(R.id.ad_view_container)
            )
        }
    }
}
