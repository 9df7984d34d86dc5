package com.almefen.gps.navigation.map.location.route.speedometer.fragment

import android.widget.FrameLayout
import com.almefen.gps.navigation.map.location.route.speedometer.activity.HudModeActivity
import com.almefen.gps.navigation.map.location.route.speedometer.service.SpeedSyncEvent
import com.almefen.gps.navigation.map.location.route.speedometer.service.SpeedUnitChangeEvent
import com.almefen.gps.navigation.map.location.route.speedometer.speedview.PointerSpeedometer
import com.almefen.gps.navigation.map.location.route.utils.Share
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Analog page: the pointer gauge. */
class AnalogSpeedoMeterFragment : SpeedoMeterFragment() {

    private lateinit var gauge: PointerSpeedometer

    override val hudActivity: Class<*> = HudModeActivity::class.java

    override fun addGauge(container: FrameLayout) {
        gauge = PointerSpeedometer(container.context)
        // The gauge's white defaults suit the dark HUD; on this light page the pointer and texts take the arc's colour.
        gauge.pointerColor = gauge.speedometerColor
        gauge.speedTextColor = gauge.speedometerColor
        gauge.unitTextColor = gauge.speedometerColor
        gauge.unit = SharedPrefs.getString(container.context, Share.SPEED_UNITS, "km/h")!!
        container.addView(gauge)
    }

    override fun showSpeed(event: SpeedSyncEvent) = gauge.speedTo(event.speed)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGaugeUnitChange(event: SpeedUnitChangeEvent) {
        gauge.unit = SharedPrefs.getString(requireContext(), Share.SPEED_UNITS, "km/h")!!
    }
}
