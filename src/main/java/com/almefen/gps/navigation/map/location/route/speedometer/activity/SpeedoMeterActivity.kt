/*
 * Drives a speedometer screen. It binds the gauge and statistic views into companion-held
 * references, opens the speedometer history database, asks for fine location permission and, once
 * the permission is granted, checks that the GPS provider is on. A start/stop control starts or
 * stops GpsService and writes the chosen state under the "IsTag" preference. onCreate reads that
 * preference back, together with whether GpsService is actually running, to restore the button
 * label. A seekbar dialog sets the speed limit, stores it through setSpeedLimit and announces it
 * on the default EventBus.
 */
package com.almefen.gps.navigation.map.location.route.speedometer.activity

import android.Manifest
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.ActivityManager
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.almefen.gps.navigation.map.location.route.BaseActivity
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.adsmanager.AdsConstant
import com.almefen.gps.navigation.map.location.route.adsmanager.launchPermissionDialog
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs
import com.almefen.gps.navigation.map.location.route.speedometer.STARTFOREGROUND_ACTION
import com.almefen.gps.navigation.map.location.route.speedometer.setSpeedLimit
import com.almefen.gps.navigation.map.location.route.speedometer.database.HistorySpeedoMeterDbHelper
import com.almefen.gps.navigation.map.location.route.speedometer.service.GpsService
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams

import org.greenrobot.eventbus.EventBus

class SpeedoMeterActivity : BaseActivity() {
    /**
     * These view references live in the companion so they can be reached without an instance of
     * this activity. They are null until onCreate assigns them and are reassigned on every
     * onCreate, so they point at the most recently created screen.
     */
    companion object {
        var current_km_text: TextView? = null
        var max_km_txt: TextView? = null
        var min_km_text: TextView? = null
        var imgNeedle: ImageView? = null
        var avg_km_txt: TextView? = null
        var distance_km_text: TextView? = null
        var time_km_txt: TextView? = null
    }

    /**
     * Loaded from the "SpeedText" preference in onCreate, only to fill the speed limit label at
     * startup.
     */
    private var mSpeedLimit = 0
    /**
     * Holds the last seekbar value reported by onSeeking. It is not reset when the dialog opens.
     * Pressing OK without moving the seekbar therefore applies the previous value, which is 0 the
     * first time.
     */
    private var mProgress = 0
    private var mHistorySpeedoMeterDbHelper: HistorySpeedoMeterDbHelper? = null
    override fun initData() {
    }

    override fun getContext(): Activity {
        return this
    }

    override fun initActions() {
    }

