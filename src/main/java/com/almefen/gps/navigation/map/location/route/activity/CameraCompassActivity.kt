/*
 * Shows a live camera preview under a compass image that turns with the device's heading. onCreate
 * builds the views and gets the sensor. onResume opens the camera and registers this activity as
 * the sensor listener, and onPause closes the camera and unregisters it, so readings only arrive
 * while the screen is visible. Each reading becomes a heading label plus a rotation animation.
 * currentDegree carries the last angle from one reading to the next, so each animation starts
 * where the previous one ended.
 */
package com.almefen.gps.navigation.map.location.route.activity

import android.app.Activity
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.google.firebase.analytics.FirebaseAnalytics
import com.almefen.gps.navigation.map.location.route.BaseActivity
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.GiftIconHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager
import com.almefen.gps.navigation.map.location.route.utils.CameraView
import com.almefen.gps.navigation.map.location.route.utils.CompassScreen

class CameraCompassActivity : BaseActivity(), SensorEventListener {
    private var mSensorManager: SensorManager? = null
    private var sensor: Sensor? = null
    /**
     * Last target rotation of the compass image, which is the negated heading shifted by whole
     * turns. It is the start angle of the next animation.
     */
    private var currentDegree = 0.0f

    override fun getContext(): Activity {
        return this@CameraCompassActivity
    }

    override fun initActions() {

    }


    override fun initData() {

    }

    override fun onAccuracyChanged(sensor: Sensor, i: Int) {
    }

    override fun onClick(view: View) {
        super.onClick(view)
        if (view.id == R.id.ivBack) {
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_compass)
        FirebaseAnalytics.getInstance(this)
        this.initView()
        this.initViewAction()
        this.initViewListener()

        if(AdsManager(this).isNeedToShowAds())
            GiftIconHelper(this)
    }

    private fun initView() {
        val sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        this.mSensorManager = sensorManager
        // A null result marks the device as having no compass. onResume and onPause both test this
        // field before they touch the listener.
        this.sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION)
        (findViewById(R.id.tv_heading) as TextView).setTextColor(resources.getColor(R.color.white))
    }

    private fun initViewAction() {
        (findViewById(R.id.tvTitle) as TextView).text = resources.getString(R.string.camera_mode)
        (findViewById(R.id.ivBack) as ImageView).visibility = View.VISIBLE
    }

    private fun initViewListener() {
        (findViewById(R.id.ivBack) as ImageView).setOnClickListener(this)
    }

    override fun onPause() {
        super.onPause()
        // The view is looked up as nullable, so the camera is closed only if the view exists.
        findViewById<CameraView?>(R.id.camera_view)?.closeCamera()
        if (this.sensor != null) {
            // Only reached when initView found a sensor, so mSensorManager was set in that same
            // call.
            mSensorManager!!.unregisterListener(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so the banner follows any change in the ad state since the
        // screen was last shown.
        if(!AdsManager(this).isNeedToShowAds()) findViewById<View>(R.id.ll_admob_banner).visibility = View.GONE else findViewById<View>(R.id.ll_admob_banner).visibility = View.VISIBLE
        startCompass()
        if (sensor != null) {
            // Registers against a new lookup of the orientation sensor, not the stored field.
            // SENSOR_DELAY_GAME gives frequent updates for smooth turning.
            mSensorManager!!.registerListener(
                this, mSensorManager!!.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_GAME
            )
        } else {
            Log.e("Error", "Your device does not support compass. ")
            Toast.makeText(
                this,
                resources.getString(R.string.device_does_not_support_compass),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun startCompass() {
        Log.e("startCompass", "Inside startCompass")
        (findViewById<View>(R.id.camera_view) as CameraView).openCamera()
    }

    override fun onSensorChanged(sensorEvent: SensorEvent) {

        // For the orientation sensor, values[0] is the azimuth in degrees. It is rounded to a
        // whole degree, so 47.6 becomes 48.
        val degree = Math.round(sensorEvent.values[0]).toFloat()
        // Splits the circle into 22.5° sectors. For example, 48 / 22.5 = 2.13 becomes sector 2,
        // which is NE. Each label covers two sectors, so N spans sectors 15 and 0, about 337.5° to
        // 22.5°.
        val x: Int = (degree / 22.5f).toInt()
        var direction = ""
        // a rounded heading of 360 gives sector 16, which is north as well
        if (x == 0 || x == 15 || x == 16)
            direction = resources.getString(R.string.degree_n)
        if (x == 1 || x == 2)
            direction = resources.getString(R.string.degree_ne)
        if (x == 3 || x == 4)
            direction = resources.getString(R.string.degree_e)
        if (x == 5 || x == 6)
            direction = resources.getString(R.string.degree_se)
        if (x == 7 || x == 8)
            direction = resources.getString(R.string.degree_s)
        if (x == 9 || x == 10)
            direction = resources.getString(R.string.degree_sw)
        if (x == 11 || x == 12)
            direction = resources.getString(R.string.degree_w)
        if (x == 13 || x == 14)
            direction = resources.getString(R.string.degree_nw)

        val heading = findViewById<TextView>(R.id.tv_heading)
        heading.text = "$degree° $direction"
        // Negated so the image turns against the device's turn and its north mark keeps facing
        // north, shifted by whole turns so each step takes the short way round.
        val newDegree = CompassScreen.turnTo(currentDegree, degree)

        // Pivots on the image's centre and animates from the previous angle to the new one.
        val ra = RotateAnimation(
            currentDegree,
            newDegree,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        ra.duration = 210
        // Keeps the final rotation after the animation ends. Without it, the image would snap back
        // to its unrotated layout.
        ra.fillAfter = true
        val compass_screen = findViewById<CompassScreen>(R.id.compass_screen)
        compass_screen.startAnimation(ra)
        // Saved so the next reading's animation starts from this angle.
        currentDegree = newDegree
    }

}
