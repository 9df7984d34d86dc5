package com.almefen.gps.navigation.map.location.route.speedometer.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.almefen.gps.navigation.map.location.route.speedometer.fragment.AnalogSpeedoMeterFragment
import com.almefen.gps.navigation.map.location.route.speedometer.fragment.DigitalSpeedoMeterFragment
import com.almefen.gps.navigation.map.location.route.speedometer.fragment.MapSpeedoMeterFragment

/** The speedometer's three pages in tab order: analog, digital, map. */
class SpeedoMeterTabsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = 3

    override fun getItem(position: Int): Fragment = when (position) {
        0 -> AnalogSpeedoMeterFragment()
        1 -> DigitalSpeedoMeterFragment()
        else -> MapSpeedoMeterFragment()
    }
}
