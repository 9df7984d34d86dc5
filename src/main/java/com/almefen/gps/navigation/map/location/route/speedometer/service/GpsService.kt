/*
 * Runs a foreground tracking session that turns GPS fixes into live speed, distance and trip
 * statistics, and saves one history row when the session ends. onCreate opens the history
 * database, starts listening through GPSManager and starts a once-per-second stopwatch on the main
 * looper. Each fix then flows through onGPSUpdate into the speed, distance and formatting steps,
 * which write to static views on SpeedoMeterActivity and to the SpannableString fields. The
 * notification builders read those same fields to fill the custom layout. onDestroy stops updates,
 * stores the last formatted values and only then clears them.
 */
package com.almefen.gps.navigation.map.location.route.speedometer.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.text.SpannableString
import android.util.Log
import android.widget.RemoteViews
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.activity.HomeActivity
import com.almefen.gps.navigation.map.location.route.speedometer.FOREGROUND_SERVICE
import com.almefen.gps.navigation.map.location.route.speedometer.GPSManager
import com.almefen.gps.navigation.map.location.route.speedometer.MAIN_ACTION
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs
import com.almefen.gps.navigation.map.location.route.speedometer.activity.SpeedoMeterActivity
import com.almefen.gps.navigation.map.location.route.speedometer.callInterface.GPSCallback
import com.almefen.gps.navigation.map.location.route.speedometer.database.HistorySpeedoMeterDbHelper
import com.almefen.gps.navigation.map.location.route.speedometer.modal.HistoryModal
import com.almefen.gps.navigation.map.location.route.speedometer.speedLimit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Not bindable, since onBind returns null; it is driven by start commands and by the GPSCallback
 * registration made in onCreate.
 */
