/*
 * Runs trip tracking as an Android service. GPSManager delivers fixes to onGPSUpdate, which
 * converts speed into the chosen unit, keeps the max, min and average, adds up distance between
 * consecutive fixes, and reverse-geocodes the start and latest points. A main-looper Handler ticks
 * every second and posts the elapsed time as a TimerSyncEvent, while each fix posts a delayed
 * SpeedSyncEvent and rebuilds the RemoteViews notification. onDestroy waits one second, stops
 * listening and the timer, writes one TripHistory row on the disk executor and posts zeroed
 * events. It then unregisters from EventBus and calls super.onDestroy 800 ms later.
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
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.SystemClock
import android.text.SpannableString
import android.util.Log
import android.widget.RemoteViews

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import com.example.appcenter.multilang.LocaleManager
import com.google.android.gms.maps.model.LatLng
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.routeplanner.database.AppExecutors
import com.almefen.gps.navigation.map.location.route.speedometer.GPSManager
import com.almefen.gps.navigation.map.location.route.speedometer.FOREGROUND_SERVICE
import com.almefen.gps.navigation.map.location.route.speedometer.MAIN_ACTION
import com.almefen.gps.navigation.map.location.route.speedometer.speedLimit
import com.almefen.gps.navigation.map.location.route.speedometer.activity.SpeedoMeterActivityNew
import com.almefen.gps.navigation.map.location.route.speedometer.callInterface.GPSCallback
import com.almefen.gps.navigation.map.location.route.speedometer.database.SpeedoMeterDatabase
import com.almefen.gps.navigation.map.location.route.speedometer.modal.TripHistory
import com.almefen.gps.navigation.map.location.route.utils.Share
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs

import java.io.IOException
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GpsServiceNew : Service(), GPSCallback {

    var locationManager: LocationManager? = null
    /**
     * Read once in onCreate; when false, GPSManager never starts and no callback is set, so only
     * the timer runs.
     */
    var isGPSEnabled: Boolean = false
    private var gpsManager: GPSManager? = null
    private var curSpeed: Double = 0.0
    /**
     * Running maximum in the selected unit; starting at 0 means it only rises once a positive
     * speed arrives.
     */
    private var maxSpeed: Double = 0.0
    /**
     * Seeded by the first fix, even a zero one; after that only lowered by positive speeds.
     */
    private var minSpeed: Double = 0.0
    var isRunning: Boolean = false
    var handler: Handler? = null
    var status: Notification? = null


    /**
     * Cumulative metres between consecutive fixes since the service was created.
     */
    var distance = 0.0

    /**
     * Two point slots that setdistanceInText fills alternately; they stay null until the first
     * fixes arrive.
     */
    var lat1: Double? = null
    var lon1: Double? = null
    var lat2: Double? = null
    var lon2: Double? = null

    /**
     * Total elapsed milliseconds written by the timer each second; getAverageSpeed divides by it.
     */
    var time: Long = 0
    /**
     * Seconds, Minutes and Hour are split from time by the timer and formatted as the stored trip
     * duration.
     */
    var Seconds: Int = 0
    var Minutes: Int = 0
    var MilliSeconds: Int = 0
    var Hour: Int = 0
    /**
     * Added to each elapsed reading in the timer before it is split into fields.
     */
    var TimeBuff: Long = 0
    private var mAverageTemp: Double = 0.0
    /**
     * Holds the metres from setdistanceInText, and onGPSUpdate then divides it into kilometres
     * once it passes 1000.
     */
    private var mDistanceTemp: Double = 0.0
    private var mMaxSpeedTemp: Double = 0.0
    private var mMinSpeed: Double = 0.0
    private var mMinSpeedTemp: Double = 0.0
    var mViews: RemoteViews? = null
    var mBigViews: RemoteViews? = null
    private lateinit var mDb: SpeedoMeterDatabase


    /**
     * Written into the TripHistory row as its selection flag.
     */
    private var mDbIsSelected: Boolean = false
    var mTimeToTime: String? = null
    /**
     * Counts processed fixes; its parity decides which point slot the next fix fills.
     */
    var mDistanceStatus: Int = 0
    private var mCurrentSpeed: Double = 0.0
    private var TAG: String = "Speedometer"
    /**
     * Notification texts; onDestroy resets them to empty strings.
     */
    private var mTotalSpeedString: SpannableString? = SpannableString("0")
    private var mMaxSpeedString: SpannableString? = SpannableString("0")
    private var mMinSpeedString: SpannableString? = SpannableString("0")
    private var mAverageSpeedString: SpannableString? = SpannableString("0")
    private var mDistanceString: SpannableString? = SpannableString("0")

    private var isfirst: Boolean = true

    /**
     * Start fields are filled while mDbStartTrip is still empty. If geocoding yields no address,
     * the next fix again takes the start branch and overwrites the start coordinates.
     */
    private var mDbStartTrip: String = ""
    private var mDbStartTripLat: String = ""
    private var mDbStartTripLong: String = ""
    private var mDbDestinationTrip: String = ""
    private var mDbDestinationLat: String = ""
    private var mDbDestinationLong: String = ""
    private var mDbStartTime: String = ""
    private var mDbEndTime: String = ""
    private var mDbDuration: String = ""
    private var mDbDate: String = ""
    private var mDbIsSelectable: String = ""
    private var mDbMinSpeed: String = ""
    private var mDbAvgSpeed: String = ""
    private var mDbMaxSpeed: String = ""
    /**
     * Either "m" or "km", chosen per fix from mDistanceTemp.
     */
    private var mDbDistanceUnit: String = "m"

    /**
     * StartTime is wall-clock time for the stored start time and duration. mStartElapsed is
     * monotonic, so the published timer string ignores manual clock or time-zone changes.
     */
    var StartTime: Long = 0
    private var mStartElapsed: Long = 0
    var MillisecondTime: Long = 0
    var UpdateTime = 0L

    /**
     * Every fix is appended; this same list object goes into each SpeedSyncEvent and the stored
     * row.
     */
    private var latLongList: ArrayList<LatLng> = ArrayList()


    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(channelId: String, channelName: String): String {
        val chan = NotificationChannel(
                channelId, channelName, NotificationManager.IMPORTANCE_HIGH
        )
        chan.lightColor = Color.BLUE
        chan.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(chan)
        return channelId
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationUpdateChannel(channelId: String, channelName: String): String {
        val chan = NotificationChannel(
                channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT
        )
        chan.lightColor = Color.BLUE
        chan.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(chan)
        return channelId
    }

    /**
     * Returns null, so the service can only be started, not bound.
     */
    override fun onBind(bind: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        LocaleManager.setLocale(this)
        super.onCreate()
        mDb = SpeedoMeterDatabase.getInstance(this)
        EventBus.getDefault().register(this)

        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_TIME_TICK)
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED)
        filter.addAction(Intent.ACTION_TIME_CHANGED)
        filter.addAction(Intent.ACTION_DATE_CHANGED)

        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        gpsManager = GPSManager(applicationContext)
        // GPS availability is checked once; enabling GPS later does not start listening for this
        // instance.
        isGPSEnabled = locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
        if (isGPSEnabled) {
            gpsManager!!.startListening(applicationContext)
            gpsManager!!.setGPSCallback(this)
        }
        isRunning = true
        // Both clocks are captured together so the database times and the live timer start from
        // the same moment.
        StartTime = System.currentTimeMillis()
        mStartElapsed = SystemClock.elapsedRealtime()
        handler = Handler(mainLooper)

        // A zero delay runs the first tick on the next main-loop pass.
        handler!!.postDelayed(runnable, 0)
    }

    // Updates the elapsed trip time and publishes it as HH:mm:ss
    private var runnable: Runnable = object : Runnable {
        override fun run() {
            // Elapsed time since StartTime plus TimeBuff; Seconds and Minutes end up in 0–59 while Hour
            // stays a running total, and insertDataInDatabase formats these three fields.
            MillisecondTime = System.currentTimeMillis() - StartTime

            UpdateTime = TimeBuff + MillisecondTime
            // With UpdateTime 3,725,000 ms, Seconds is first 3725, giving Minutes 2 and Hour 1;
            // the modulo afterwards leaves Seconds 5. Minutes and Hour must be taken before
            // Seconds is reduced.
            Seconds = (UpdateTime / 1000).toInt()
            Minutes = Seconds / 60 % 60
            Hour = Seconds / 60 / 60
            Seconds %= 60
            MilliSeconds = (UpdateTime % 1000).toInt()
            time = UpdateTime
            // The posted string is built separately from the fields above: the elapsed-realtime gap
            // since the service started is split into days, hours, minutes and seconds, and the days are
            // dropped. For example, 3,725,000 ms gives 01:02:05.
            var diffInMilis = SystemClock.elapsedRealtime() - mStartElapsed

            val diffInDays = (diffInMilis / (24 * 60 * 60 * 1000)).toInt()

            diffInMilis -= diffInDays * (24 * 60 * 60 * 1000)
            val diffInHours = (diffInMilis / (60 * 60 * 1000)).toInt()
            diffInMilis -= diffInHours * (60 * 60 * 1000)
            val diffInMinutes = diffInMilis.toInt() / (60 * 1000)
            diffInMilis -= diffInMinutes * (60 * 1000)
            val diffInSecond = diffInMilis.toInt() / 1000
            val mTime = (java.lang.String.format("%02d", diffInHours) + ":" +
                    java.lang.String.format("%02d", diffInMinutes) + ":" +
                    java.lang.String.format("%02d", diffInSecond))
            EventBus.getDefault().post(TimerSyncEvent(mTime))
            // Re-posts itself every second until onDestroy removes it.
            handler!!.postDelayed(this, 1000)
        }
    }

    override fun onDestroy() {
        // Teardown is deferred one second on the main looper, then runs in order: stop GPS, stop
        // the timer, store the trip, reset texts, post zeroed events, and 800 ms later unregister
        // and finish super.onDestroy.
        val handler3 = Handler(mainLooper)
        handler3.postDelayed({
            gpsManager!!.stopListening()
            gpsManager!!.setGPSCallback(null)
            // Removing the timer first freezes Hour, Minutes and Seconds at the last tick used for
            // the stored duration.
            handler!!.removeCallbacks(runnable)

            // The TripHistory is built inside the executor task, so it holds the field values
            // present when the disk thread runs it.
            insertDataInDatabase()
            mTotalSpeedString = SpannableString("")
            mMaxSpeedString = SpannableString("")
            mMinSpeedString = SpannableString("")
            mAverageSpeedString = SpannableString("")
            mDistanceString = SpannableString("")
            EventBus.getDefault().post(TimerSyncEvent("00:00:00"))
            // The zeroed SpeedSyncEvent carries an empty list and the "m" unit.
            EventBus.getDefault().post(SpeedSyncEvent("00", "00", "00", "00", 0.0f, "", "", ArrayList(), "m"))
            EventBus.getDefault().post(StartStopTrackingEvent("stop"))
            SharedPrefs.save(this, "PRF_KEY_SPEED_WINDOW_VAL", "0")
            val handler2 = Handler(mainLooper)
            handler2.postDelayed({
                EventBus.getDefault().unregister(this)
                super@GpsServiceNew.onDestroy()
            }, 800)

        }, 1000)

    }

    override fun onGPSUpdate(location: Location?) {

        // The !! means a null location throws here instead of being skipped.
        Log.e(TAG, "onGPSUpdate: " + location!!.accuracy + " " + location.latitude + " " + location.longitude + " " + location.speed)

        // Speed is handled before distance, and setdistanceInText also recomputes the average from
        // the current timer value.
        setSpeedInText(location.speed)
        setdistanceInText(location)
        // setdistanceInText reassigns mDistanceTemp from the metre total on every fix, so the
        // division never compounds; 2,500 m becomes 2.5 km, while exactly 1000 stays in metres.
        if (mDistanceTemp <= 1000.0) {
            mDbDistanceUnit = "m"
        } else {
            mDistanceTemp /= 1000.0
            mDbDistanceUnit = "km"
        }
        latLongList.add(LatLng(location.latitude, location.longitude))

        if (mDbStartTrip.isEmpty()) {
            // Geocoder failures are swallowed and a null result becomes an empty list, so an
            // address line is only stored when one was returned.
            val geocoder = Geocoder(this@GpsServiceNew, Locale.getDefault())
            var addresses: List<Address> = ArrayList()
            try {
                addresses = geocoder.getFromLocation(
                        location.latitude,
                        location.longitude,
                        1
                ) ?: ArrayList()
            } catch (ex: IOException) {
            }

            if (addresses.isNotEmpty()) {
                mDbStartTrip = addresses[0].getAddressLine(0);
            }

            mDbStartTripLat = String.format("%.4f", location.latitude)
            mDbStartTripLong = String.format("%.4f", location.longitude)
        } else {
            val geocoder = Geocoder(this@GpsServiceNew, Locale.getDefault())
            var addresses: List<Address> = ArrayList()
            try {
                addresses = geocoder.getFromLocation(
                        location.latitude,
                        location.longitude,
                        1
                ) ?: ArrayList()
            } catch (ex: IOException) {
            }

            if (addresses.isNotEmpty()) {
                mDbDestinationTrip = addresses[0].getAddressLine(0);
            }
            mDbDestinationLat = String.format("%.4f", location.latitude)
            mDbDestinationLong = String.format("%.4f", location.longitude)
        }
        // Uses the default locale for the decimal separator, unlike the speed text, which forces
        // Locale.ENGLISH.
        mDistanceString = SpannableString(String.format("%.2f %s", mDistanceTemp, mDbDistanceUnit))
        SharedPrefs.save(this@GpsServiceNew, "PRF_KEY_SPEED_WINDOW_VAL", mCurrentSpeed.toInt().toString())
        val handler = Handler(mainLooper)
        // The event is posted 500 ms later and the lambda reads the fields when it runs, so a
        // newer fix may already be reflected. The notification is rebuilt 1000 ms after the fix.
        handler.postDelayed({
            EventBus.getDefault().post(SpeedSyncEvent(
                    mMaxSpeedTemp.toInt().toString(),
                    mMinSpeed.toInt().toString(),
                    mAverageTemp.toInt().toString(),
                    String.format("%.2f", mDistanceTemp),
                    mCurrentSpeed.toFloat(),
                    String.format("%.4f", location.latitude),
                    String.format("%.4f", location.longitude),
                    latLongList,
                    mDbDistanceUnit))
        }, 500)
        Handler(mainLooper).postDelayed({
            updateNotification()
        }, 1000)
    }

    /**
     * Every start command rebuilds the notification; START_STICKY asks the system to recreate the
     * service after it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        showNotification()
        return Service.START_STICKY
    }

    /**
     * Receives plain String events on the main thread; only the exact text "SpeedLimt" copies
     * speedLimit into preferences.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: String?) {

        if (event == "SpeedLimt") {
            SharedPrefs.save(this, "SpeedText", speedLimit)
        }

    }

    private fun setSpeedInText(speed: Float) {

        // Location speed is in metres per second. 10 m/s becomes 36 km/h, 22.369 mph or about
        // 19.44 knots.
        mCurrentSpeed = speed.toDouble()
        val selectSpeed = SharedPrefs.getString(this, Share.SPEED_UNITS, "km/h")!!

        // The preference is matched against the string resources; a value matching none leaves the
        // speed in m/s while the label still shows the preference.
        when (selectSpeed) {

            resources.getString(R.string.kmph) -> {
                mCurrentSpeed *= 3.6
            }

            resources.getString(R.string.mph) -> {
                mCurrentSpeed *= 2.2369
            }

            resources.getString(R.string.knot) -> {
                mCurrentSpeed = BigDecimal(mCurrentSpeed)
                        .multiply(BigDecimal("1.943844"))
                        .toDouble()
            }
        }

        // %.0f rounds, so 22.369 shows as "22" followed by the unit.
        mTotalSpeedString = SpannableString(String.format(Locale.ENGLISH, "%.0f %s", mCurrentSpeed, selectSpeed))
        mMaxSpeedTemp = setAndGetMaxSpeed(mCurrentSpeed)
        mMinSpeedTemp = setAndGetMinSpeed(mCurrentSpeed)
        mMinSpeed = mMinSpeedTemp

        val mNotificationStatus = SharedPrefs.getBoolean(this, "SPEED_ALARM_NOTIFICATION", false)
        if (mNotificationStatus) {
            val mSpeedLimit = SharedPrefs.getString(this, Share.MAX_SPEED_LIMIT, "100")
            // The limit is compared with >=, so a speed equal to the limit warns, and a warning is
            // posted on every fix while above it.
            if (mCurrentSpeed >= mSpeedLimit.toInt()) {
                EventBus.getDefault().post(SpeedLimitWarnEvent(resources.getString(R.string.limit_reach)))
            }
        }
    }

    private fun setAndGetMinSpeed(mCurSpeed: Double): Double {

        // For speeds 0, 5 and 3, the first call pins the minimum at 0 and later calls cannot lower
        // it, because they need minSpeed > speed.
        if (isfirst) {
            minSpeed = mCurSpeed
            isfirst = false
        } else if (mCurSpeed > 0 && minSpeed > mCurSpeed) {
            minSpeed = mCurSpeed
        }
        return minSpeed
    }

    // Alternates between the two stored points, adding each new leg to the total distance
    private fun setdistanceInText(location: Location) {

        // Trace: fix 0 fills slot 1; fix 1 fills slot 2 and adds leg 1→2; fix 2 refills slot 1 and
        // adds leg 2→1. Each gap between consecutive fixes is counted once.
        if (mDistanceStatus == 0) {
            lat1 = location.latitude
            lon1 = location.longitude
        } else {
            if (mDistanceStatus % 2 != 0) {
                lat2 = location.latitude
                lon2 = location.longitude
                distance += distanceBetweenTwoPoint(lat1!!, lon1!!, lat2!!, lon2!!)
            } else {
                if (mDistanceStatus % 2 == 0) {
                    lat1 = location.latitude
                    lon1 = location.longitude
                    distance += distanceBetweenTwoPoint(lat2!!, lon2!!, lat1!!, lon1!!)
                }
            }
        }
        mDistanceStatus++
        mDistanceTemp = distance
        Log.e(TAG, "setdistanceInText: ===>" + distance)
        // Before the first timer tick, time is 0 and the average is 0.
        mAverageTemp = getAverageSpeed(distance)
    }

    /**
     * Haversine on a sphere of 3958.75 miles, converted to metres at 1609 per mile. A 0.001°
     * latitude step is 1.745e-5 rad, about 0.0691 mi or 111.2 m.
     */
    private fun distanceBetweenTwoPoint(srcLat: Double, srcLng: Double, desLat: Double, desLng: Double): Double {
        val earthRadius = 3958.75 // in miles
        val dLat = Math.toRadians(desLat - srcLat)
        val dLng = Math.toRadians(desLng - srcLng)
        val a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(srcLat)) * Math.cos(Math.toRadians(desLat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2)
        val c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))
        val dist = earthRadius * c
        val meterConversion = 1609
        return dist * meterConversion
    }

    private fun getAverageSpeed(mDistance: Double): Double {

        var mSpeed: Double
        mSpeed = if (time <= 0) {
            0.0
        } else {
            val selectSpeed = SharedPrefs.getString(this, Share.SPEED_UNITS, "km/h")!!
            var mValue = 3.6
            if (selectSpeed == resources.getString(R.string.kmph)) {
                mValue = 3.6
            } else if (selectSpeed == resources.getString(R.string.mph)) {
                mValue = 2.2369
            } else if (selectSpeed == resources.getString(R.string.knot)) {
                mValue = BigDecimal("1.943844").toDouble()
            }
            (mDistance / (time / 1000.0)) * mValue
        }
        return mSpeed
    }

    private fun setAndGetMaxSpeed(mCurSpeed: Double): Double {

        curSpeed = mCurSpeed
        // Strictly greater, so equal speeds leave the maximum unchanged.
        if (mCurSpeed > maxSpeed) {
            maxSpeed = mCurSpeed
        }
        return maxSpeed
    }

    private fun insertDataInDatabase() {
        val todayDate = Calendar.getInstance().time
        // The date uses the default locale as dd/MM/yy; start and end times come from the wall
        // clock.
        val week = SimpleDateFormat("dd/MM/yy")
        val todayString = week.format(todayDate)

        mTimeToTime = "$StartTime - ${System.currentTimeMillis()}"
        mDbStartTime = SimpleDateFormat("HH:mm:ss").format(Date(StartTime))
        mDbEndTime = SimpleDateFormat("HH:mm:ss").format(Date())

        Log.e(TAG, "insertDataInDatabase: " + mDbStartTrip)
        Log.e(TAG, "insertDataInDatabase: " + mDbDestinationTrip)
                // Duration uses the last timer tick; Hour is a running total, so 1 h 2 min 5 s
                // becomes "01:02:05s".
                val mStartTimeTocurrentTime: String = java.lang.String.format("%02d", Hour) + ":" + java.lang.String.format("%02d", Minutes) + ":" + java.lang.String.format("%02d", Seconds) + "s"

                AppExecutors.getInstance().diskIO().execute(Runnable {
                    // Distance is stored truncated in its current unit, so 2.5 km is stored as "2"
                    // with unit "km". The speed unit is read from preferences at insert time.
                    mDb.speedoMeterDao().insertTripHistory(TripHistory(null, mDbStartTrip, mDbStartTripLat, mDbStartTripLong, mDbDestinationTrip, mDbDestinationLat, mDbDestinationLong, mDbStartTime, mDbEndTime, mStartTimeTocurrentTime, todayString, mDbIsSelected, false, mMinSpeed.toInt().toString(), mAverageTemp.toInt().toString(), mMaxSpeedTemp.toInt().toString(), mDistanceTemp.toInt().toString(), SharedPrefs.getString(this, Share.SPEED_UNITS, "km/h")!!, mDbDistanceUnit, latLongList,false))
                })

    }

    /**
     * Replaces the process default locale and pushes the new configuration into the base context's
     * resources.
     */
    private fun setLanguage(strLang: String) {
        val myLocale = Locale(strLang)
        Locale.setDefault(myLocale)
        val config = Configuration()
        config.locale = myLocale
        baseContext.resources.updateConfiguration(config, baseContext.resources.displayMetrics)
    }

    /**
     * Needs mViews and mBigViews to exist, so it is called only after showNotification creates
     * them.
     */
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

    private fun showNotification() {
        val mIntent = Intent(this, SpeedoMeterActivityNew::class.java)
        mIntent.action = MAIN_ACTION
        mIntent.putExtra("IsGpsNotification", true)
        mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Request code 0 with an immutable PendingIntent opens the speedometer screen in a fresh
        // task.
        val pendingIntent = PendingIntent.getActivity(this, 0, mIntent, PendingIntent.FLAG_IMMUTABLE)
        // Below Android O the empty channel id is passed to the builder.
        val notificationChannelId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = "Foreground service Channel"
            "" + createNotificationChannel(
                    FOREGROUND_SERVICE.toString(),
                    channelName
            )
        } else {
            ""
        }

        this.mViews = RemoteViews(packageName, R.layout.notification_layout)
        this.mBigViews = RemoteViews(packageName, R.layout.notification_layout)

        mViews!!.setTextViewText(R.id.current_speed, mTotalSpeedString)
        mBigViews!!.setTextViewText(R.id.current_speed, mTotalSpeedString)
        mViews!!.setTextViewText(R.id.current_distance_txt, mDistanceString)
        mBigViews!!.setTextViewText(R.id.current_distance_txt, mDistanceString)

        // Text is black in light mode and white in night mode; an undefined mode keeps the layout
        // colours.
        when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_NO -> {
                setTextColor(Color.BLACK)
            }
            Configuration.UI_MODE_NIGHT_YES -> {
                setTextColor(Color.WHITE)
            }
        }

        val notificationBuilder = NotificationCompat.Builder(this, notificationChannelId)
        // The builder carries no content; icon, views, priority and intent are set on the built
        // Notification directly. Both views here use mBigViews.
        this.status = notificationBuilder.build()
        status!!.icon = R.drawable.notification_icon_white
        status!!.bigContentView = mBigViews
        status!!.contentView = mBigViews

        status!!.priority = Notification.PRIORITY_MAX
        status!!.contentIntent = pendingIntent
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The old notification is cancelled before reposting. Only on O and later does the service
        // call startForeground; earlier versions just post a notification.
        notificationManager.cancel(FOREGROUND_SERVICE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(FOREGROUND_SERVICE, status)
        } else {
            notificationManager.notify(FOREGROUND_SERVICE, status)
        }
    }

    /**
     * Rebuilds the notification after each fix. Unlike showNotification it uses the
     * default-importance channel helper, a silent empty sound, default priority and separate small
     * and big views, and sets no night-mode colours.
     */
    private fun updateNotification() {
        val mIntent = Intent(this, SpeedoMeterActivityNew::class.java)
        mIntent.action = MAIN_ACTION
        mIntent.putExtra("IsGpsNotification", true)
        mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val pendingIntent = PendingIntent.getActivity(this, 0, mIntent, PendingIntent.FLAG_IMMUTABLE)
        val notificationChannelId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = "Foreground service Channel"
            "" + createNotificationUpdateChannel(
                    FOREGROUND_SERVICE.toString(),
                    channelName
            )
        } else {
            ""
        }

        this.mViews = RemoteViews(packageName, R.layout.notification_layout)
        this.mBigViews = RemoteViews(packageName, R.layout.notification_layout)

        mViews!!.setTextViewText(R.id.current_speed, mTotalSpeedString)
        mBigViews!!.setTextViewText(R.id.current_speed, mTotalSpeedString)
        mViews!!.setTextViewText(
                R.id.current_distance_txt,
                mDistanceString
        )
        mBigViews!!.setTextViewText(
                R.id.current_distance_txt,
                mDistanceString
        )


        val notificationBuilder = NotificationCompat.Builder(this, notificationChannelId)
        this.status = notificationBuilder.build()
        status!!.icon = R.drawable.notification_icon_white
        status!!.bigContentView = mBigViews
        status!!.contentView = mViews
        status!!.priority = Notification.PRIORITY_DEFAULT
        status!!.sound = Uri.EMPTY

        status!!.contentIntent = pendingIntent
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(FOREGROUND_SERVICE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(FOREGROUND_SERVICE, status)
        } else {
            notificationManager.notify(FOREGROUND_SERVICE, status)
        }
    }

    private fun updateNotificationContent() {

        // Does nothing until showNotification or updateNotification has created both views.
        // Otherwise it edits the existing views and reposts the current status.
        if (mViews != null && mBigViews != null) {
            mViews!!.setTextViewText(R.id.current_speed, mTotalSpeedString)
            mBigViews!!.setTextViewText(R.id.current_speed, mTotalSpeedString)
            mViews!!.setTextViewText(
                    R.id.current_distance_txt,
                    mDistanceString
            )
            mBigViews!!.setTextViewText(
                    R.id.current_distance_txt,
                    mDistanceString
            )

            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(FOREGROUND_SERVICE)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForeground(FOREGROUND_SERVICE, status)
            } else {
                notificationManager.notify(FOREGROUND_SERVICE, status)
            }
        }
    }

}