    /**
     * The internal-call flag is set for every result, before the request code is examined.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AdsConstant.isInternalCall = true
        when (requestCode) {
            102 -> {
                // A non-OK result for request 102 re-runs statusCheck, which shows the GPS
                // settings alert again if the provider is still off.
                if (resultCode != RESULT_OK) {
                    statusCheck()
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        AdsConstant.isInternalCall = true
        // An empty permissions array means the request was interrupted before the user answered,
        // so nothing is decided here.
        if (permissions.isEmpty()) {
            return
        }

        // The request counts as granted only when every entry is PERMISSION_GRANTED. For example,
        // [GRANTED, DENIED] gives false and enters the denial handling below.
        val allGranted = if (grantResults.any { it != PackageManager.PERMISSION_GRANTED }) {
            false
        } else {
            true
        }
        if (!allGranted) {
            var somePermissionsForeverDenied = false
            // Each permission is sorted into one of two cases. If a rationale should be shown, it
            // was refused but may be asked again, and for request 101 both coarse and fine
            // location are requested anew. If no rationale should be shown and it is still not
            // granted, it is treated as permanently denied.
            permissions.forEach { permission ->
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    Log.e(tag, "onRequestPermissionsResult:===> permition denied $permission")
                    when (requestCode) {
                        101 -> {
                            ActivityCompat.requestPermissions(
                                this,
                                arrayOf(
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION
                                ),
                                101
                            )
                        }
                        else -> {

                        }
                    }
                } else {
                    /*if permission granted*/
                    if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                        Log.e("allowed", permission)
                        Log.e(tag, "onRequestPermissionsResult:permition allowed $permission")

                    } else {
                        /*set to never ask again*/
                        Log.e("set to never ask again", permission)
                        Log.e(tag, "onRequestPermissionsResult:set to never ask again $permission")

                        somePermissionsForeverDenied = true
                    }

                }
            }
            // Permanent denial can only be lifted from system settings, so a permission dialog is
            // launched. Both branches pass the localized location string to
            // launchPermissionDialog.
            if (somePermissionsForeverDenied) {
                Log.e(
                    tag,
                    "onRequestPermissionsResult: somePermissionsForeverDenied $somePermissionsForeverDenied"
                )
                var permName = if (requestCode == 101) {
                    "location"
                } else {
                    ""
                }

                if (!permName.trim().endsWith(",") && !permName.trim().endsWith("&")) {
                    permName = resources.getString(R.string.location)
                    launchPermissionDialog(permName)
                } else {
                    val name = permName.trim().substring(0, permName.trim().length - 1)
                    val permissionName = resources.getString(R.string.location)
                    launchPermissionDialog(permissionName)
                }
            }


        } else {
            // With every permission granted, the remaining requirement is that the GPS provider is
            // enabled.
            statusCheck()
        }
    }

    override fun onClick(view: View) {
        // Each branch compares the clicked view by identity with a fresh findViewById lookup of
        // the control registered in initViewListner.
        when (view) {
            findViewById<ImageView>(R.id.ivBack) -> {
                onBackPressed()
            }

            findViewById<ImageView>(R.id.ivHistory) -> {
                Log.e("TAG", "onContextItemSelected:==> isSelect ")
                val i = Intent(this@SpeedoMeterActivity, HistoryActivity::class.java)
                startActivity(i)
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }

            // The GPS provider must be enabled before either starting or stopping. When it is off,
            // only the settings alert is shown and the button state does not change.
            findViewById<ConstraintLayout>(R.id.clStart) -> {
                val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
                if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    buildAlertMessageNoGps()
                } else {
                    // Only the tag "start" means idle. Any other tag, such as the "top" set below
                    // or the "stop" restored in onCreate, sends the next click to the stop branch.
                    if (findViewById<TextView>(R.id.start_btn).tag == "start") {
                        if (!NetworkManager.isGPSConnected(mContext)) {
                            NetworkManager.showGPSSettingsAlert(mContext)
                        } else {
                            // Android O and later require startForegroundService for a service
                            // started from the app. Older versions use plain startService.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                val intent = Intent(this, GpsService::class.java)
                                intent.action = STARTFOREGROUND_ACTION
                                startForegroundService(intent)
                            } else {
                                startService(Intent(this, GpsService::class.java))
                            }
                            findViewById<TextView>(R.id.start_btn).tag = "top"
                            findViewById<TextView>(R.id.start_btn).text =
                                resources.getString(R.string.stop)
                            // Persisting "stop" lets onCreate show the stop label when the screen
                            // is recreated while GpsService is still running.
                            SharedPrefs.save(this, "IsTag", "stop")
                        }
                    } else {
                        // Stopping clears every statistic label. time_km_txt relies on onCreate
                        // having already assigned it.
                        findViewById<TextView>(R.id.total_km_txt).text =
                            getString(R.string.info)
                        stopService(Intent(this, GpsService::class.java))
                        findViewById<TextView>(R.id.start_btn).tag = "start"
                        findViewById<TextView>(R.id.start_btn).text =
                            resources.getString(R.string.start)
                        findViewById<TextView>(R.id.avg_speed_txt).text = ""
                        findViewById<TextView>(R.id.distance_meter_txt).text = ""
                        findViewById<TextView>(R.id.max_speed_txt).text = ""
                        findViewById<TextView>(R.id.min_speed_txt).text = ""
                        findViewById<TextView>(R.id.total_km_txt).text = ""
                        time_km_txt!!.text = ""

                        // Saving "start" makes a later onCreate show the start label even if the
                        // service is found running.
                        SharedPrefs.save(this, "IsTag", "start")
                    }
                }
            }

            findViewById<ConstraintLayout>(R.id.speed_limit_dialog) -> {
                val diloge = Dialog(this as Activity)
                diloge.requestWindowFeature(Window.FEATURE_NO_TITLE)
                diloge.setContentView(R.layout.speed_dialog_layout)
                diloge.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                diloge.window!!.setGravity(Gravity.CENTER)
                // The dialog width is 90% of the display width, for example 1080 px wide gives
                // (1080 * 0.90).toInt() = 972 px, while the height wraps its content.
                diloge.window!!.setLayout(
                    (Resources.getSystem().displayMetrics.widthPixels * 0.90).toInt(),
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )

                val mSeekbar = diloge.findViewById<IndicatorSeekBar>(R.id.iv_seekbar)

                val speedCancelBtn = diloge.findViewById<TextView>(R.id.iv_cancel_btn)
                val speedOkBtn = diloge.findViewById<TextView>(R.id.iv_ok_btn)

                mSeekbar.setOnSeekChangeListener(object : OnSeekChangeListener {
                    override fun onSeeking(seekParams: SeekParams) {
                        mProgress = seekParams.progress

                    }

                    override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {

                    }

                    override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {

                    }
                })

                speedCancelBtn.setOnClickListener {
                    diloge.cancel()
                }

                // OK applies mProgress in three places: the label (for example 60 gives "60
                // Km/h"), the stored limit through setSpeedLimit, and a "SpeedLimt" string event
                // posted on the default EventBus for subscribers.
                speedOkBtn.setOnClickListener {
                    findViewById<TextView>(R.id.speed_limit_text).text =
                        mProgress.toString() + " Km/h"

                    setSpeedLimit(mProgress)
                    EventBus.getDefault().post("SpeedLimt")
                    diloge.cancel()
                }
                diloge.show()
            }

        }
    }

    /**
     * Registers this activity as the click listener for the four controls that onClick dispatches
     * on, and makes the back and history icons visible.
     */
    private fun initViewListner() {
        findViewById<TextView>(R.id.tvTitle).text = resources.getString(R.string.current_speed)
        findViewById<ConstraintLayout>(R.id.clStart).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.speed_limit_dialog).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivBack).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivHistory).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivHistory).visibility = View.VISIBLE
    }

    /**
     * Scans the running services reported by ActivityManager, with no count limit, and matches on
     * the fully qualified class name. It returns false when no entry matches.
     */
    private fun isMyServiceRunning(serviceClass: Class<*>): Boolean {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service: ActivityManager.RunningServiceInfo in manager.getRunningServices(
            Int.MAX_VALUE
        )) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_speedometer)
        // The companion views must be bound right after setContentView, before any click handler
        // or other code writes to them.
        current_km_text = findViewById(R.id.current_km_text)
        imgNeedle = findViewById(R.id.img_needle)
        max_km_txt = findViewById(R.id.maxKmText)
        avg_km_txt = findViewById(R.id.avgKmText)
        distance_km_text = findViewById(R.id.DistaceText)
        time_km_txt = findViewById(R.id.start_time_txt)
        min_km_text = findViewById(R.id.minKmText)
        mHistorySpeedoMeterDbHelper = HistorySpeedoMeterDbHelper(baseContext)
        // A failure in createDataBase is only printed, and openDataBase is still called
        // afterwards.
        try {
            mHistorySpeedoMeterDbHelper!!.createDataBase()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mHistorySpeedoMeterDbHelper!!.openDataBase()

        initViewListner()

        try {
            // Only fine location is requested here, with request code 101, which
            // onRequestPermissionsResult uses to choose the re-request and the dialog name. If the
            // permission is already held, the GPS check runs at once.
            if (ContextCompat.checkSelfPermission(applicationContext, ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(ACCESS_FINE_LOCATION),
                    101
                )
            } else {
                statusCheck()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mSpeedLimit = SharedPrefs.getInt(this, "SpeedText")
        val speedLimitText = findViewById<TextView>(R.id.speed_limit_text)
        speedLimitText.setText(mSpeedLimit.toString() + " Km/h")

        // The button label is rebuilt from two sources. If GpsService is not running, the screen
        // is forced to "start" and the preference is overwritten. If it is running, the saved
        // "IsTag" decides: "start" or an empty string shows start, "stop" shows stop, and any
        // other value leaves the layout default.
        if (!isMyServiceRunning(GpsService::class.java)) {
            findViewById<TextView>(R.id.start_btn).tag = "start"
            findViewById<TextView>(R.id.start_btn).text = resources.getString(R.string.start)
            SharedPrefs.save(this, "IsTag", "start")
        } else {
            val string = SharedPrefs.getString(this, "IsTag")
            when {
                string == "start" || string!!.isEmpty() -> {
                    findViewById<TextView>(R.id.start_btn).tag = "start"
                    findViewById<TextView>(R.id.start_btn).text = resources.getString(R.string.start)
                }
                else -> {
                    if (string == "stop") {
                        findViewById<TextView>(R.id.start_btn).tag = "stop"
                        findViewById<TextView>(R.id.start_btn).text = resources.getString(R.string.stop)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        mHistorySpeedoMeterDbHelper?.close()
        if (current_km_text === findViewById<TextView>(R.id.current_km_text)) {
            current_km_text = null
            imgNeedle = null
            max_km_txt = null
            avg_km_txt = null
            distance_km_text = null
            time_km_txt = null
            min_km_text = null
        }
        super.onDestroy()
    }

    /**
     * Acts only when the GPS provider is disabled, showing the settings alert. It is called from
     * onCreate, after all permissions are granted, and after a non-OK result for request 102.
     */
    fun statusCheck() {
        val manager = getSystemService(LOCATION_SERVICE) as LocationManager
        if (!manager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            buildAlertMessageNoGps()
        }
    }

    private fun buildAlertMessageNoGps() {
        NetworkManager.showGPSSettingsAlert(this)
    }
}