class GpsService : Service(), GPSCallback {
    var locationManager: LocationManager? = null
    var isGPSEnabled = false
    var time: Long = 0
    var minutes = 0
    var hour = 0
    var seconds = 0
    var milliSeconds = 0
    var status: Notification? = null
    var startTime: Long = 0
    var millisecondTime: Long = 0
    var timeBuff: Long = 0
    var updateTime: Long = 0
    var handler: Handler? = null
    var mViews: RemoteViews? = null
    var mBigViews: RemoteViews? = null
    var isRunning = false
    private var curSpeed = 0.0
    private var maxSpeed = 0.0
    private var minSpeed = 0.0
    private var gpsManager: GPSManager? = null
    private var mediaPlayer: MediaPlayer? = null
    private var mHistorySpeedoMeterDbHelper: HistorySpeedoMeterDbHelper? = null
    var mTimeToTime: String? = null
    private val TAG: String = "Speedometer"
    private var mTotalSpeedString: SpannableString? = SpannableString("0")
    private var mMaxSpeedString: SpannableString? = SpannableString("0")
    private var mMinSpeedString: SpannableString? = SpannableString("0")
    private var mAverageSpeedString: SpannableString? = SpannableString("0")
    private var mDistanceString: SpannableString? = SpannableString("0")
    var distance = 0.0
    var mDistanceStatus = 0
    private var isfirst = true
    var lat1: Double? = null
    var lon1: Double? = null
    var lat2: Double? = null
    var lon2: Double? = null
    private var mDistanceTemp = 0.0
    private var mMaxSpeedTemp = 0.0
    private var mMinSpeedTemp = 0.0
    private var mAverageTemp = 0.0
    /**
     * Stopwatch tick that reschedules itself every second until onDestroy removes all handler
     * callbacks. Elapsed time is recomputed from startTime plus timeBuff on each tick, so a late
     * tick does not make the total drift.
     */
    private var runnable = object : Runnable {
        override fun run() {
            millisecondTime = System.currentTimeMillis() - startTime
            updateTime = timeBuff + millisecondTime
            // For example, updateTime 3725500 ms gives 3725 total seconds, then minutes 62 % 60 =
            // 2, hour 1 and seconds 5, shown as 01:02:05.
            seconds = (updateTime / 1000).toInt()
            minutes = seconds / 60 % 60
            hour = seconds / 60 / 60
            seconds = seconds % 60
            milliSeconds = (updateTime % 1000).toInt()
            // time feeds getAverageSpeed, so the average uses the elapsed time as of the latest
            // tick.
            time = updateTime
            SpeedoMeterActivity.time_km_txt?.text =
                String.format("%02d", hour) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds)
            handler!!.postDelayed(this, 1000)
        }
    }

    /**
     * Only called on API 26 and later, where a channel must exist before a notification can be
     * posted to it; the returned id is then passed to the builder.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(channelId: String, channelName: String): String {
        val channel = NotificationChannel(
            channelId,
            channelName, NotificationManager.IMPORTANCE_DEFAULT
        )
        channel.lightColor = Color.BLUE
        channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val service = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        service.createNotificationChannel(channel)
        return channelId
    }

    // Haversine distance between two coordinates, in metres
    private fun distanceBetweenTwoPoint(srcLat: Double, srcLng: Double, desLat: Double, desLng: Double): Double {
        val latDistance = Math.toRadians(desLat - srcLat)
        val lonDistance = Math.toRadians(desLng - srcLng)
        // a is the squared half-chord between the points; atan2 turns it into the central angle,
        // which the constant factor on the return line scales to the result. Identical points give
        // a = 0 and so a distance of 0.
        val a = (sin(latDistance / 2) * sin(latDistance / 2)
                + (cos(Math.toRadians(srcLat)) * cos(Math.toRadians(desLat))
                * sin(lonDistance / 2) * sin(lonDistance / 2)))


        return 2 * atan2(sqrt(a), sqrt(1 - a)) * 3958.75 * 1609
    }


    /**
     * Divides metres by seconds and multiplies by 3.6 to get km/h; for example, 500 m over 100 s
     * is 5 m/s, or 18 km/h. While time is still 0 it returns 0 instead of dividing by zero.
     */
    private fun getAverageSpeed(distance: Double): Double {
        return if (time > 0L) {
            val timeSec = time / 1000.0
            (distance / timeSec) * 3.6
        } else 0.0

    }

    /**
     * Saves today's date, the start and end times, and the last formatted min, max, average and
     * distance strings as one history row, then closes the helper. It must therefore run before
     * onDestroy clears those strings.
     */
    private fun insertDataInDatabase() {
        val c = Calendar.getInstance()
        val df = SimpleDateFormat("yyyy-MM-dd")
        val formattedDate = df.format(c.time)
        // Stored as the two raw epoch-millisecond values joined by " - ", not as formatted clock
        // times.
        mTimeToTime = "" + startTime.toString() + " - " + System.currentTimeMillis()
        val rowIdValue = mHistorySpeedoMeterDbHelper!!.insertMoodData(
            HistoryModal(
                0, formattedDate, mTimeToTime!!, mMaxSpeedString.toString(), mMinSpeedString.toString(),
                mAverageSpeedString.toString(), mDistanceString.toString()
            )
        )
        mHistorySpeedoMeterDbHelper!!.close()
        Log.e(TAG, "insertDataInDatabase: ===>$rowIdValue")
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * The database is opened here so that insertDataInDatabase can write when the session ends.
     * startTime is set just before the stopwatch is posted, so the first tick reads close to zero.
     */
    override fun onCreate() {
        super.onCreate()
        mHistorySpeedoMeterDbHelper = HistorySpeedoMeterDbHelper(baseContext)
        mHistorySpeedoMeterDbHelper!!.openDataBase()
        EventBus.getDefault().register(this)
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_TIME_TICK)
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED)
        filter.addAction(Intent.ACTION_TIME_CHANGED)
        filter.addAction(Intent.ACTION_DATE_CHANGED)
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        gpsManager = GPSManager(applicationContext)
        // The provider is checked only here. If GPS is off at creation, no listener or callback is
        // registered, though the stopwatch and the notification still run.
        isGPSEnabled = locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
        if (isGPSEnabled) {
            gpsManager!!.startListening(applicationContext)
            gpsManager!!.setGPSCallback(this)
        }
        isRunning = true
        startTime = System.currentTimeMillis()
        handler = Handler(mainLooper)
        handler!!.postDelayed(runnable, 0)
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed. Each start command
     * rebuilds the notification and calls startForeground again.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        showNotification()
        return START_STICKY
    }

    /**
     * Listening and pending handler work are stopped first, so no fix or delayed notification
     * update runs after the row is stored. The strings are reset only after insertDataInDatabase
     * has read them.
     */
    override fun onDestroy() {
        gpsManager!!.stopListening()
        gpsManager!!.setGPSCallback(null)
        handler!!.removeCallbacksAndMessages(null)
        insertDataInDatabase()
        SpeedoMeterActivity.time_km_txt?.text = ""

        mTotalSpeedString = SpannableString("")
        mMaxSpeedString = SpannableString("")
        mMinSpeedString = SpannableString("")
        mAverageSpeedString = SpannableString("")
        mDistanceString = SpannableString("")

        SharedPrefs.save(this, "IsTag", "start")

        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Order matters: setSpeedInText and setdistanceInText fill the temp fields that
     * setTextInConvert formats. The location is dereferenced with !!, so a null fix throws. Each
     * fix also schedules its own notification refresh ten seconds later.
     */
    override fun onGPSUpdate(location: Location?) {
        setSpeedInText(location!!.speed)
        setdistanceInText(location)
        setTextInConvert()
        handler!!.postDelayed(Runnable { updateNotification() }, 10000)
    }

    /**
     * maxSpeed starts at 0, so the reported maximum is never below 0; curSpeed is stored alongside
     * it.
     */
    private fun setAndGetMaxSpeed(kmphSpeed: Double): Double {
        curSpeed = kmphSpeed
        if (kmphSpeed > maxSpeed) {
            maxSpeed = kmphSpeed
        }
        return maxSpeed
    }

    /**
     * The first reading is taken as the minimum even if it is 0; after that, only positive speeds
     * can lower it. For example, readings 10, 0, 5 give 10, 10, 5, while a first reading of 0
     * keeps the minimum at 0.
     */
    private fun setAndGetMinSpeed(kmphSpeed: Double): Double {
        if (isfirst) {
            minSpeed = kmphSpeed
            isfirst = false
        } else if (kmphSpeed > 0) {
            if (minSpeed > kmphSpeed) {
                minSpeed = kmphSpeed
            }
        }
        return minSpeed
    }

    /**
     * Location speed is in metres per second, and multiplying by 3.6 gives km/h. So 20 m/s becomes
     * 72 km/h, shown as "72 km/h" in the notification string and as 72 in the activity.
     */
    private fun setSpeedInText(speed: Float) {
        val speedDouble = (speed * 3.6).toDouble()
        val value = String.format(Locale.ENGLISH, "%.0f %s", speedDouble, "km/h")
        mTotalSpeedString = SpannableString(value)
        SpeedoMeterActivity.current_km_text?.text = "${speedDouble.toInt()}"
        // The needle angle is capped at the 240 km/h reading. For example, 120 km/h gives 259 +
        // 120 / 1.165 ≈ 362.0 degrees, and any speed above 240 gives the same angle as 240.
        val speedNowDouble = if (speedDouble > 240) 240.0 else speedDouble
        val rotationAngle = 259 + (speedNowDouble / 1.165)
        SpeedoMeterActivity.imgNeedle?.rotation = rotationAngle.toFloat()
        mMaxSpeedTemp = setAndGetMaxSpeed(speedDouble)
        mMinSpeedTemp = setAndGetMinSpeed(speedDouble)
        SharedPrefs.getInt(this, "SpeedText")

    }

    /**
     * Keeps two alternating point slots, so each fix adds the segment from the previous fix. Fix 0
     * fills point 1; odd-numbered fixes fill point 2 and add point 1 to point 2; even ones refill
     * point 1 and add point 2 to point 1. distance is therefore a running sum in metres along the
     * path, not the straight line from the start.
     */
    private fun setdistanceInText(location: Location) {
        if (mDistanceStatus == 0) {
            lat1 = location.latitude
            lon1 = location.longitude
        } else if (mDistanceStatus % 2 != 0) {
            lat2 = location.latitude
            lon2 = location.longitude
            distance += distanceBetweenTwoPoint(lat1!!, lon1!!, lat2!!, lon2!!)
        } else if (mDistanceStatus % 2 == 0) {
            lat1 = location.latitude
            lon1 = location.longitude
            distance += distanceBetweenTwoPoint(lat2!!, lon2!!, lat1!!, lon1!!)
        }
        // The counter only grows, and its parity selects which slot the next fix overwrites.
        mDistanceStatus++
        mDistanceTemp = distance
        Log.e(TAG, "setdistanceInText: ===>$mDistanceTemp")
        // The average is recomputed from the cumulative distance and the stopwatch time on every
        // fix.
        mAverageTemp = getAverageSpeed(distance)
    }

    /**
     * Formats the temp values into the SpannableString fields that both the activity views and the
     * notification builders read.
     */
    private fun setTextInConvert() {
        var distances: String? = null
        // Up to 1000 m the distance stays in metres, so 1000 shows as "1000.00 M" while 1500
        // becomes "1.50 KM". Dividing mDistanceTemp here does not touch distance, because the next
        // fix copies distance back into mDistanceTemp.
        if (mDistanceTemp <= 1000) {
            distances = "M"
        } else {
            mDistanceTemp /= 1000
            distances = "KM"
        }
        var val1: String? = String.format("%.0f %s", mMinSpeedTemp, "KM/H")
        mMinSpeedString = SpannableString(val1)
        SpeedoMeterActivity.min_km_text?.text = mMinSpeedString
        val1 = String.format("%.0f %s", mMaxSpeedTemp, "KM/H")
        mMaxSpeedString = SpannableString(val1)
        SpeedoMeterActivity.max_km_txt?.text = mMaxSpeedString
        val1 = String.format("%.0f %s", mAverageTemp, "KM/H")
        mAverageSpeedString = SpannableString(val1)
        SpeedoMeterActivity.avg_km_txt?.text = mAverageSpeedString
        val1 = String.format("%.2f %s", mDistanceTemp, distances)
        mDistanceString = SpannableString(val1)
        SpeedoMeterActivity.distance_km_text?.text = mDistanceString
    }

    /**
     * Builds the custom-layout notification from the current speed and distance strings and
     * promotes the service to the foreground under the FOREGROUND_SERVICE id. updateNotification
     * later posts under the same id to replace it.
     */
    private fun showNotification() {
        val notificationIntent = Intent(this, HomeActivity::class.java)
        notificationIntent.action = MAIN_ACTION
        notificationIntent.putExtra("IsGpsNotification", true)
        // Tapping the notification opens HomeActivity in a fresh task with the "IsGpsNotification"
        // extra set.
        notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val CHANNEL_ID = """${FOREGROUND_SERVICE}"""
        val pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)
        val channelName = "Foreground service Channel"
        val appChannel: String
        // Below API 26 channels do not exist, so an empty id is passed to the builder.
        appChannel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(CHANNEL_ID, channelName)
        } else {
            ""
        }
        mViews = RemoteViews(packageName, R.layout.notification_layout)
        mBigViews = RemoteViews(packageName, R.layout.notification_layout)
        mViews!!.setTextViewText(R.id.current_speed, mTotalSpeedString)
        mBigViews!!.setTextViewText(R.id.current_speed, mTotalSpeedString)
        mViews!!.setTextViewText(R.id.current_distance_txt, mDistanceString)
        mBigViews!!.setTextViewText(R.id.current_distance_txt, mDistanceString)
        // Text colours follow the night-mode flag so the custom layout stays readable; in the
        // undefined case the layout's own colours are kept.
        when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_NO -> {
                setTextColor(Color.BLACK)
            }
            Configuration.UI_MODE_NIGHT_YES -> {
                setTextColor(Color.WHITE)
            }
            Configuration.UI_MODE_NIGHT_UNDEFINED -> {
            }
        }

        // The built notification's content views, icon, priority and tap intent are then
        // overwritten field by field rather than set on the builder.
        val builder = NotificationCompat.Builder(this, appChannel)
        status = builder.build()
        status?.contentView = mViews
        status?.icon = R.drawable.appicon
        status?.bigContentView = mBigViews
        status?.priority = Notification.PRIORITY_DEFAULT
        status?.contentIntent = pendingIntent

        startForeground(FOREGROUND_SERVICE, status)
    }

    private fun setTextColor(color: Int) {
        mViews!!.setTextColor(R.id.current_speed_lbl, color)
        mBigViews!!.setTextColor(R.id.current_speed_lbl, color)
        mViews!!.setTextColor(R.id.current_speed, color)
        mBigViews!!.setTextColor(R.id.current_speed, color)
        mViews!!.setTextColor(R.id.current_distance_lbl, color)
        mBigViews!!.setTextColor(R.id.current_distance_lbl, color)
        mViews!!.setTextColor(R.id.current_distance_txt, color)
        mBigViews!!.setTextColor(R.id.current_distance_txt, color)
    }

    /**
     * Delivered by EventBus on the main thread. Any posted String arrives here, but only
     * "SpeedLimt" stores speedLimit under "SpeedText".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: String?) {
        if (event == "SpeedLimt") {
            SharedPrefs.save(this, "SpeedText", speedLimit)
        }
    }

    /**
     * Repeats the build from showNotification with the latest strings but without the colour step.
     * It posts the result through NotificationManager under the same id, so it replaces the
     * foreground notification instead of adding a second one.
     */
    private fun updateNotification() {
        val notificationIntent = Intent(this, HomeActivity::class.java)
        notificationIntent.action = MAIN_ACTION
        notificationIntent.putExtra("IsGpsNotification", true)
        notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val CHANNEL_ID = """${FOREGROUND_SERVICE}"""
        val pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)
        val channelName = "Foreground service Channel"
        val appChannel: String
        appChannel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(CHANNEL_ID, channelName)
        } else {
            ""
        }
        mViews = RemoteViews(packageName, R.layout.notification_layout)
        mBigViews = RemoteViews(packageName, R.layout.notification_layout)
        mViews!!.setTextViewText(R.id.current_speed, mTotalSpeedString)
        mBigViews!!.setTextViewText(R.id.current_speed, mTotalSpeedString)
        mViews!!.setTextViewText(R.id.current_distance_txt, mDistanceString)
        mBigViews!!.setTextViewText(R.id.current_distance_txt, mDistanceString)
        val builder = NotificationCompat.Builder(this, appChannel)
        status = builder.build()
        status?.contentView = mViews
        status?.icon = R.drawable.appicon
        status?.bigContentView = mBigViews
        status?.priority = Notification.PRIORITY_DEFAULT
        status?.contentIntent = pendingIntent
        val mNotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        mNotificationManager.notify(FOREGROUND_SERVICE, status)
    }

}
