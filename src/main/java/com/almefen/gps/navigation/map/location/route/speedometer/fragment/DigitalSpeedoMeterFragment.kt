package com.almefen.gps.navigation.map.location.route.speedometer.fragment

import android.widget.FrameLayout
import com.almefen.gps.navigation.map.location.route.speedometer.activity.HudDigitalModeActivity
import com.almefen.gps.navigation.map.location.route.speedometer.digitalspeedmeter.DigitalSpeedDashboardLandscape
import com.almefen.gps.navigation.map.location.route.speedometer.service.SpeedSyncEvent
import com.almefen.gps.navigation.map.location.route.speedometer.service.SpeedUnitChangeEvent
import com.almefen.gps.navigation.map.location.route.utils.Share
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Digital page: the digit dashboard. */
class DigitalSpeedoMeterFragment : SpeedoMeterFragment() {

    private lateinit var gauge: DigitalSpeedDashboardLandscape

    override val hudActivity: Class<*> = HudDigitalModeActivity::class.java

    override fun addGauge(container: FrameLayout) {
        gauge = DigitalSpeedDashboardLandscape(container.context)
        gauge.unit = SharedPrefs.getString(container.context, Share.SPEED_UNITS, "km/h")
        container.addView(gauge)
    }

    override fun showSpeed(event: SpeedSyncEvent) = gauge.setSpeed(event.speed.toInt())

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGaugeUnitChange(event: SpeedUnitChangeEvent) {
        gauge.unit = SharedPrefs.getString(requireContext(), Share.SPEED_UNITS, "km/h")
    }
}
