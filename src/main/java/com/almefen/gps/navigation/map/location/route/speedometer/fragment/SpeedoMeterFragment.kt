package com.almefen.gps.navigation.map.location.route.speedometer.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.speedometer.STARTFOREGROUND_ACTION
import com.almefen.gps.navigation.map.location.route.speedometer.service.GpsServiceNew
import com.almefen.gps.navigation.map.location.route.speedometer.service.SpeedLimitWarnEvent
import com.almefen.gps.navigation.map.location.route.speedometer.service.SpeedSyncEvent
import com.almefen.gps.navigation.map.location.route.speedometer.service.SpeedUnitChangeEvent
import com.almefen.gps.navigation.map.location.route.speedometer.service.StartStopTrackingEvent
import com.almefen.gps.navigation.map.location.route.speedometer.service.TimerSyncEvent
import com.almefen.gps.navigation.map.location.route.utils.Share
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A page of the speedometer: its gauge, the trip values (max, min, average, distance, time), a
 * start/stop button for the trip service GpsServiceNew and a button that opens the page's HUD screen.
 */
abstract class SpeedoMeterFragment : Fragment() {

    /** Puts the page's gauge into the container. */
    abstract fun addGauge(container: FrameLayout)

    /** Shows a fix's values on the gauge. */
    abstract fun showSpeed(event: SpeedSyncEvent)

    abstract val hudActivity: Class<*>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_speedometer, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        addGauge(view.findViewById(R.id.flGauge))
        view.findViewById<View>(R.id.tvStartStop).setOnClickListener { startStop() }
        view.findViewById<View>(R.id.ivHud).setOnClickListener { startActivity(Intent(requireContext(), hudActivity)) }
        showTracking()
        showUnit()
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    private fun startStop() {
        val context = requireContext()
        val service = Intent(context, GpsServiceNew::class.java)
        if (isTracking) {
            context.stopService(service)
            isTracking = false
        } else {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 101)
                return
            }
            service.action = STARTFOREGROUND_ACTION
            ContextCompat.startForegroundService(context, service)
            isTracking = true
            // Counts trips for the rating prompt that the speedometer's back shows after more than five.
            SharedPrefs.save(context, "prf_key_count_speedometer", SharedPrefs.getInt(context, "prf_key_count_speedometer") + 1)
            EventBus.getDefault().post(StartStopTrackingEvent("start"))
        }
        showTracking()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) startStop()
    }

    private fun showTracking() {
        view?.findViewById<TextView>(R.id.tvStartStop)?.setText(if (isTracking) R.string.stop else R.string.start)
    }

    private fun showUnit() {
        view?.findViewById<TextView>(R.id.tvUnit)?.text = SharedPrefs.getString(requireContext(), Share.SPEED_UNITS, "km/h")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSpeedSync(event: SpeedSyncEvent) {
        val view = view ?: return
        view.findViewById<TextView>(R.id.tvMaxSpeed).text = event.maxSpeed
        view.findViewById<TextView>(R.id.tvMinSpeed).text = event.minSpeed
        view.findViewById<TextView>(R.id.tvAvgSpeed).text = event.avgSpeed
        view.findViewById<TextView>(R.id.tvDistance).text = "${event.distance} ${event.distanceUnit}"
        showSpeed(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimerSync(event: TimerSyncEvent) {
        view?.findViewById<TextView>(R.id.tvTime)?.text = event.time
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStartStop(event: StartStopTrackingEvent) {
        isTracking = event.syncStatus == "start"
        showTracking()
    }

    /** Warns as the HUD screens do; only the page in front, so once, and not under a HUD screen, which warns itself. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSpeedLimitWarn(event: SpeedLimitWarnEvent) {
        if (!isResumed) return
        MediaPlayer.create(requireContext(), R.raw.speed_alert)?.apply { setOnCompletionListener { it.release() }; start() }
        Toast.makeText(requireContext(), event.message, Toast.LENGTH_SHORT).show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnitChange(event: SpeedUnitChangeEvent) = showUnit()

    companion object {
        /** Whether a trip runs; the three pages share it. */
        var isTracking = false
    }
}
